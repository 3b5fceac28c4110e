/*
 * Response wrapper whose payload is a list of CommitteeCommentBean together with a count, on top
 * of the fields in ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class CommitteeCommentResponse extends ResponseBean  {
	private Items response;

	public Items getResponse() {
		return response;
	}

	public void setResponse(Items response) {
		this.response = response;
	}

	/**
	 * Non-static inner payload type; count is a separate field and is not derived from the size of
	 * item.
	 */
	public class Items {
		private List<CommitteeCommentBean> item;
		private int count;

		public List<CommitteeCommentBean> getItem() {
            return item;
        }

        public void setItem(List<CommitteeCommentBean> item) {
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
