/*
 * Wraps a CarOwnerCompanyItem list and a count inside a ResponseBean's response; the list is
 * reached via getResponse().getItem().
 */
package com.fenvovan.hlj.bean.insurances;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 车主保险保险公司listbean
 */
public class CarOwnerCompanyResponse  extends ResponseBean{
	private CompanyItems response;
	

	public CompanyItems getResponse() {
		return response;
	}

	public void setResponse(CompanyItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class: each CompanyItems instance needs an enclosing
	 * CarOwnerCompanyResponse to be created.
	 */
	public class CompanyItems{
		private List<CarOwnerCompanyItem> item;
		private int count;
		public List<CarOwnerCompanyItem> getItem() {
			return item;
		}
		public void setItem(List<CarOwnerCompanyItem> item) {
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
