/*
 * The response to placing an activity order; it adds a payment object to the base response fields.
 * Payment carries the payment parameters: an app id, a partner id, a prepay id, a nonce string, a
 * timestamp and a signature.
 */
package com.fenvovan.hlj.bean.drive;

import com.fenvovan.hlj.bean.base.ResponseBean;

/**
 * 活动下单的返回，payment 为支付参数
 */
public class DrivePayOrderResponse extends ResponseBean {
	/**
	 * payment stays null until it is set, so callers need to check it before reading any
	 * parameter.
	 */
	private Payment payment;

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	/**
	 * Every field is a String, timestamp included, so each value keeps exactly the text received
	 * and is never converted.
	 */
	public static class Payment {
		private String appid;
		private String partnerid;
		/**
		 * The field keeps its underscore, so its accessors are getPrepay_id and setPrepay_id, and
		 * any name-based mapping sees prepay_id.
		 */
		private String prepay_id;
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepay_id() {
			return prepay_id;
		}

		public void setPrepay_id(String prepay_id) {
			this.prepay_id = prepay_id;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
