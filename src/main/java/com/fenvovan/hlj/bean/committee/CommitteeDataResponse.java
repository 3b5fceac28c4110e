/*
 * Response wrapper that adds a single CommitteeDataBean payload to the fields in ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class CommitteeDataResponse extends ResponseBean {
	private CommitteeDataBean response;

	public CommitteeDataBean getResponse() {
		return response;
	}

	public void setResponse(CommitteeDataBean response) {
		this.response = response;
	}
	
}
