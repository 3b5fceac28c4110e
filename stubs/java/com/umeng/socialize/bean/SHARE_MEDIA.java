/* Stand-in for the UMeng social SDK: the third-party platforms the app signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, QQ, SINA
}
