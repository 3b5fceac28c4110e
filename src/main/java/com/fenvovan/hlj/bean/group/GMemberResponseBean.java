/*
 * Wraps a GMember list and a count inside a ResponseBean's response; callers read getResponse()
 * then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.group;

import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class GMemberResponseBean extends ResponseBean {

	private items response;

	public items getResponse() {
		return response;
	}

	public void setResponse(items response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so each items instance is tied to an enclosing GMemberResponseBean.
	 */
	public class items {
		private List<GMember> item;
		private int count;

		public List<GMember> getItem() {
			return item;
		}

		public void setItem(List<GMember> item) {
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
