/*
 * Shows a message on a dialog-styled screen and reports the user's choice through the activity
 * result. OK returns RESULT_OK. Cancel or back closes without setting a result, which the caller
 * receives as RESULT_CANCELED. Extras can hide the title or show the cancel key.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenvovan.hzd.R;

/**
 * 对话框样式的提示/确认界面。extras：msg 提示内容；titleIsCancel 为 true 时不显示标题“提示”；
 * cancel 为 true 时多一个“取消”键。确定：RESULT_OK（带一个 Intent）；取消或返回：RESULT_CANCELED。
 */
public class AlertDialog extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		if (intent.getBooleanExtra("titleIsCancel", false)) {
			findViewById(R.id.alert_title).setVisibility(View.GONE);
		}
		if (intent.getBooleanExtra("cancel", false)) {
			findViewById(R.id.alert_cancel).setVisibility(View.VISIBLE);
		}
	}

	/** 确定 */
	public void ok(View view) {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/** 取消 */
	public void cancel(View view) {
		finish();
	}
}
