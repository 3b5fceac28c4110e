/*
 * Stand-in for the GridPasswordView library (com.jungly.gridpasswordview): a box for a numeric
 * password of 6 digits, shown masked, that reports each change and the full entry.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * This stub extends EditText, whereas the library's view is a LinearLayout of digit cells.
 */
public class GridPasswordView extends EditText {

	/**
	 * The length is fixed here, whereas the library reads it from the gpvPasswordLength attribute,
	 * which defaults to 6.
	 */
	private static final int PASSWORD_LENGTH = 6;

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setGravity(Gravity.CENTER);
		setLetterSpacing(1f);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null) {
					return;
				}
				String psw = s.toString();
				listener.onTextChanged(psw);
				if (psw.length() == PASSWORD_LENGTH) {
					listener.onInputFinish(psw);
				}
			}
		});
	}

	/** Takes the focus and opens the soft keyboard. */
	@Override
	public boolean performClick() {
		requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		return super.performClick();
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public void clearPassword() {
		setText("");
	}
}
