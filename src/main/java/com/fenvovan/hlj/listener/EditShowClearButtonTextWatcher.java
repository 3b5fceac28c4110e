/*
 * TextWatcher that updates a clear button after each edit: visible when the text is non-empty,
 * GONE when it is empty, so the hidden button takes no layout space. Only afterTextChanged acts.
 */
package com.fenvovan.hlj.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 输入框有内容时显示清除按钮，为空时隐藏
 */
public class EditShowClearButtonTextWatcher implements TextWatcher {
	private ImageView clearButton;

	public EditShowClearButtonTextWatcher(ImageView clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
