/*
 * Carries a ResponseBean whose response holds a FaanItemBean list plus a count, so callers go
 * getResponse() then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.district;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class FaanResponBean extends ResponseBean {

	private FaanItems response;

	public FaanItems getResponse() {
		return response;
	}

	public void setResponse(FaanItems response) {
		this.response = response;
	}

	/**
	 * Non-static, so each instance needs an enclosing FaanResponBean.
	 */
	public class FaanItems {
		private List<FaanItemBean> item;
		private int count;

		public List<FaanItemBean> getItem() {
			return item;
		}

		public void setItem(List<FaanItemBean> item) {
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
