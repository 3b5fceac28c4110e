/*
 * Shows the splash screen, decides whether to log in automatically, and then opens the profile
 * editor, the main screen or the login screen. onCreate reads saved credentials from
 * SharedPreferencesManager. If platform or third-party credentials are stored with auto-login set
 * to 1 and the chat helper reports a session, it calls LoginApi with this activity as the
 * callback. Otherwise it opens the login screen after a delay. onGetResult parses the reply,
 * stores the user in BaseApplication and the local database, and routes by profile completeness.
 * On errorCode -1 it falls back to the locally cached user, and it always finishes the activity.
 */
package com.fenvovan.hlj.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.response.LoginResponseBean;
import com.fenvovan.hlj.db.AuserDBHelper;
import com.fenvovan.hlj.http.login.LoginApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.DemoHXSDKHelper;
import com.fenvovan.hlj.manager.SharedPreferencesManager;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.ui.regist.EditPersonMessage;
import com.fenvovan.hlj.util.InitConfigUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

import org.json.JSONObject;

public class SplashActivity extends Activity implements IApiCallBack {
	private SharedPreferencesManager manager;
	private RelativeLayout splash_layout;
	Animation animation;
	private Context context;
	/**
	 * Becomes true in onGetResult when the logged-in user's WkId is not yet in the local database,
	 * and is passed on as the isSendMsg extra.
	 */
	private boolean isSendMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏窗体titlebar--必须放到setContentView前面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_activity);
		splash_layout= (RelativeLayout) findViewById(R.id.splash_layout);
		// Starts the enlarge animation 1000 ms after creation and runs it for 2500 ms.
		// setFillAfter keeps the enlarged end state on screen.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				animation= AnimationUtils.loadAnimation(SplashActivity.this,R.anim.enlarge);
				animation.setDuration(2500);
				animation.setFillAfter(true);
				splash_layout.startAnimation(animation);
			}
		}, 1 * 1000);
		
		context = this;
		manager = new SharedPreferencesManager(context);
		// 友盟统计
		MobclickAgent.setDebugMode(true);
		// With automatic activity tracking off, page timing comes from the onPageStart/onPageEnd
		// pairs in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		
		// True only with a saved user name, a saved password and auto-login equal to 1. For
		// example, saved credentials with auto-login 0 give false.
		Boolean hasLoginInfo = !TextUtils.isEmpty(manager.getUserName())
				&& !TextUtils.isEmpty(manager.getPassword())
				&& manager.getAutoLogin() == 1 ? true : false;
		
		Boolean hasLoginInfoByThirdParty = !TextUtils.isEmpty(manager.getUid())
				&& !TextUtils.isEmpty(manager.getLoginType())
				&& manager.getAutoLogin() == 1 ? true : false;
		
		// Platform credentials are tried before third-party ones. Both branches also need the chat
		// helper to report a logged-in session.
		if (hasLoginInfo&&DemoHXSDKHelper.getInstance().isLogined()) {
			// 自动平台登录
			LoginApi.login(context, manager.getUserName(), manager.getPassword(), this);
		} else if (hasLoginInfoByThirdParty&&DemoHXSDKHelper.getInstance().isLogined()) {
			// 自动第三方账号登录
			LoginApi.loginByThirdParty(context, manager.getUid(), manager.getLoginType(), this);
		} else {
			// 跳转至登录界面
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The delay is 7 * 500 = 3500 ms, the moment the animation ends (1000 ms start
					// plus 2500 ms run).
					IntentUtil.startActivity(context, LoginActivity.class);
					finish();
				}
			}, 7 * 500);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(Constants.DESCRIPTOR);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(Constants.DESCRIPTOR);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		
		// A code of -1 skips the reply and takes the offline branch below. Any other code has its
		// response parsed.
		if (errorCode != -1) {
			LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(
					response.toString(), LoginResponseBean.class);
			// An error code of "02" is accepted the same as success.
			if (loginResponseBean != null && (loginResponseBean.isSuccess()||"02".equals(loginResponseBean.getErrorcode()))) {
				BaseApplication.setAuser(loginResponseBean.getResponse());
				/* 更新昵称 */
				try {
					// Any exception while updating the nickname is ignored and login continues.
					EMChatManager.getInstance().updateCurrentUserNick(
							BaseApplication.getAuser().getName());
				} catch (Exception e) {

				}
				try {
					// This check must run before insertAuser below, or the user would already
					// exist and isSendMsg would stay false.
					if (!AuserDBHelper.getInstance(context).isExist(
							BaseApplication.getAuser().getWkId())) {
						isSendMsg = true;
					} 
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				
				try {
					AuserDBHelper.getInstance(this).insertAuser(
							loginResponseBean.getResponse());
				} catch (SQLException e) {
					e.printStackTrace();
				}

				InitConfigUtil.initConfigData(this,
						(BaseApplication) getApplication());
				
				/* 判断信息完整性 */
				boolean hasNull = false;
				// The first empty field among picture URL, name, age or department sets hasNull.
				// The else-if chain stops there.
				if (TextUtils.isEmpty(BaseApplication.getAuser().getPicUrl())) {
					hasNull = true;
				} else if (TextUtils.isEmpty(BaseApplication.getAuser()
						.getName())) {
					hasNull = true;
				} else if (TextUtils.isEmpty(BaseApplication.getAuser()
						.getAge())) {
					hasNull = true;
				} else if (BaseApplication.getAuser().getUdept() == null) {
					hasNull = true;
				}
				/* 填写信息 */
				if (hasNull) {
					startActivity(new Intent(this, EditPersonMessage.class)
							.putExtra("isSendMsg", isSendMsg));
				} else {
					EMChatManager.getInstance().loadAllConversations();
					startActivity(new Intent(this, MainActivity.class)
							.putExtra("isSendMsg", isSendMsg));
				}
			} else {
				// Clears auto-login so the next launch does not retry the rejected credentials.
				// The toast shows the server message, or fail_access if the reply could not be
				// parsed.
				manager.clearAutoLogin();
				ToastUtil.showToast(context, loginResponseBean != null ? loginResponseBean
						.getMsg() : getString(R.string.fail_access));
				// 跳转至登录界面
				IntentUtil.startActivity(context, LoginActivity.class);
			}
		} else {
			Auser auser = null;
			// 获取Auser
			if (manager.getUserName().length() > 0) {
				try {
					auser = AuserDBHelper.getInstance(context).getAuserByMobile(
							manager.getUserName());
					// BaseApplication receives the lookup result even when it is null.
					BaseApplication.setAuser(auser);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (auser != null) {
				InitConfigUtil.initConfigData(this,
						(BaseApplication) getApplication());
				// 跳转至主界面
				IntentUtil.startActivity(context, MainActivity.class);
			} else {
				// 跳转至登录界面
				IntentUtil.startActivity(context, LoginActivity.class);
			}
		}

		// 结束当前Activity
		finish();
	}

}
