/*
 * Adds a single-field payload, a showname String, to what ResponseBean carries.
 */
package com.fenvovan.hlj.bean.userinfos;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class GroupMemberBean  extends ResponseBean
{
	private FriendItems  response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}
	
	public class FriendItems{
		private String  showname;

		public String getShowname() {
			return showname;
		}

		/**
		 * The parameter is named item, but it is stored as showname.
		 */
		public void setShowname(String item) {
			this.showname = item;
		}
		
	}
}
