/*
 * Response wrapper that adds a VoteOverDetailsResponseBean payload to the fields in ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class VoteOverDetailsResponse extends ResponseBean {
	private VoteOverDetailsResponseBean response;

	public VoteOverDetailsResponseBean getResponse() {
		return response;
	}

	public void setResponse(VoteOverDetailsResponseBean response) {
		this.response = response;
	}
	
}
