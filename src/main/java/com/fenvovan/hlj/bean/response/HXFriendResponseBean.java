/*
 * Wraps a ResponseBean payload whose inner FriendItems type lists HXFriend entries alongside a
 * String count.
 */
package com.fenvovan.hlj.bean.response;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;

import java.util.List;

public class HXFriendResponseBean extends ResponseBean {
	private FriendItems response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}

	public class FriendItems {
		/**
		 * count is a String and is never compared with item.size(); getItem() returns null when no
		 * list was set.
		 */
		private String count;
		private List<HXFriend> item;

		public List<HXFriend> getItem() {
			return item;
		}

		public void setItem(List<HXFriend> item) {
			this.item = item;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
