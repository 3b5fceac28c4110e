/*
 * Gives chat screens one back handler that layouts bind by onClick name; it just closes the
 * screen.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.Activity;
import android.view.View;

/**
 * 聊天相关界面的基类；布局里标题栏返回键的 android:onClick="back" 调到这里
 */
public class BaseActivity extends Activity {

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
