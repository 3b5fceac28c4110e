/*
 * A serializable row of a salesperson's inquiry list, holding the inquiry keyId, this
 * salesperson's policyId, the plate, a name and an insurance date.
 */
package com.fenvovan.hlj.bean.insurances;

import java.io.Serializable;

/**
 * 车险询价单（业务员 CarInsurerOffer 的一行）；policyId 为本业务员的报价单号，待报价时为空
 */
public class CarQuotationItem implements Serializable {
	private String keyId;
	/**
	 * policyId is empty while the inquiry still awaits this salesperson's quote and null before it
	 * is set, so both cases mean not yet quoted; keyId still identifies the inquiry.
	 */
	private String policyId;
	private String licensePlate;
	private String name;
	/**
	 * insuranceDate is a long; no unit is fixed in this class.
	 */
	private long insuranceDate;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getInsuranceDate() {
		return insuranceDate;
	}

	public void setInsuranceDate(long insuranceDate) {
		this.insuranceDate = insuranceDate;
	}
}
