/*
 * Wraps a server reply that lists circle permission entries: response holds the list in item and a
 * count beside it.
 */
package com.fenvovan.hlj.bean.circle;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.circle.bean.QxDetailBean;

import java.util.List;

/**
 * 邻里圈权限设置的返回
 */
public class NeighborCircleQXResponseBean extends ResponseBean {
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	public static class Items {
		private List<QxDetailBean> item;
		/**
		 * Nothing here checks it against item.size(). A reply without item leaves the list null,
		 * not empty.
		 */
		private int count;

		public List<QxDetailBean> getItem() {
			return item;
		}

		public void setItem(List<QxDetailBean> item) {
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
