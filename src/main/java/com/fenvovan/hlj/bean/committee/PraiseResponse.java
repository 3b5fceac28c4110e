/*
 * Response wrapper whose payload is a list of PraiseBean together with a count, on top of the
 * fields in ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class PraiseResponse extends ResponseBean  {
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	/**
	 * Non-static inner payload type; count is kept apart from item and is not computed from the
	 * list size.
	 */
	public class Items {
		private List<PraiseBean> item;
		private int count;

		public List<PraiseBean> getItem() {
            return item;
        }

        public void setItem(List<PraiseBean> item) {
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
