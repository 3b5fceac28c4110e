/*
 * Wraps a MarketItems payload, made of a count and a List of MarketItemBean, on top of
 * ResponseBean, and stores it as given.
 */
package com.fenvovan.hlj.bean.supermarket;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MarketResponseBean  extends ResponseBean
{
	private MarketItems  response;

	public MarketItems getResponse() {
		return response;
	}

	public void setResponse(MarketItems response) {
		this.response = response;
	}
	
	/**
	 * This is a non-static inner class, so creating one needs an enclosing MarketResponseBean. Its
	 * count is held apart from item.
	 */
	public class MarketItems{
		private int count;
		private List<MarketItemBean>  item;
		public List<MarketItemBean> getItem() {
			return item;
		}
		public void setItem(List<MarketItemBean> item) {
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
