/*
 * Wraps a TheCartItems payload, made of a count and a List of TheCartItemBean, on top of
 * ResponseBean, and stores it as given.
 */
package com.fenvovan.hlj.bean.supermarket;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class TheCartResponseBean  extends ResponseBean
{
	private TheCartItems  response;

	public TheCartItems getResponse() {
		return response;
	}

	public void setResponse(TheCartItems response) {
		this.response = response;
	}
	
	/**
	 * count is a separate int, so it can disagree with item.size(). An unset count reads 0 and an
	 * unset item reads null.
	 */
	public class TheCartItems{
		private int count;
		private List<TheCartItemBean>  item;
		public List<TheCartItemBean> getItem() {
			return item;
		}
		public void setItem(List<TheCartItemBean> item) {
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
