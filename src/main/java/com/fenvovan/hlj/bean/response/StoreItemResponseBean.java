/*
 * Wraps a ResponseBean payload of StoreItems: an int count and a list of StoreItemBean entries.
 */
package com.fenvovan.hlj.bean.response;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;

import java.util.List;

public class StoreItemResponseBean extends ResponseBean {
	private StoreItems response;

	public StoreItems getResponse() {
		return response;
	}

	public void setResponse(StoreItems response) {
		this.response = response;
	}
	
	public class StoreItems{
		/**
		 * Unlike the String counts in the sibling response beans, count here is an int that reads
		 * 0 when never set, and it is independent of item's size.
		 */
		private int count;
		private List<StoreItemBean> item;
		
		public List<StoreItemBean> getItem() {
			return item;
		}
		public void setItem(List<StoreItemBean> item) {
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
