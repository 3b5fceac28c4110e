/*
 * Wraps a CommunityBean list and a count inside a ResponseBean's response; callers read
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.location;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class CommunityResponseBean extends ResponseBean {
	private CommunityItems response;

	public CommunityItems getResponse() {
		return response;
	}

	public void setResponse(CommunityItems response) {
		this.response = response;
	}

	/**
	 * Non-static; count is not tied to the list size.
	 */
	public class CommunityItems {
		private List<CommunityBean> item;
		private int count;

		public List<CommunityBean> getItem() {
			return item;
		}

		public void setItem(List<CommunityBean> item) {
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
