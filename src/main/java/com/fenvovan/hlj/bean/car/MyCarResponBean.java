/*
 * Wraps a MyCarItems payload under response, next to the inherited status fields; the payload is a
 * list of CarItemBean records plus a count.
 */
package com.fenvovan.hlj.bean.car;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyCarResponBean extends ResponseBean{
	private MyCarItems response;
	
	/**
	 * item starts null and count 0, and nothing here ties count to the size of the list.
	 */
	public class MyCarItems{
		
		public List<CarItemBean> getItem() {
			return item;
		}
		public void setItem(List<CarItemBean> item) {
			this.item = item;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<CarItemBean> item;
		public int count;
	}
	public MyCarItems getResponse() {
		return response;
	}
	public void setResponse(MyCarItems response) {
		this.response = response;
	}
}
