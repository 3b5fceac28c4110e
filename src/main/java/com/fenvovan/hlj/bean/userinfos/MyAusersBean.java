/*
 * Wraps a payload made of a count and a List of Auser on top of ResponseBean, and stores it as
 * given.
 */
package com.fenvovan.hlj.bean.userinfos;

import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyAusersBean  extends ResponseBean
{
	private FriendItems  response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}
	
	/**
	 * This is a non-static inner class, so each FriendItems needs an enclosing MyAusersBean. count
	 * is not kept equal to item.size().
	 */
	public class FriendItems{
		private int count;
		private List<Auser>  item;
		public List<Auser> getItem() {
			return item;
		}
		public void setItem(List<Auser> item) {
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
