/*
 * Holds one static helper for stopping an AsyncHttpControl request that is still running; cancel
 * is called with true.
 */
package com.fenvovan.hlj.hx.chatuidemo.utils;

import com.fenvovan.hlj.http.AsyncHttpControl;

public class CommonUtils {

	/**
	 * 取消还没结束的请求；control 为 null 时什么都不做
	 */
	public static void cancelAsyncHttp(AsyncHttpControl control) {
		if (control != null && !control.isFinished()) {
			control.cancel(true);
		}
	}
}
