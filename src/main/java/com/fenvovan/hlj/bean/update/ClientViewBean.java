/*
 * Adds a ClinetVersion payload to ResponseBean, read and written only through getResponse and
 * setResponse.
 */
package com.fenvovan.hlj.bean.update;

import com.fenvovan.hlj.bean.base.ResponseBean;

/**
 * 取最新版本bean
 */
public class ClientViewBean extends ResponseBean {
	
	private ClinetVersion response;

	public ClinetVersion getResponse() {
		return response;
	}

	public void setResponse(ClinetVersion response) {
		this.response = response;
	}

	
}
