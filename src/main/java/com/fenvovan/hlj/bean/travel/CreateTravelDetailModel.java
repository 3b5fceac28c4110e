/*
 * Plain holder for one section of a travel note being published: the content text, a type_sig
 * marker and an order_id string.
 */
package com.fenvovan.hlj.bean.travel;

/**
 * 发布游记时的一段攻略：type_sig \
 */
public class CreateTravelDetailModel {
	private String content;
	private String type_sig;
	/**
	 * The order is kept as a string, so any sorting by it needs parsing by the caller.
	 */
	private String order_id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType_sig() {
		return type_sig;
	}

	public void setType_sig(String type_sig) {
		this.type_sig = type_sig;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
