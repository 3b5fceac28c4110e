/*
 * Response wrapper that adds a MeetingMinutesResponseBean payload, a list of MeetingMinutesBean,
 * to ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class MeetingMinutesResponse extends ResponseBean {
	private MeetingMinutesResponseBean response;

	public MeetingMinutesResponseBean getResponse() {
		return response;
	}

	public void setResponse(MeetingMinutesResponseBean response) {
		this.response = response;
	}
	
}
