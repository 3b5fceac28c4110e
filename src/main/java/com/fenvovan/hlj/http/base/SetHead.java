/*
 * Builds the head sent with each request. It holds the caller's code, the current time in
 * milliseconds, the app version name, the Android ID, and the logged-in user's wkId when there is
 * one.
 */
package com.fenvovan.hlj.http.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.base.HeadBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

/**
 * 生成请求头
 */
public class SetHead {

	public static HeadBean getHeadBean(Context context, String code) {
		HeadBean head = new HeadBean();
		head.setCode(code);
		head.setTime(System.currentTimeMillis());
		try {
			head.setVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to an empty version instead of failing the request.
			head.setVersion("");
		}
		head.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		Auser auser = BaseApplication.getAuser();
		// Before login the wkId is left unset, so calls such as SMS code still get a head.
		if (auser != null) {
			head.setWkId(auser.getWkId());
		}
		return head;
	}
}
