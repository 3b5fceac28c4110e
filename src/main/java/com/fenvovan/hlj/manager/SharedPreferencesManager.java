/*
 * Wraps the private login_info preferences. Getters read stored values directly, with an empty
 * string or 0 when a key is absent. Setters only queue changes on one shared Editor, so nothing is
 * saved or visible to getters until commit(). clearAutoLogin and clear commit at once.
 */
package com.fenvovan.hlj.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息：用户名、密码、第三方登录类型和 uid、是否自动登录。setter 可连写，最后 commit()。
 */
public class SharedPreferencesManager {

	private static final String NAME = "login_info";
	private static final String USER_NAME = "userName";
	private static final String PASSWORD = "password";
	private static final String UID = "uid";
	private static final String LOGIN_TYPE = "loginType";
	private static final String AUTO_LOGIN = "autoLogin";

	private final SharedPreferences sp;
	/**
	 * One Editor for the object's lifetime; setter calls accumulate on it until a commit.
	 */
	private final SharedPreferences.Editor editor;

	public SharedPreferencesManager(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	public String getPassword() {
		return sp.getString(PASSWORD, "");
	}

	public String getUid() {
		return sp.getString(UID, "");
	}

	public String getLoginType() {
		return sp.getString(LOGIN_TYPE, "");
	}

	public int getAutoLogin() {
		return sp.getInt(AUTO_LOGIN, 0);
	}

	public SharedPreferencesManager setUserName(String userName) {
		editor.putString(USER_NAME, userName);
		return this;
	}

	public SharedPreferencesManager setPassword(String password) {
		editor.putString(PASSWORD, password);
		return this;
	}

	public SharedPreferencesManager setUid(String uid) {
		editor.putString(UID, uid);
		return this;
	}

	public SharedPreferencesManager setLoginType(String loginType) {
		editor.putString(LOGIN_TYPE, loginType);
		return this;
	}

	public SharedPreferencesManager setAutoLogin(int autoLogin) {
		editor.putInt(AUTO_LOGIN, autoLogin);
		return this;
	}

	public void commit() {
		editor.commit();
	}

	public void clearAutoLogin() {
		// This commit also saves any setter changes still pending on the shared editor.
		editor.putInt(AUTO_LOGIN, 0).commit();
	}

	public void clear() {
		// The Editor applies clear before any pending puts in the same commit, so setter values
		// queued earlier without a commit are still saved.
		editor.clear().commit();
	}
}
