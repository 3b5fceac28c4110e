/*
 * Serializable payload holding a list of NoticeBean, with no count field.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class NoticeResponseBean implements Serializable {
	private List<NoticeBean> item;

	public List<NoticeBean> getItem() {
		return item;
	}

	public void setItem(List<NoticeBean> item) {
		this.item = item;
	}
	
}
