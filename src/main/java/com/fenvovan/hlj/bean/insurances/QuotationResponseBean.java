/*
 * Wraps a WaitQuotationItem list and a count inside a ResponseBean's response; callers read
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.insurances;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 车主报名: 待投列表
 */
public class QuotationResponseBean extends ResponseBean {
	private QuotationItems response;
	

	
	public QuotationItems getResponse() {
		return response;
	}

	public void setResponse(QuotationItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class; count is stored on its own and is never recomputed from the list.
	 */
	public class QuotationItems{
		private List<WaitQuotationItem> item;
		private int count;
		public List<WaitQuotationItem> getItem() {
			return item;
		}
		public void setItem(List<WaitQuotationItem> item) {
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
