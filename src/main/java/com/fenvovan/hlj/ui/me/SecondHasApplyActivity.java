/*
 * Inflates the identity list layout and looks up its back button, add icon and list, but attaches
 * no listeners or data, so the screen shows only the layout.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvovan.hzd.R;

public class SecondHasApplyActivity extends Activity {
	private ImageView iv_new_contact;
	private LinearLayout back;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.has_apple_activity);
		intView();
	}
	/**
	 * 初始化控件
	 */
	private void intView() {
		back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		iv_new_contact = (ImageView) findViewById(com.fenvovan.hlj.R.id.iv_new_contact);
		listView = (ListView) findViewById(R.id.listView);
	}
}
