/*
 * Serializable payload holding a list of MeetingMinutesBean; item stays null until it is set.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class MeetingMinutesResponseBean implements Serializable {
	private List<MeetingMinutesBean> item;

	public List<MeetingMinutesBean> getItem() {
		return item;
	}

	public void setItem(List<MeetingMinutesBean> item) {
		this.item = item;
	}
	
}
