/*
 * Holds a response whose payload is a BgItem: a count string plus a list of UChatBg entries,
 * reached through getResponse().getItem().
 */
package com.fenvovan.hlj.bean.response;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.hx.chatuidemo.activity.bg.UChatBg;

import java.util.List;

public class BgResponseBean extends ResponseBean {
	private BgItem response;

	public BgItem getResponse() {
		return response;
	}

	public void setResponse(BgItem response) {
		this.response = response;
	}

	/**
	 * 群背景
	 */
	public class BgItem {
		/**
		 * count is kept as a String and is not checked against the size of item; both stay null
		 * until set.
		 */
		private String count;
		private List<UChatBg> item;
		public List<UChatBg> getItem() {
			return item;
		}
		public void setItem(List<UChatBg> item) {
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
