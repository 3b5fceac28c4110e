/*
 * Response wrapper that adds a CommitteeMemberResponseBean payload, a member list with a count, to
 * ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class CommitteeMemberResponse extends ResponseBean {
	private CommitteeMemberResponseBean response;

	public CommitteeMemberResponseBean getResponse() {
		return response;
	}

	public void setResponse(CommitteeMemberResponseBean response) {
		this.response = response;
	}
}
