/*
 * Serializable payload that holds a list of CommitteeMemberBean and a separately set count.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class CommitteeMemberResponseBean implements Serializable {
	private int count;
	private List<CommitteeMemberBean> item;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<CommitteeMemberBean> getItem() {
		return item;
	}
	public void setItem(List<CommitteeMemberBean> item) {
		this.item = item;
	}
	/**
	 * Prints only the item list; count is left out.
	 */
	@Override
	public String toString() {
		return "CommitteeMemberResponseBean [item=" + item + "]";
	}
	
}
