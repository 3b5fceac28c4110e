/*
 * Stand-in for the UMeng social SDK's WeChat callback screen (WeChat sign-in and share are not
 * rebuilt): nothing comes back from WeChat, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
