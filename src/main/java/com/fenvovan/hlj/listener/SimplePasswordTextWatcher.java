/*
 * Filters a password field as it is typed: afterTextChanged rebuilds the text from allowed
 * characters, cuts it to MAX_LENGTH, and only when something changed writes it back, moves the
 * cursor to the end and shows a toast.
 */
package com.fenvovan.hlj.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenvovan.hlj.util.ToastUtil;

/**
 * 限制密码输入：只留字母、数字和英文符号（不含空格），最长 18 位
 */
public class SimplePasswordTextWatcher implements TextWatcher {
	/** 登录时密码长度上限 */
	private static final int MAX_LENGTH = 18;

	private Context context;
	private EditText editText;

	public SimplePasswordTextWatcher(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Keeps printable ASCII from ! to ~; spaces, control characters and non-ASCII such as
			// Chinese are dropped, so ab c becomes abc.
			if (c > ' ' && c <= '~') {
				sb.append(c);
			}
		}
		boolean removed = sb.length() < s.length();
		boolean tooLong = sb.length() > MAX_LENGTH;
		if (tooLong) {
			sb.setLength(MAX_LENGTH);
		}
		if (!removed && !tooLong) {
			return;
		}
		// 一次替换；替换后再次回调时内容已合规，直接返回
		s.replace(0, s.length(), sb);
		editText.setSelection(s.length());
		// When characters were dropped and the result was also too long, only the length message
		// is shown.
		ToastUtil.showToast(context, tooLong ? "密码最多" + MAX_LENGTH + "位" : "密码只能由字母、数字和符号组成");
	}
}
