/*
 * Adds showing the soft keyboard to the base class's keyboard helpers.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：关闭沿用 com.base.android.utils.other.KeyboardUtility，这里加上弹出
 */
public class KeyboardUtility extends com.base.android.utils.other.KeyboardUtility {

	/** 输入框取得焦点并弹出软键盘 */
	public static void showkeyboard(EditText editText, Activity activity) {
		// The view is first made focusable, in touch mode too, because requestFocus does nothing
		// for a view that cannot take focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
