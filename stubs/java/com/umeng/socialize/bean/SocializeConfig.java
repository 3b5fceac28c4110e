/* Stand-in for the UMeng social SDK's settings. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** The stand-in opens no platform app for sign-in, so no request code has a handler: always null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
