/*
 * Builds an Intent for a target class with optional extras and starts it from a Context. Every
 * start method goes through intent, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because Android requires a new task when an activity is started from a non-Activity
 * context.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转。startActivityForResult 的 context 必须是 Activity。
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle));
	}

	public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
		startActivityForResult(context, cls, requestCode, null);
	}

	public static void startActivityForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		((Activity) context).startActivityForResult(intent(context, cls, bundle), requestCode);
	}

	/** 无切换动画 */
	public static void startActivityForResultaNoAnim(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent(context, cls, bundle).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION),
				requestCode);
		// Zero animation resources, together with the NO_ANIMATION flag on the Intent, suppress
		// the transition for this start.
		activity.overridePendingTransition(0, 0);
	}

	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A null bundle means the Intent carries no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}
}
