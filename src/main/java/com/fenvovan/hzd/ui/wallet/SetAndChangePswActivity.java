/*
 * Lets the user set or change the payment password, using the flags and phone passed in by
 * MyWalletActivity to pick the title and the next screen. Tapping handle_psw opens phone binding
 * when the mobile flag is 0, and otherwise opens code verification with the phone. If either
 * screen finishes with RESULT_OK, this one closes as well.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

public class SetAndChangePswActivity extends Activity implements
		View.OnClickListener {
	private Context context;
	private LinearLayout back, handle_psw;
	private TextView ll_txt;
	private Bundle bundle;
	private final int GETCODE_TO_SETPSW = 100; // 忘记，设置密码跳转到获取验证码
	private final int BINDING_PHONE = 101;
	private int is_password_binding = -1;
	// 是否设置支付密码了 1 设置 0 未设
	private int is_mobile_binding = -1; // 是否绑定了手机 1 绑定了 0未绑定
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_and_change_paypsw);
		context = this;
		getBundle();
		initView();
		setListener();

	}

	/**
	 * Each key is read only when it is present, so missing extras leave the -1 and null defaults.
	 */
	private void getBundle() {
		bundle = getIntent().getExtras();
		if (bundle != null) {// 设置支付密码
			if (bundle.containsKey("is_password_binding")) {
				is_password_binding = getIntent().getIntExtra("is_password_binding", -1);
			}
			if (bundle.containsKey("is_mobile_binding")) {
				is_mobile_binding = getIntent().getIntExtra("is_mobile_binding", -1);
			}
			if (bundle.containsKey("phone")) {
				phone = getIntent().getStringExtra("phone");
			}
		}
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		handle_psw = (LinearLayout) findViewById(R.id.handle_psw);
		ll_txt = (TextView) findViewById(R.id.ll_txt);
		// Only 1 counts as already set; both 0 and the -1 default show the set-password title.
		if (is_password_binding == 1) {
			ll_txt.setText("修改支付密码");
		} else {
			ll_txt.setText("设置支付密码");
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		handle_psw.setOnClickListener(this);
	}

	private void setOrChangePsw() {
		// Only an explicit 0 goes to phone binding; -1 (flag not passed) is treated as bound and
		// falls through to the phone check.
		if (is_mobile_binding == 0) { // 未绑手机
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSetPsw", true); // 区别于所有的activity跳转，点击设置支付密码还是修改支付密码
			// 跳转到绑定手机界面，然后是设置支付密码界面
			IntentUtil.startActivityForResult(context, BindingPhoneActivity.class, BINDING_PHONE, bundle);
		} else { // 已绑手机
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putBoolean("isSetPsw", true); // 区别于所有的activity跳转，点击设置支付密码还是修改支付密码
			// With an empty or null phone, the tap does nothing.
			if (!TextUtils.isEmpty(phone)) {
				IntentUtil.startActivityForResult(context, GetCodeSetPswActivity.class, GETCODE_TO_SETPSW, bundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.handle_psw:
			setOrChangePsw();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both flows close this screen on RESULT_OK; any other result keeps it open.
		if(requestCode == BINDING_PHONE && resultCode == RESULT_OK){
			finish();
		}
		if(requestCode == GETCODE_TO_SETPSW && resultCode == RESULT_OK){
			finish();
		}

	}
}
