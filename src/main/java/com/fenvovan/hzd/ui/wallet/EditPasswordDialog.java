/*
 * Asks for a payment password with a GridPasswordView and returns it in the "psw" extra with
 * RESULT_OK as soon as input is complete; the cancel text returns RESULT_CANCELED.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jungly.gridpasswordview.GridPasswordView;
import com.fenvovan.hzd.R;

/**
 * 输入 6 位支付密码（对话框样式）。输满即以 RESULT_OK 返回，密码放在 "psw"；取消则 RESULT_CANCELED
 */
public class EditPasswordDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password_dialog);
		findViewById(R.id.cancel_tv).setOnClickListener(this);
		GridPasswordView pswView = (GridPasswordView) findViewById(R.id.pswView);
		pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// Partial input is ignored; only the finished value leaves this activity. Leaving
				// with the back key also returns RESULT_CANCELED, the Activity default.
				setResult(RESULT_OK, new Intent().putExtra("psw", psw));
				finish();
			}
		});
		pswView.performClick();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel_tv) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
