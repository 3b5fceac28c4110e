/*
 * Wraps a UGroup list and a count inside a ResponseBean's response; callers read getResponse()
 * then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.group;

import com.fenvovan.hlj.bean.UGroup;
import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class GroupResponseBean extends ResponseBean {
	private Item response;

	public Item getResponse() {
		return response;
	}

	public void setResponse(Item response) {
		this.response = response;
	}

	/**
	 * Non-static; count is set separately and never derived from the list size.
	 */
	public class Item {
		private List<UGroup> item;
		private int count;

		public List<UGroup> getItem() {
			return item;
		}

		public void setItem(List<UGroup> item) {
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
