/*
 * A response wrapper for the expert list: response holds an Items object that carries a list of
 * ConsultingBean and a count.
 */
package com.fenvovan.hlj.bean.consulting;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

/**
 * 专家列表的返回
 */
public class ConsultingResponseBean extends ResponseBean {
	/**
	 * response stays null until it is set, and so does item inside it, so reaching the list passes
	 * through two possible nulls.
	 */
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	public static class Items {
		private List<ConsultingBean> item;
		/**
		 * count is stored apart from item, so nothing here keeps it equal to item.size(); for
		 * example, count 25 alongside 10 items can be held.
		 */
		private int count;

		public List<ConsultingBean> getItem() {
			return item;
		}

		public void setItem(List<ConsultingBean> item) {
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
