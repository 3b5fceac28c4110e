/*
 * Callback for the result of ShareUtils.login.
 */
package com.fenvovan.hlj.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录授权结果
 */
public interface UMLoginCallback {
	/** 平台没给出的资料：name、picUrl 为 null，sex 为 -1 */
	void onComplete(SHARE_MEDIA platform, String uid, String name, String picUrl, int sex);

	void onError(String msg);
}
