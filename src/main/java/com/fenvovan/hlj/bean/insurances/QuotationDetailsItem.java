package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 询价单的一个险种；code 如 JQX、CSX；isInsure 0 不投保（玻璃险 2 国产，3 进口）
 */
public class QuotationDetailsItem implements Serializable {
	private String id;
	private String code;
	private int isInsure;
	/** 不计免赔 */
	private int isDeductible;
	/** 保额 */
	private String amount;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIsInsure() {
		return isInsure;
	}

	public void setIsInsure(int isInsure) {
		this.isInsure = isInsure;
	}

	public int getIsDeductible() {
		return isDeductible;
	}

	public void setIsDeductible(int isDeductible) {
		this.isDeductible = isDeductible;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
