/*
 * Wraps a MarketOrderItems payload, made of a count and a list of MarketOrderBean, on top of what
 * ResponseBean carries. The setters store the given objects as they are, and nothing ties count to
 * the size of item.
 */
package com.fenvovan.hlj.bean.supermarket;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MarketOrderResponseBean  extends ResponseBean
{
	private MarketOrderItems  response;

	public MarketOrderItems getResponse() {
		return response;
	}

	public void setResponse(MarketOrderItems response) {
		this.response = response;
	}

	/**
	 * This is a non-static inner class, so every MarketOrderItems instance needs an enclosing
	 * MarketOrderResponseBean.
	 */
	public class MarketOrderItems{
		private int count;
		private List<MarketOrderBean>  item;
		public List<MarketOrderBean> getItem() {
			return item;
		}
		public void setItem(List<MarketOrderBean> item) {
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
