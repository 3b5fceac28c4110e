/* Stand-in for the UMeng social SDK's single-sign-on handler (see SocializeConfig.getSsoHandler). */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	/** Takes the result of a platform's sign-in screen; the stand-in opens none, so there is nothing to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
