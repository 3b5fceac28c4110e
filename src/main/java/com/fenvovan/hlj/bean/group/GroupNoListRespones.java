/*
 * Wraps a single UGroup, rather than a list, as a ResponseBean's response.
 */
package com.fenvovan.hlj.bean.group;

import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.bean.base.ResponseBean;

public class GroupNoListRespones extends ResponseBean{
	private UGroup response;

	public UGroup getResponse() {
		return response;
	}

	public void setResponse(UGroup response) {
		this.response = response;
	}
	

}
