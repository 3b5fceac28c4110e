/*
 * Wraps a YEWUCompanyItem list and a count inside a ResponseBean's response; callers read
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.insurances;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 业务员录单:保险公司listbean
 */
public class YEWUCompanyResponse extends ResponseBean {
	private YEWUCompanyItems response;

	public YEWUCompanyItems getResponse() {
		return response;
	}

	public void setResponse(YEWUCompanyItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so building one outside needs outer.new YEWUCompanyItems().
	 */
	public class YEWUCompanyItems {
		private List<YEWUCompanyItem> item;
		private int count;

		public List<YEWUCompanyItem> getItem() {
			return item;
		}

		public void setItem(List<YEWUCompanyItem> item) {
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
