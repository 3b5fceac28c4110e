/*
 * Shows the version name from the package manager after a "版本 " prefix; the back control closes
 * the screen.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

/**
 * 关于：应用名与当前版本
 */
public class AboutHljActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_about_activity);
		findViewById(R.id.ll_back).setOnClickListener(this);
		TextView versionTv = (TextView) findViewById(R.id.version_tv);
		try {
			// Flags 0 asks for basic package info. A null versionName shows the prefix alone.
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionTv.setText("版本 " + (name == null ? "" : name));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}
