/*
 * Response bean for a binding check. It holds a BindingMessageItems payload, made of a count and a
 * List of BindingMessage, together with two int flags. The flags, is_mobile_binding and
 * is_password_binding, sit on the outer bean beside the payload, not inside it.
 */
package com.fenvovan.hlj.bean.wallet;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class CheckBindingResponBean  extends ResponseBean
{
	private BindingMessageItems  response;

	public BindingMessageItems getResponse() {
		return response;
	}

	public void setResponse(BindingMessageItems response) {
		this.response = response;
	}
	
	/**
	 * Both flags are plain ints that read 0 until set, and nothing here limits their values.
	 */
	private int is_mobile_binding;
	
	private int is_password_binding;
	
	public int getIs_mobile_binding() {
		return is_mobile_binding;
	}

	public void setIs_mobile_binding(int is_mobile_binding) {
		this.is_mobile_binding = is_mobile_binding;
	}

	public int getIs_password_binding() {
		return is_password_binding;
	}

	public void setIs_password_binding(int is_password_binding) {
		this.is_password_binding = is_password_binding;
	}

	/**
	 * count and item are public, so they are reachable directly as well as through the accessors.
	 */
	public class BindingMessageItems{
		public int count;
		public List<BindingMessage>  item;
		public List<BindingMessage> getItem() {
			return item;
		}
		public void setItem(List<BindingMessage> item) {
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
