/*
 * First step of entering a payment password. It reads code, phone, userId, toName and fromWhere
 * from the intent, and once six digits are typed it forwards them, with the password, to
 * ConfirmPswActivity. The hint text depends on MainActivity.is_password_binding, which
 * MyWalletActivity's checkBinding sets. A RESULT_OK from the confirm screen finishes this one too.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

public class SetUpToPayPswActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private GridPasswordView pswView;
	private TextView hint_txt;
	private final int GO_TO_CONFIRM_PSW = 100;
	private Bundle bundle;
	private String code, phone, toChatUsername, toName;
	/**
	 * Stays 0 when the intent has no fromWhere extra, and is forwarded unchanged to the confirm
	 * screen.
	 */
	private int fromWhere = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_up_to_pay_the_password);
		context = this;
		getBundle();
		initView();
		setListener();
	}

	private void getBundle() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("code")) {
				code = getIntent().getStringExtra("code");
			}
			if (bundle.containsKey("phone")) {
				phone = getIntent().getStringExtra("phone");
			}
			if(bundle.containsKey("userId")) {
				// The userId extra is kept under a different field name and passed on under the
				// userId key again.
				toChatUsername = getIntent().getStringExtra("userId");
			}
			if(bundle.containsKey("toName")) {
				toName = getIntent().getStringExtra("toName");
			}
			if(bundle.containsKey("fromWhere")) {
				fromWhere = getIntent().getIntExtra("fromWhere", 0);
			}
		}
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		pswView = (GridPasswordView) findViewById(R.id.pswView);
		hint_txt = (TextView) findViewById(R.id.hint_txt);
		// Reads the shared static flag rather than an extra, so the hint is only as current as the
		// last checkBinding reply.
		if (MainActivity.is_password_binding == 1) { // 设置过支付密码，输入新密码
			hint_txt.setText("输入新密码");
		} else {
			hint_txt.setText("输入密码");
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		pswView.performClick();
		pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onTextChanged(String psw) {
				// Fires each time the text reaches length 6, so deleting a digit and typing it
				// again opens the confirm screen again.
				if (psw.length() == 6) {
					Bundle bundle = new Bundle();
					bundle.putInt("fromWhere", fromWhere);
					bundle.putString("code", code);
					bundle.putString("phone", phone);
					bundle.putString("firstPsw", psw); // 第一次输入的密码
					bundle.putString("userId", toChatUsername);
					bundle.putString("toName", toName);
					IntentUtil.startActivityForResult(context, ConfirmPswActivity.class, GO_TO_CONFIRM_PSW, bundle);
				}
			}

			@Override
			public void onInputFinish(String psw) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closing on success takes this step off the stack together with the confirm screen.
		if (requestCode == GO_TO_CONFIRM_PSW && resultCode == RESULT_OK) {
			this.finish();
		}
	}
}
