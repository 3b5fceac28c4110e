/*
 * Holds a list of QuotationDetailsItem entries; the class does not extend ResponseBean and has no
 * count.
 */
package com.fenvovan.hlj.bean.insurances;

import java.util.List;

/**
 * 车主投保: 报价详情
 */
public class QuotationDetailsResponse {
	private List<QuotationDetailsItem> Insurance;
	public List<QuotationDetailsItem> getInsurance() {
		return Insurance;
	}
	public void setInsurance(List<QuotationDetailsItem> insurance) {
		Insurance = insurance;
	}
	
	
}
