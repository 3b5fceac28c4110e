/*
 * Holds the status fields that the response beans share: msg, executeTimeMs and errorcode.
 * isSuccess derives success from errorcode alone.
 */
package com.fenvovan.hlj.bean.base;

import java.io.Serializable;

public class ResponseBean implements Serializable {

	private String msg;
	
	private String executeTimeMs;
	
	private String errorcode;
	
	/**
	 * Ignores case; a null errorcode gives false rather than throwing, and "0" or "000" also give
	 * false.
	 */
	public boolean isSuccess() {
		return this.errorcode != null && this.errorcode.equalsIgnoreCase("00");
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getExecuteTimeMs() {
		return executeTimeMs;
	}

	public void setExecuteTimeMs(String executeTimeMs) {
		this.executeTimeMs = executeTimeMs;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
