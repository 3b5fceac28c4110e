/*
 * Response wrapper that adds an InfoDetailsResponseBean payload, a list of InfoDetailsBean, to
 * ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class InfoDetailsResponse extends ResponseBean {
	private InfoDetailsResponseBean response;

	public InfoDetailsResponseBean getResponse() {
		return response;
	}

	public void setResponse(InfoDetailsResponseBean response) {
		this.response = response;
	}
	
}
