/*
 * Wraps an IllegalItems payload under response, next to the inherited status fields; the payload
 * is a list of IllegalItemBean plus a count.
 */
package com.fenvovan.hlj.bean.car;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class IllegalResponBean extends ResponseBean{
	private IllegalItems response;
	
	/**
	 * Nothing here computes count from item, so the two can differ and count need not equal
	 * item.size().
	 */
	public class IllegalItems{
		
		public List<IllegalItemBean> getItem() {
			return item;
		}
		public void setItem(List<IllegalItemBean> item) {
			this.item = item;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<IllegalItemBean> item;
		public int count;
	}
	public IllegalItems getResponse() {
		return response;
	}
	public void setResponse(IllegalItems response) {
		this.response = response;
	}
	
}
