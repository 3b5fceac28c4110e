/*
 * Wraps a MyPlaceItemBean list and a count inside a ResponseBean's response; callers read
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.place;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyPlaceResponBean extends ResponseBean {

	private MyPlaceItems response;

	public MyPlaceItems getResponse() {
		return response;
	}

	public void setResponse(MyPlaceItems response) {
		this.response = response;
	}

	public class MyPlaceItems {
		/**
		 * Public fields, so callers can bypass the getters and setters.
		 */
		public List<MyPlaceItemBean> item;
		public int count;

		public List<MyPlaceItemBean> getItem() {
			return item;
		}

		public void setItem(List<MyPlaceItemBean> item) {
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
