/*
 * Wraps a DrivesResponseBean list holder as a ResponseBean's response, so callers reach the drives
 * via getResponse().getItem().
 */
package com.fenvovan.hlj.bean.drive;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class DrivesResponse extends ResponseBean {
	private DrivesResponseBean response;

	public DrivesResponseBean getResponse() {
		return response;
	}

	public void setResponse(DrivesResponseBean response) {
		this.response = response;
	}


}
