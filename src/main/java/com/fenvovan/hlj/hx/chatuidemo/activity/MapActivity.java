/*
 * Collects a location from three text fields and hands it back to the calling screen; nothing is
 * returned until the address is non-blank and both coordinates parse as numbers.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

/**
 * 选位置。地图服务在这里拿不到，本界面是它的替身：手填地址和经纬度（不限定取值），
 * 发送后 RESULT_OK 返回 latitude、longitude（double）和 address。
 */
public class MapActivity extends BaseActivity {
	private EditText addressEt;
	private EditText latitudeEt;
	private EditText longitudeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		addressEt = (EditText) findViewById(R.id.et_address);
		latitudeEt = (EditText) findViewById(R.id.et_latitude);
		longitudeEt = (EditText) findViewById(R.id.et_longitude);
	}

	/** 发送所选位置 */
	public void sendLocation(View view) {
		// Trimmed, so an address of only spaces counts as empty.
		String address = addressEt.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showToast(this, "请输入地址");
			return;
		}
		// Any text Double.parseDouble accepts passes with no range check; for example "200" is
		// returned as latitude 200.0, while an empty field throws and shows the prompt.
		double latitude, longitude;
		try {
			latitude = Double.parseDouble(latitudeEt.getText().toString().trim());
			longitude = Double.parseDouble(longitudeEt.getText().toString().trim());
		} catch (NumberFormatException e) {
			ToastUtil.showToast(this, "请输入经纬度");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude)
				.putExtra("address", address));
		finish();
	}
}
