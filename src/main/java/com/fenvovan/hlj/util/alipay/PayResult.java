/*
 * Parses the payment result string into status, result and memo. Each ";"-separated part is
 * matched by its key. An empty input leaves all three null.
 */
package com.fenvovan.hlj.util.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果：resultStatus={9000};memo={...};result={...}
 * resultStatus 9000 成功，8000 处理中，其他为失败或取消
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with "result". Otherwise it
			// would be stored as result.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	/** key={value} 中取出 value */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		if (part.startsWith(prefix) && part.endsWith("}")) {
			// Example: "memo={}" gives "", and "resultStatus={9000}" gives "9000".
			return part.substring(prefix.length(), part.length() - 1);
		}
		return part.substring(key.length());
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
