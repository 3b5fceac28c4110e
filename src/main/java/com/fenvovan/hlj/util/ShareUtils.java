/*
 * Shares text and signs in through one lazily created Umeng social service. Each postShare variant
 * builds a text for share, which sets the content and opens the share panel; login runs OAuth and
 * reports only the uid.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.ui.Constants;
import com.fenvovan.hzd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

/**
 * 分享与第三方登录，经友盟社会化组件
 */
public class ShareUtils {
	private static ShareUtils instance;
	private UMSocialService mController = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ShareUtils getShareInstance() {
		if (instance == null) {
			instance = new ShareUtils();
		}
		return instance;
	}

	/** 配置分享平台；用到的平台都由组件自带，这里无需另加 */
	public void configPlatforms(Activity activity) {
	}

	/** 分享应用 */
	public void postShare(Activity activity) {
		share(activity, activity.getString(R.string.app_name));
	}

	/**
	 * 邀请好友：isInvite 为 true 时带上邀请码（我的 wkId），对方注册时填写
	 */
	public void postShare(Activity activity, boolean isInvite, String title, String wkId) {
		// With isInvite false only the title is shared and wkId is unused; with true, title "邀请"
		// and wkId "A1" give "邀请：我在", the app name, then "，注册时填写邀请码 A1".
		share(activity, isInvite ? title + "：我在" + activity.getString(R.string.app_name) + "，注册时填写邀请码 " + wkId
				: title);
	}

	/**
	 * 分享一条内容（游记、去哪玩等），如 "游记攻略详情【游记】标题"
	 */
	public void postShare(Activity activity, String title, String id, CardExt cardExt, String typeName) {
		// A missing card or a blank card name falls back to the id.
		String name = cardExt != null && !TextUtils.isEmpty(cardExt.getName()) ? cardExt.getName() : id;
		share(activity, title + "【" + typeName + "】" + name);
	}

	private void share(Activity activity, String content) {
		mController.setShareContent(content);
		mController.openShare(activity, false);
	}

	/**
	 * 第三方授权登录，得到平台上的 uid。昵称、头像、性别由用户登录后在资料页补充
	 */
	public void login(Activity activity, final SHARE_MEDIA platform, final UMLoginCallback callback) {
		mController.doOauthVerify(activity, platform, new UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA media) {
				// A null bundle and an empty uid both end in onError.
				String uid = value != null ? value.getString("uid") : null;
				if (TextUtils.isEmpty(uid)) {
					callback.onError("授权失败");
				} else {
					callback.onComplete(platform, uid, null, null, -1);
				}
			}
		});
	}
}
