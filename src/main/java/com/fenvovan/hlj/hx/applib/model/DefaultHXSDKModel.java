/*
 * Default settings for the chat SDK: no server roster, no debug logging, no process name. The chat
 * account and password are kept in the app's default SharedPreferences under fixed keys and read
 * back with null when absent.
 */
package com.fenvovan.hlj.hx.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 聊天 SDK 的默认配置；聊天账号和密码存在应用的默认 SharedPreferences 里
 */
public class DefaultHXSDKModel {
	private static final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";

	protected Context context = null;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	/** 联系人是否由聊天服务器维护 */
	public boolean getUseHXRoster() {
		return false;
	}

	/** 为 true 时打印收到的命令消息 */
	public boolean isDebugMode() {
		return false;
	}

	/** 应用主进程名，聊天 SDK 只在这个进程里初始化 */
	public String getAppProcessName() {
		return null;
	}

	private SharedPreferences preferences() {
		// Looked up from the stored context on every call; nothing is cached here.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean saveHXId(String hxId) {
		// commit writes synchronously and returns whether the write succeeded.
		return preferences().edit().putString(PREF_USERNAME, hxId).commit();
	}

	public String getHXId() {
		return preferences().getString(PREF_USERNAME, null);
	}

	public boolean savePassword(String pwd) {
		// Saving null removes the key, so getPwd then returns null and isLogined turns false.
		return preferences().edit().putString(PREF_PWD, pwd).commit();
	}

	public String getPwd() {
		return preferences().getString(PREF_PWD, null);
	}
}
