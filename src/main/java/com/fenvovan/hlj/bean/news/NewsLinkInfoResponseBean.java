/*
 * Wraps a NewsLinkInfo list and a count inside a ResponseBean's response; callers read
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.news;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class NewsLinkInfoResponseBean extends ResponseBean {
	private ResponseItem response;

	public ResponseItem getResponse() {
		return response;
	}

	public void setResponse(ResponseItem response) {
		this.response = response;
	}

	/**
	 * Non-static inner class; count is set separately from item.
	 */
	public class ResponseItem {
		private List<NewsLinkInfo> item;
		private int count;

		public List<NewsLinkInfo> getItem() {
			return item;
		}

		public void setItem(List<NewsLinkInfo> item) {
			this.item = item;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

	}

}
