/*
 * Typed holder for search results: it extends HistoryAndHotResponseBean and adds an Items payload
 * made of a count and a list of HistorySearchBean.
 */
package com.fenvovan.hlj.bean.travel;

import java.util.List;

public class TravelSearchResponseBean  extends HistoryAndHotResponseBean{

	private Items  response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}
	
	/**
	 * This is a non-static inner class, so each Items needs an enclosing TravelSearchResponseBean.
	 * count is not derived from item.
	 */
	public class Items{
		
		public int count;
		public List<HistorySearchBean>  item;
		public List<HistorySearchBean> getItem() {
			return item;
		}
		public void setItem(List<HistorySearchBean> item) {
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
