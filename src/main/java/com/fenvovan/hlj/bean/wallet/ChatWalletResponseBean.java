/*
 * Wraps a payload made of a count and a List of ChatWalletDetail on top of ResponseBean, and
 * stores it as given.
 */
package com.fenvovan.hlj.bean.wallet;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class ChatWalletResponseBean  extends ResponseBean
{
	private ChatWalletItems  response;

	public ChatWalletItems getResponse() {
		return response;
	}

	public void setResponse(ChatWalletItems response) {
		this.response = response;
	}
	
	public class ChatWalletItems{
		
		/**
		 * count and item are public, so they can be set directly or through the accessors. Nothing
		 * keeps count equal to item.size().
		 */
		public int count;
		public List<ChatWalletDetail>  item;
		public List<ChatWalletDetail> getItem() {
			return item;
		}
		public void setItem(List<ChatWalletDetail> item) {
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
