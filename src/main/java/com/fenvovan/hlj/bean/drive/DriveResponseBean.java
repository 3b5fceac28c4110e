/*
 * Wraps a single DriveBean as a ResponseBean's response, which stays null until setResponse is
 * called.
 */
package com.fenvovan.hlj.bean.drive;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class DriveResponseBean extends ResponseBean {
	private DriveBean response;

	public DriveBean getResponse() {
		return response;
	}

	public void setResponse(DriveBean response) {
		this.response = response;
	}

}
