/*
 * The code button sends an SMS code to the mobile number of the user held in BaseApplication, then
 * locks itself for a countdown. submit checks the code length, the password length and the
 * confirmation locally before calling resetPassword. An "00" errorcode reply writes the new
 * password to the in-memory user, the local user table and two preference stores, then closes the
 * screen. The destroyed flag stops a late code reply from starting a timer, and onDestroy cancels
 * any timer already running.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.SharePreferencUtils;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.listener.SimplePasswordTextWatcher;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

import org.json.JSONObject;

/**
 * 修改登录密码：向本人手机号发短信验证码，凭验证码设新密码（"ResetPassword"），成功后更新本地保存的密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText codeEt, newPswEt, confirmPswEt;
	private Button getCodeBtn;
	/**
	 * Read once in onCreate; a null or empty number makes getCode stop with a toast.
	 */
	private String phone;
	private CountDownTimer timer;
	/**
	 * Set in onDestroy and checked only by the verification-code callback.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_change_password_activity);
		phone = BaseApplication.getAuser().getMobile();
		codeEt = (EditText) findViewById(R.id.code_et);
		newPswEt = (EditText) findViewById(R.id.new_psw_et);
		confirmPswEt = (EditText) findViewById(R.id.confirm_psw_et);
		getCodeBtn = (Button) findViewById(R.id.get_code_btn);
		((TextView) findViewById(R.id.phone_tv)).setText("验证码将发送至 " + (phone == null ? "" : phone));
		newPswEt.addTextChangedListener(new SimplePasswordTextWatcher(this, newPswEt));
		confirmPswEt.addTextChangedListener(new SimplePasswordTextWatcher(this, confirmPswEt));
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.get_code_btn:
				getCode();
				break;
			case R.id.submit_btn:
				submit();
				break;
			default:
				break;
		}
	}

	private void getCode() {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "未绑定手机号");
			return;
		}
		// Disabled before the request so repeated taps cannot ask for a second code. It is
		// re-enabled on failure or when the countdown ends.
		getCodeBtn.setEnabled(false);
		ServiceApi.code(this, phone, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject jsonObject, int errorCode) {
				if (destroyed) {
					return;
				}
				// "00" in errorcode marks success. When errorCode is -1, jsonObject is not read.
				if (errorCode != -1 && "00".equals(jsonObject.optString("errorcode"))) {
					ToastUtil.showToast(ChangePasswordActivity.this, "验证码已发送至您的手机");
					// 60 秒后才能再次获取
					timer = new CountDownTimer(60000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// Seconds shown by integer division, e.g. 45500 ms left shows
							// "45秒后重发".
							getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
						}

						@Override
						public void onFinish() {
							getCodeBtn.setText("获取验证码");
							getCodeBtn.setEnabled(true);
						}
					}.start();
				} else {
					getCodeBtn.setEnabled(true);
					// Shows the server's msg if a reply arrived, otherwise a fixed failure text.
					ToastUtil.showToast(ChangePasswordActivity.this, errorCode != -1 ? jsonObject.optString("msg") : "发送验证码失败");
				}
			}
		});
	}

	private void submit() {
		String code = codeEt.getText().toString().trim();
		final String psw = newPswEt.getText().toString().trim();
		// Only a minimum of 6 characters is checked for the code; longer input passes.
		if (code.length() < 6) {
			ToastUtil.showToast(this, "请填写完整的验证码");
		} else if (psw.length() < 6 || psw.length() > 18) {
			ToastUtil.showToast(this, getString(R.string.password_length));
		} else if (!psw.equals(confirmPswEt.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入的密码不一致");
		} else {
			ServiceApi.resetPassword(this, phone, psw, code, new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject jsonObject, int errorCode) {
					if (errorCode == -1) {
						ToastUtil.showToast(ChangePasswordActivity.this, getString(R.string.fail_access));
					} else if ("00".equals(jsonObject.optString("errorcode"))) {
						// Saved before finish so the stored copies match the password the server
						// accepted.
						savePassword(psw);
						ToastUtil.showToast(ChangePasswordActivity.this, "密码修改成功");
						finish();
					} else {
						ToastUtil.showToast(ChangePasswordActivity.this, jsonObject.optString("msg"));
					}
				}
			});
		}
	}

	/** 登录页、自动登录与离线登录用的都是保存的密码，改为新密码 */
	private void savePassword(String psw) {
		Auser user = BaseApplication.getAuser();
		// The user from BaseApplication gets the new password and is rewritten to the local table;
		// a database error is only logged.
		user.setPsw(psw);
		try {
			AuserDBHelper.getInstance(this).insertAuser(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		SharePreferencUtils.setString(this, "password", psw);
		new SharedPreferencesManager(this).setPassword(psw).commit();
	}
}
