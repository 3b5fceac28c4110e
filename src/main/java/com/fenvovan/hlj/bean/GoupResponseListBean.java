/*
 * Wraps a GoupListBean payload under response, next to the msg, timing and errorcode fields
 * inherited from ResponseBean.
 */
package com.fenvovan.hlj.bean;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.io.Serializable;

public class GoupResponseListBean extends ResponseBean implements Serializable {
	private GoupListBean response;

	public GoupListBean getResponse() {
		return response;
	}

	public void setResponse(GoupListBean response) {
		this.response = response;
	}
	
}
