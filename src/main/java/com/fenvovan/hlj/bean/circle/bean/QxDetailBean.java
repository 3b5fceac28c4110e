/*
 * Carries one permission entry whose only data is its type, held as a string.
 */
package com.fenvovan.hlj.bean.circle.bean;

import java.io.Serializable;

/**
 * 一项邻里圈权限，type \
 */
public class QxDetailBean implements Serializable {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
