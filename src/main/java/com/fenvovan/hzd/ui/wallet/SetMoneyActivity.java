/*
 * Collects a recharge amount and opens PayPopupWindow with it. The text field gets an
 * EditInputFilter built with 999999. A TextWatcher trims extra decimals, turns a lone dot into 0.
 * and drops digits that follow a leading zero, and setButtonStyle enables the next button only for
 * a positive amount.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvovan.hlj.ui.store.EditInputFilter;
import com.fenvovan.hlj.view.PayPopupWindow;
import com.fenvovan.hzd.R;

public class SetMoneyActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private Button next_btn;
	private EditText money_et;
	private InputMethodManager inputMethodManager;
	String money;
	public static String serial_number;
	/**
	 * Last value that parsed as a number; a failed parse leaves the previous value in place.
	 */
	private double num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_money_to_wallet_layout);
		context = this;
		initView();
		setListener();
	}

	private void initView() {
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		back = (LinearLayout) findViewById(R.id.ll_back);
		next_btn = (Button) findViewById(R.id.next_btn);
		money_et = (EditText) findViewById(R.id.money_et);
		EditInputFilter filter = new EditInputFilter(999999);
		InputFilter [] filters  ={filter};
		// setFilters replaces any filters set by the layout, so this filter is the only one on the
		// field.
		money_et.setFilters(filters);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		money_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The setText calls below fire this watcher again, so the corrected text gets
				// restyled on that nested call.
				setButtonStyle(s);	//设置按钮样式
				// Keeps at most two decimals: for 12.345 the dot is at index 2 and 6 - 1 - 2 = 3 >
				// 2, so the text is cut to subSequence(0, 5) = 12.34 and the cursor moves to the
				// end.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					money_et.setText(s);
					money_et.setSelection(s.length());
				}
				// A lone dot becomes 0. with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					money_et.setText(s);
					money_et.setSelection(2);
				}
				// A leading 0 may only be followed by a dot: 05 is reset to 0, while 0.5 passes.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						money_et.setText(s.subSequence(0, 1));
						money_et.setSelection(1);
						return;
					}
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void setButtonStyle(CharSequence s) {
		try {
			// A parse failure leaves num unchanged; the length check below still disables the
			// button when the field is cleared.
			num = Double.valueOf(s.toString());
		} catch (Exception e) {
		}
		if (s.length() > 0 && num > 0) {
			next_btn.setTextColor(Color.parseColor("#ffffff"));
			next_btn.setEnabled(true);
			next_btn.setBackgroundResource(R.drawable.login_button_bg);
		} else {
			next_btn.setTextColor(Color.parseColor("#a7b3c3"));
			next_btn.setEnabled(false);
			next_btn.setBackgroundResource(R.drawable.login_new_draw);
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.next_btn:// 下一步
			hideSoftKeyboard();
			// Turns input such as .5 into 0.5 before it reaches the popup.
			money = money_et.getText().toString().trim();
			if (money.startsWith(".")) {
				money = "0" + money;
			}
			PayPopupWindow popupWindow = new PayPopupWindow(SetMoneyActivity.this, money, true, false, false,null);
			// Shown at the bottom of the decor view so it sits over the whole window.
			popupWindow.showAtLocation(SetMoneyActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		}
	}
	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when
		// no view has focus to supply a window token.
		if (SetMoneyActivity.this.getWindow().getAttributes().softInputMode !=
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (SetMoneyActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(SetMoneyActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
