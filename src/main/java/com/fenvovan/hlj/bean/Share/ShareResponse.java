/*
 * Holds a list of Share items and a count under response. It narrows success so that an empty
 * result counts as a failure.
 */
package com.fenvovan.hlj.bean.Share;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class ShareResponse extends ResponseBean implements Serializable{
	
	private Response response;
	
	
	
	public Response getResponse() {
		return response;
	}

	/**
	 * True only when errorcode is "00" and the list has at least one item; a "00" reply with a
	 * null response, a null list or zero items returns false.
	 */
	@Override
	public boolean isSuccess() {
		if(super.isSuccess()&&getResponse() != null&&getResponse().getItem() != null && getResponse().getItem().size() > 0)
			return true;
		else
			return false;
		
	}

	public void setResponse(Response response) {
		this.response = response;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing ShareResponse.
	 */
	public class Response {
		List<Share> item ;

		
		public List<Share> getItem() {
			return item;
		}

		public void setItem(List<Share> item) {
			this.item = item;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		int count;
	}

}
