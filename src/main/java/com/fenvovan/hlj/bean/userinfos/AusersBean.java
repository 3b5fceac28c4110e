/*
 * Wraps a friend list payload, made of a count and a List of HXFriend, on top of ResponseBean. The
 * setters store the objects they are given.
 */
package com.fenvovan.hlj.bean.userinfos;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;

import java.util.List;

public class AusersBean  extends ResponseBean
{
	private FriendItems  response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}
	
	/**
	 * This is a non-static inner class, tied to an enclosing AusersBean. count is held apart from
	 * item and is not checked against its size.
	 */
	public class FriendItems{
		private int count;
		private List<HXFriend>  item;
		public List<HXFriend> getItem() {
			return item;
		}
		public void setItem(List<HXFriend> item) {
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
