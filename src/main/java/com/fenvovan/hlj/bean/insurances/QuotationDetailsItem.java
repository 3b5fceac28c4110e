/*
 * One coverage line of an inquiry. It adds an id and a price, kept as a String, to the inherited
 * code, isInsure, isDeductible and amount.
 */
package com.fenvovan.hlj.bean.insurances;

/**
 * 询价单的一个险种；code 如 JQX、CSX；isInsure 0 不投保（玻璃险 2 国产，3 进口）
 */
public class QuotationDetailsItem extends InsurancesItem {
	private String id;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
