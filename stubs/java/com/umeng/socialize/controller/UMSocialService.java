/*
 * Stand-in for the UMeng social SDK's service (the share and sign-in services are not rebuilt).
 * Sharing hands the text to the system share chooser (ACTION_SEND). Sign-in asks no platform: it
 * answers at once with a uid that stays the same for the platform on this install, so the app's
 * own third-party login runs with it.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.util.UUID;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** Opens the system share chooser with the content set before. */
	public void openShare(Activity activity, boolean forceSso) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}

	/** Calls back with the uid "<platform>_<install id>", e.g. "qq_3f2a…". */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
		String installId = prefs.getString("install_id", null);
		if (installId == null) {
			installId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("install_id", installId).commit();
		}
		Bundle value = new Bundle();
		value.putString("uid", platform.name().toLowerCase() + "_" + installId);
		listener.onComplete(value, platform);
	}
}
