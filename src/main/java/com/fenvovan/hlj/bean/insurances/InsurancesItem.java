/*
 * A serializable insured item for one coverage type, holding a code, an insure flag, a
 * deductible-waiver flag and the amount insured. QuotationDetailsItem extends it with an id and a
 * price.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 投保的一个险种（CarInsuranceCreate 的 Insurances）；询价单的险种 QuotationDetailsItem 在此之上加 id 和报价
 */
public class InsurancesItem implements Serializable {
	private String code;
	/**
	 * isInsure and isDeductible are ints that default to 0. For isInsure, 0 means not insured, and
	 * glass coverage uses 2 for domestic and 3 for imported, as documented on
	 * QuotationDetailsItem.
	 */
	private int isInsure;
	/** 不计免赔 */
	private int isDeductible;
	/** 保额 */
	private String amount;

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
}
