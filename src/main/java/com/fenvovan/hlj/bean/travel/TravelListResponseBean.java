/*
 * Wraps a travel list payload, made of a count and a List of TravelBean, on top of ResponseBean.
 */
package com.fenvovan.hlj.bean.travel;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class TravelListResponseBean  extends ResponseBean{

	private Items  response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}
	
	public class Items{
		
		/**
		 * count and item are public, so code can set them directly or through the accessors; both
		 * ways reach the same fields.
		 */
		public int count;
		public List<TravelBean>  item;
		public List<TravelBean> getItem() {
			return item;
		}
		public void setItem(List<TravelBean> item) {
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
