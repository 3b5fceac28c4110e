/*
 * Base Activity giving subclasses a typed getBaseApplication and an onFling hook that returns
 * false unless overridden.
 */
package com.fenvovan.hlj.ui;

import android.app.Activity;
import android.view.MotionEvent;

import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
