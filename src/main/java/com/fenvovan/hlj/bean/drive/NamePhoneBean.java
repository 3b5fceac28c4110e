/*
 * A serializable traveller entry filled in at sign-up payment, holding a name and a phone number
 * as plain Strings with no format check here.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;

/**
 * 报名付款时填写的出行人
 */
public class NamePhoneBean implements Serializable {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
