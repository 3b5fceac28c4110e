/*
 * A serializable price for one coverage type, keyed by id. The price is a double here, unlike the
 * String price in QuotationDetailsItem.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 一个险种的报价
 */
public class InsurancesPriceItem implements Serializable {
	private String id;
	private double price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
