/*
 * Response wrapper that adds an OwnerFriendsResponseBean payload, a list of OwnerFriendsBean, to
 * ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class OwnerFriendsResponse extends ResponseBean {
	private OwnerFriendsResponseBean response;

	public OwnerFriendsResponseBean getResponse() {
		return response;
	}

	public void setResponse(OwnerFriendsResponseBean response) {
		this.response = response;
	}
	
}
