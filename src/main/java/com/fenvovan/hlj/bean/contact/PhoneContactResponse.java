/*
 * A response wrapper for a lookup of users by mobile number, with the matches in response.item and
 * a separate count.
 */
package com.fenvovan.hlj.bean.contact;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 按手机号查用户的返回
 */
public class PhoneContactResponse extends ResponseBean {
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	public static class Items {
		private List<PhoneContact> item;
		/**
		 * count is not derived from item, so nothing here keeps the two equal, and response itself
		 * stays null until it is set.
		 */
		private int count;

		public List<PhoneContact> getItem() {
			return item;
		}

		public void setItem(List<PhoneContact> item) {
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
