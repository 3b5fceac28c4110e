/*
 * Joins server-made order text and signature into one payment string and hands it to the Alipay
 * SDK's PayTask, on a new thread for each call. The parsed PayResult is posted to the main looper,
 * so the callback runs on the main thread whichever thread called pay. check runs an account query
 * the same way but only logs its answer.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fenvovan.hlj.util.alipay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付：订单信息与签名由服务器生成，这里拼成支付串交给支付宝 SDK。
 * SDK 调用会阻塞，放在子线程；结果回到主线程。context 必须是 Activity。
 */
public class AlipayUtil {
	private static final String TAG = "AlipayUtil";

	/** 调起支付，不关心结果 */
	public static void pay(Context context, String orderInfo, String sign) {
		pay(context, orderInfo, sign, null);
	}

	/**
	 * A null callback still starts the payment; the result is parsed and logged but not delivered.
	 */
	public static void pay(Context context, String orderInfo, String sign, final AlipayCallback callback) {
		final Activity activity = (Activity) context;
		final String payInfo = getPayInfo(orderInfo, sign);
		// Bound to the main looper explicitly, so delivery does not depend on the calling thread
		// having a looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String raw = new PayTask(activity).pay(payInfo, true);
				Log.i(TAG, "pay result: " + raw);
				final PayResult result = new PayResult(raw);
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onGetResult(result);
						}
					});
				}
			}
		}).start();
	}

	/** 查询本机是否有可用的支付宝账户，结果写日志 */
	public static void check(Context context) {
		final Activity activity = (Activity) context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean exist = new PayTask(activity).checkAccountIfExist();
				Log.i(TAG, "alipay account exists: " + exist);
			}
		}).start();
	}

	/** 订单信息 + 签名（URL 编码）+ 签名方式 */
	private static String getPayInfo(String orderInfo, String sign) {
		try {
			// Only the signature is URL-encoded; orderInfo is appended as given. If encoding
			// throws, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}
}
