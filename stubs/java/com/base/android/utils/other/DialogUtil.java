/* Stand-in for the private library com.base.android.utils: one shared progress dialog. */
package com.base.android.utils.other;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

	private static ProgressDialog dialog;

	/** Closes the dialog shown before, then shows a new one on context with the message. */
	public static void showProgressDialog(Context context, String message) {
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showProgressDialog(Context context, int messageId) {
		showProgressDialog(context, context.getString(messageId));
	}

	public static void setDialogCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}

	public static boolean isProgressDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
