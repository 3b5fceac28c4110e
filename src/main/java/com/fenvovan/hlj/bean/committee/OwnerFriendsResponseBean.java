/*
 * Serializable payload holding a list of OwnerFriendsBean; item stays null until it is set.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class OwnerFriendsResponseBean implements Serializable {
	private List<OwnerFriendsBean> item;

	public List<OwnerFriendsBean> getItem() {
		return item;
	}

	public void setItem(List<OwnerFriendsBean> item) {
		this.item = item;
	}
	
}
