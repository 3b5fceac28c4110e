/*
 * Shows the me_market screen without a title bar and closes it when the title_back control is
 * tapped.
 */
package com.fenvovan.hlj.ui.me.store;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

public class MyStore extends BaseActivity implements View.OnClickListener {
	private LinearLayout backll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.me_market);
		initView();
		initOnClickListener();
	}
	private void initView() {
		backll = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.title_back);
	}
	private void initOnClickListener() {
		backll.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

}
