/*
 * Response wrapper for a category tag list: the inherited ResponseBean fields plus an Items
 * payload.
 */
package com.fenvovan.hlj.bean.store;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 分类标签列表的返回
 */
public class StorePrdtagResponseBean extends ResponseBean {
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	/**
	 * Nested payload with the tag list and a count. The count is a separate field, so it need not
	 * match item.size().
	 */
	public static class Items {
		private List<StorePrdtagBean> item;
		private int count;

		public List<StorePrdtagBean> getItem() {
			return item;
		}

		public void setItem(List<StorePrdtagBean> item) {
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
