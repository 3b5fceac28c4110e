/*
 * Wraps the server reply for one post, placing the post in response on top of whatever
 * ResponseBean carries.
 */
package com.fenvovan.hlj.bean.circle;

import com.fenvovan.hlj.bean.base.ResponseBean;

/**
 * 单条动态详情的返回
 */
public class NeighborCircleDetailBean extends ResponseBean {
	private NeighborCircleBean response;

	public NeighborCircleBean getResponse() {
		return response;
	}

	public void setResponse(NeighborCircleBean response) {
		this.response = response;
	}
}
