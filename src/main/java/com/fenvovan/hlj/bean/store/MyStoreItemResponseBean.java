/*
 * Wraps a ResponseBean payload of MyStoreItems, an int count plus a list of MyStoreItemBean
 * entries.
 */
package com.fenvovan.hlj.bean.store;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyStoreItemResponseBean extends ResponseBean {
	private MyStoreItems response;

	public MyStoreItems getResponse() {
		return response;
	}

	public void setResponse(MyStoreItems response) {
		this.response = response;
	}
	
	public class MyStoreItems {
		/**
		 * count defaults to 0 and item to null; neither is derived from the other.
		 */
		private int count;
		private List<MyStoreItemBean> item;
		
		public List<MyStoreItemBean> getItem() {
			return item;
		}
		public void setItem(List<MyStoreItemBean> item) {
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
