/*
 * Serializable bean for one second-hand market listing: its id, creator, subject, memo, tag,
 * current and previous price, creation time, exchange type and store type.
 */
package com.fenvovan.hlj.bean.store;

import java.io.Serializable;
import java.util.Date;

/**
 * 二手市场的一件商品；exchgType 0 出售，1 求购
 */
public class SellItemBean implements Serializable {
	private String id;
	private String creater;
	private String subject;
	private String memo;
	private String prdTag;
	/**
	 * The price fields use boxed Float, so they can be null when unset, unlike a primitive;
	 * callers must check before unboxing.
	 */
	private Float price;
	private Float prePrice;
	/**
	 * Kept as a java.util.Date rather than a string, so formatting is left to the caller.
	 */
	private Date created;
	/**
	 * Both type codes are boxed Integer and default to null; unboxing an unset value throws a
	 * NullPointerException.
	 */
	private Integer exchgType;
	private Integer storeType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPrdTag() {
		return prdTag;
	}

	public void setPrdTag(String prdTag) {
		this.prdTag = prdTag;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Float getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(Float prePrice) {
		this.prePrice = prePrice;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Integer getExchgType() {
		return exchgType;
	}

	public void setExchgType(Integer exchgType) {
		this.exchgType = exchgType;
	}

	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(Integer storeType) {
		this.storeType = storeType;
	}
}
