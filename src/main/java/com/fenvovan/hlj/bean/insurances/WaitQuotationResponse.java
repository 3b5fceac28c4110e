/*
 * Wraps a CarQuotationItem list and a count inside a ResponseBean's response; both stay at their
 * defaults, null and 0, until set.
 */
package com.fenvovan.hlj.bean.insurances;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class WaitQuotationResponse extends ResponseBean{
	private WaitQuotationItems response;
	

	
	public WaitQuotationItems getResponse() {
		return response;
	}

	public void setResponse(WaitQuotationItems response) {
		this.response = response;
	}

	/**
	 * Non-static, so instances belong to an enclosing WaitQuotationResponse.
	 */
	public class WaitQuotationItems{
		private List<CarQuotationItem> item;
		private int count;
		public List<CarQuotationItem> getItem() {
			return item;
		}
		public void setItem(List<CarQuotationItem> item) {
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
