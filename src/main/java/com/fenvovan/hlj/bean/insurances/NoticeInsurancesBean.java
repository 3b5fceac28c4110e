/*
 * An ORMLite row in noticeInsurances for one car insurance notice. It stores the KeyId, the user's
 * wkId, an owner-or-salesperson type, the time, a read flag, a state, the plate, the insurer
 * fields, the total and the policyId. No field is an ORMLite id, so id-based DAO lookups do not
 * apply and rows are found through column queries.
 */
package com.fenvovan.hlj.bean.insurances;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 车险通知；type 0 车主，1 业务员；unRead 1 未读；state 0、1、2
 */
@DatabaseTable(tableName = "noticeInsurances")
public class NoticeInsurancesBean implements Serializable {
	/**
	 * The field is named KeyId with a capital K, and ORMLite takes the column name from the field
	 * name, so queries must use KeyId, not keyId. In setKeyId the parameter shadows the field, and
	 * this.KeyId tells them apart.
	 */
	@DatabaseField
	private String KeyId;
	@DatabaseField
	private String wkId;
	/**
	 * type defaults to 0, the car owner side.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private long time;
	/**
	 * unRead uses 1 for unread, the reverse of the committee and community notices where 0 means
	 * unread. Its default of 0 makes a new row read unless it is set.
	 */
	@DatabaseField
	private int unRead;
	@DatabaseField
	private int state;
	@DatabaseField
	private String licensePlate;
	@DatabaseField
	private String insurerName;
	@DatabaseField
	private String insurer;
	@DatabaseField
	private String total;
	@DatabaseField
	private String policyId;

	public String getKeyId() {
		return KeyId;
	}

	public void setKeyId(String KeyId) {
		this.KeyId = KeyId;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getInsurerName() {
		return insurerName;
	}

	public void setInsurerName(String insurerName) {
		this.insurerName = insurerName;
	}

	public String getInsurer() {
		return insurer;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
}
