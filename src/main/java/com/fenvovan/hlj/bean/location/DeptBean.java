/*
 * Serializable id-and-name pair for one building unit, with plain accessors and no validation.
 */
package com.fenvovan.hlj.bean.location;

import java.io.Serializable;

/**
 * 小区下的一个楼栋单元
 */
public class DeptBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
