/*
 * Wraps a ResponseBean payload whose lowercase inner class items holds a list of StoreItemBean
 * entries plus two String counters, count and myStoresCount.
 */
package com.fenvovan.hlj.bean.store;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class StoreResponseBean extends ResponseBean {
	private items response;

	public items getResponse() {
		return response;
	}

	public void setResponse(items response) {
		this.response = response;
	}

	public class items {
		private String count;
		private List<StoreItemBean> item;
		/**
		 * Kept as a String separate from count and from the list; nothing here parses or checks
		 * it, and it is null until set.
		 */
		private String myStoresCount;
		public List<StoreItemBean> getItem() {
			return item;
		}
		public void setItem(List<StoreItemBean> item) {
			this.item = item;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getMyStoresCount() {
			return myStoresCount;
		}
		public void setMyStoresCount(String myStoresCount) {
			this.myStoresCount = myStoresCount;
		}
	}
}
