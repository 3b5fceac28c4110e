/*
 * Extends com.fenvovan.hlj.bean.area.AreaBean and adds one code string; everything else comes from
 * that parent.
 */
package com.fenvovan.hlj.bean.location;

/**
 * 一个区（街道）：名称 area 加上编码 code，用来查小区
 */
public class AreaBean extends com.fenvovan.hlj.bean.area.AreaBean {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
