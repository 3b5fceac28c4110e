/*
 * Callback contract: implementers receive one PayResult through onGetResult.
 */
package com.fenvovan.hlj.util;

import com.fenvovan.hlj.util.alipay.PayResult;

public interface AlipayCallback {
	void onGetResult(PayResult result);
}
