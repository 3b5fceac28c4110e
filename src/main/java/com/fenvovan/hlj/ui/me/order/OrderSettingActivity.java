/*
 * Shows the order settings layout, reached from the more row of OrderDetailActivity; its only
 * action is the back row.
 */
package com.fenvovan.hlj.ui.me.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

public class OrderSettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLl;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_setting_activity);
		initView();
		initListener();
	}

	private void initView() {
		context = this;
		backLl = (LinearLayout) findViewById(R.id.ll_back);
	}

	private void initListener() {
		// Back calls finish, which returns to the order detail screen that opened this one.
		backLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
}
