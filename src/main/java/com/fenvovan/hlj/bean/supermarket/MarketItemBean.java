/*
 * Serializable bean for one supermarket product: an integer id, an image, a subject, a unit and a
 * price.
 */
package com.fenvovan.hlj.bean.supermarket;

import java.io.Serializable;

/**
 * 超市的一件商品
 */
public class MarketItemBean implements Serializable {
	private int id;
	/**
	 * Starts as an empty string, so reading the image of a product whose image was never set gives
	 * "" instead of null.
	 */
	private String img = "";
	private String subject;
	private String unit;
	/**
	 * The price is a string, so any arithmetic needs the caller to parse it.
	 */
	private String price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
