/*
 * Wraps a ResponseBean payload of FriendItems, which pairs a count string with a list of
 * FriendBean entries; callers read getResponse() and then getItem().
 */
package com.fenvovan.hlj.bean.response;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;

import java.util.List;

public class FriendResponseBean extends ResponseBean {
	private FriendItems response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing FriendResponseBean; item
	 * and count stay null until set.
	 */
	public class FriendItems {
		private String count;
		private List<FriendBean> item;

		public List<FriendBean> getItem() {
			return item;
		}

		public void setItem(List<FriendBean> item) {
			this.item = item;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
