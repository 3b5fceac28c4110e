/*
 * Base class for the chat SDK setup. Constructing any subclass makes it the global instance.
 * onInit stores the context, asks the subclass for a model, registers listeners only on the first
 * run, and starts an SDK login when an account and password are saved. Credentials go through the
 * model; isLogined only checks that both stored values are non-null, and logout clears the
 * password so a later onInit skips the auto-login.
 */
package com.fenvovan.hlj.hx.applib.controller;

import android.content.Context;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.fenvovan.hlj.hx.applib.model.DefaultHXSDKModel;
import com.fenvovan.hlj.util.MyNotifier;

/**
 * 聊天 SDK 的初始化和登录状态。子类提供 model（createModel）并注册自己的监听（initListener）。
 * 新建的实例即是 getInstance() 返回的全局实例。
 */
public abstract class HXSDKHelper {
	private static final String TAG = "HXSDKHelper";

	private static HXSDKHelper me = null;

	protected Context appContext = null;
	protected DefaultHXSDKModel hxModel = null;
	private boolean sdkInited = false;

	public HXSDKHelper() {
		// Each construction replaces the global, so the most recently created helper is the one
		// getInstance returns.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 监听只注册一次（再次调用时只换 context 和 model）。已保存过聊天账号和密码时自动重新登录
	 * （聊天 SDK 的自动登录）。
	 */
	public synchronized boolean onInit(Context context) {
		appContext = context;
		// The model is rebuilt on every onInit, before isLogined, because getHXId and getPassword
		// read through it.
		hxModel = createModel();
		// sdkInited keeps the listeners from being registered twice when onInit runs again.
		if (!sdkInited) {
			initListener();
			sdkInited = true;
		}
		if (isLogined()) {
			// The login is asynchronous: onInit returns true before it finishes, and a failure is
			// only logged.
			EMChatManager.getInstance().login(getHXId(), getPassword(), new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String message) {
					Log.w(TAG, "auto login failed: " + message);
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
		return true;
	}

	protected abstract DefaultHXSDKModel createModel();

	/** 注册聊天事件的监听 */
	protected void initListener() {
	}

	public DefaultHXSDKModel getModel() {
		return hxModel;
	}

	public MyNotifier getNotifier() {
		return MyNotifier.getInstance();
	}

	public String getHXId() {
		return hxModel.getHXId();
	}

	public void setHXId(String hxId) {
		hxModel.saveHXId(hxId);
	}

	public String getPassword() {
		return hxModel.getPwd();
	}

	public void setPassword(String password) {
		hxModel.savePassword(password);
	}

	/** 保存有聊天账号和密码即算已登录 */
	public boolean isLogined() {
		return getHXId() != null && getPassword() != null;
	}

	/** 退出聊天：清掉保存的密码（不再自动登录） */
	public void logout(EMCallBack callback) {
		// The password is cleared before the SDK logout, so isLogined is false even if that logout
		// fails.
		setPassword(null);
		EMChatManager.getInstance().logout(callback);
	}
}
