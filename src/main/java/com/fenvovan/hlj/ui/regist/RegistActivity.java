/*
 * Drives a phone-number screen that either creates an account or resets a password, chosen by the
 * int extra read in onCreate. Both modes share onClick and submit: input is checked locally, then
 * ServiceApi sends the request, and one callback branches on the mode. In register mode a success
 * chains three asynchronous steps: server login, then chat-server login, then opening
 * EditPersonMessage. A single progress dialog stays up across all three until the last step
 * dismisses it. Every failure path dismisses the dialog and shows the server message or
 * fail_access.
 */
package com.fenvovan.hlj.ui.regist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.response.LoginResponseBean;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.login.LoginApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.InitConfigUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

import org.json.JSONObject;

/**
 * 新用户注册（TYPE_REGIST）或忘记密码（TYPE_FORGET）：手机号 + 短信验证码 + 密码。
 * 注册成功后直接登录（同登录页：存账号、登录聊天服务器），进入完善资料页，并以 RESULT_OK 关闭登录页；
 * 重设密码成功后回到登录页。
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the mode; a missing extra falls back to TYPE_REGIST.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_REGIST = 0;
	public static final int TYPE_FORGET = 1;

	private Context context;
	private int type;
	private EditText phoneEt, codeEt, pwdEt;
	/**
	 * Created once in onCreate and reused for every request; only its message changes between
	 * steps.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		context = this;
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_REGIST);
		phoneEt = (EditText) findViewById(R.id.phone);
		codeEt = (EditText) findViewById(R.id.code);
		pwdEt = (EditText) findViewById(R.id.password);
		Button submit = (Button) findViewById(R.id.submit);
		// Only the forget mode rewrites the title, hint and button text; register mode keeps the
		// layout's text.
		if (type == TYPE_FORGET) {
			((TextView) findViewById(R.id.title)).setText("找回密码");
			pwdEt.setHint("请设置新密码（6-18位）");
			submit.setText("重设密码");
		}
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.get_code).setOnClickListener(this);
		submit.setOnClickListener(this);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.get_code:
			if (checkPhone()) {
				// The server answer is only shown as a toast; no field or state of the screen
				// changes.
				ServiceApi.code(context, phone(), new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						ResponseBean bean = parse(response, errorCode, ResponseBean.class);
						ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
					}
				});
			}
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	private String phone() {
		return phoneEt.getText().toString().trim();
	}

	/**
	 * Checks length only: the trimmed text must be exactly 11 characters, so "13800000000" passes,
	 * while a number typed with inner spaces (13 characters) fails.
	 */
	private boolean checkPhone() {
		if (phone().length() != 11) {
			ToastUtil.showToast(context, getString(R.string.phone_error));
			return false;
		}
		return true;
	}

	/**
	 * Maps a transport failure (errorCode -1) or a null body to null, so callers treat null as "no
	 * answer" and a non-null bean whose isSuccess is false as a server refusal.
	 */
	private static <T> T parse(JSONObject response, int errorCode, Class<T> cls) {
		return errorCode != -1 && response != null ? FastJsonUtil.parseObject(response.toString(), cls) : null;
	}

	private void submit() {
		// Both values are trimmed, so the length rule applies to the trimmed password: "  abc123 "
		// counts as 6 characters and passes.
		final String code = codeEt.getText().toString().trim();
		final String pwd = pwdEt.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure, so at most one toast appears:
		// phone, then code, then empty password, then a length outside 6..18 inclusive.
		if (!checkPhone()) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(context, "请输入验证码");
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(context, getString(R.string.password_null));
		} else if (pwd.length() < 6 || pwd.length() > 18) {
			ToastUtil.showToast(context, getString(R.string.password_length));
		} else {
			dialog.setMessage(type == TYPE_FORGET ? "正在重设密码…" : "正在注册…");
			// Shown before the request and dismissed by whichever callback path ends the flow.
			dialog.show();
			IApiCallBack callBack = new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					ResponseBean bean = parse(response, errorCode, ResponseBean.class);
					if (bean == null || !bean.isSuccess()) {
						dialog.dismiss();
						ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
					} else if (type == TYPE_FORGET) {
						dialog.dismiss();
						ToastUtil.showToast(context, bean.getMsg());
						finish();
					} else {
						// No dismiss here: the dialog stays visible while login runs, with only
						// its message changed.
						login(phone(), pwd);
					}
				}
			};
			if (type == TYPE_FORGET) {
				ServiceApi.resetPassword(context, phone(), pwd, code, callBack);
			} else {
				ServiceApi.regist(context, phone(), pwd, code, callBack);
			}
		}
	}

	/** 注册成功后登录，与登录页相同 */
	private void login(final String phone, final String pwd) {
		// The account already exists at this point, so any failure below returns to the login page
		// instead of retrying.
		dialog.setMessage(getString(R.string.login_waiting));
		LoginApi.login(context, phone, pwd, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				LoginResponseBean bean = parse(response, errorCode, LoginResponseBean.class);
				if (bean == null || !bean.isSuccess()) {
					// 已注册，回登录页再登录
					dialog.dismiss();
					ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
					finish();
					return;
				}
				// Two preference stores are written. One gets the phone and password as typed; the
				// other gets the server's mobile and psw, with auto-login set to 1.
				Auser auser = bean.getResponse();
				BaseApplication.setAuser(auser);
				SharePreferencUtils.setString(context, "username", phone);
				SharePreferencUtils.setString(context, "password", pwd);
				new SharedPreferencesManager(context).setUserName(auser.getMobile()).setPassword(auser.getPsw())
						.setAutoLogin(1).commit();
				// A database failure is only logged; the flow continues with the user already set
				// in BaseApplication.
				try {
					AuserDBHelper.getInstance(context).insertAuser(auser);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				InitConfigUtil.initConfigData(context, (BaseApplication) getApplication());
				// The chat login uses the server's wkId and psw, not the typed phone and password.
				loginChatServer(auser.getWkId(), auser.getPsw());
			}
		});
	}

	/**
	 * Only the success path sets RESULT_OK; an error just closes this screen, so the caller gets
	 * the default result.
	 */
	private void loginChatServer(final String username, final String password) {
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				BaseApplication.getInstance().setUserName(username);
				BaseApplication.getInstance().setPassword(password);
				// The dialog and navigation touch views from a chat-SDK callback, so they are
				// posted to the main thread with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// 新用户资料不全，先去完善资料（之后进入主界面）；RESULT_OK 让登录页关闭
						startActivity(new Intent(context, EditPersonMessage.class).putExtra("isSendMsg", true)
								.putExtra("getloadAllConversations", true));
						setResult(RESULT_OK);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						ToastUtil.showToast(context, "登录聊天服务器失败");
						finish();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that may still be showing when the activity closes mid-request, so
		// its window does not outlive the activity.
		dialog.dismiss();
		super.onDestroy();
	}
}
