/*
 * Wraps a DeptBean list and a count inside a ResponseBean's response; callers read getResponse()
 * then getItem() or getCount().
 */
package com.fenvovan.hlj.bean.location;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class DeptResponseBean extends ResponseBean {
	private DeptItems response;

	public DeptItems getResponse() {
		return response;
	}

	public void setResponse(DeptItems response) {
		this.response = response;
	}

	/**
	 * Non-static, so each DeptItems needs an enclosing DeptResponseBean.
	 */
	public class DeptItems {
		private List<DeptBean> item;
		private int count;

		public List<DeptBean> getItem() {
			return item;
		}

		public void setItem(List<DeptBean> item) {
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
