/*
 * Stand-in for the Alipay SDK's payment task (billing is not rebuilt). No wallet is reached: every
 * payment answers "cancelled by the user" (status 6001) and no account is ever found, so the app's
 * own cancel path runs.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Result in the SDK's form resultStatus={..};memo={..};result={..}, here always unpaid. */
	public String pay(String payInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
