/*
 * Mirrors four 0/1 flags of the app's SettingConfigBean in check boxes. Each toggle writes
 * straight back: the bean is updated, stored in BaseApplication and saved to the settings table.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.db.SettingConfigDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.sql.SQLException;

/**
 * 新消息提醒：接收通知、显示详情、声音、振动四个开关，存在 SettingConfigBean（MyNotifier 按它提醒）
 */
public class NewMsgSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private CheckBox newMsgCb, detailCb, soundCb, vibrateCb;
	/**
	 * Fetched once. If it is null, the boxes keep their layout state and toggles change nothing.
	 */
	private SettingConfigBean configBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_new_msg_setting_activity);
		newMsgCb = (CheckBox) findViewById(R.id.new_msg_cb);
		detailCb = (CheckBox) findViewById(R.id.msg_detail_cb);
		soundCb = (CheckBox) findViewById(R.id.sound_cb);
		vibrateCb = (CheckBox) findViewById(R.id.vibrate_cb);
		findViewById(R.id.ll_back).setOnClickListener(this);

		configBean = BaseApplication.getSettingConfigBean();
		if (configBean != null) {
			// Only a stored 1 counts as on; any other value shows the box unchecked.
			newMsgCb.setChecked(configBean.getReceiveNewMsg() == 1);
			detailCb.setChecked(configBean.getReceiveMsgDetail() == 1);
			soundCb.setChecked(configBean.getSoundSwitch() == 1);
			vibrateCb.setChecked(configBean.getVibrate() == 1);
		}
		// 先按已存的设置勾好再加监听
		newMsgCb.setOnCheckedChangeListener(this);
		detailCb.setOnCheckedChangeListener(this);
		soundCb.setOnCheckedChangeListener(this);
		vibrateCb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (configBean == null) {
			return;
		}
		// Checked maps to 1 and unchecked to 0, the same encoding read in onCreate.
		int value = isChecked ? 1 : 0;
		switch (buttonView.getId()) {
			case R.id.new_msg_cb:
				configBean.setReceiveNewMsg(value);
				break;
			case R.id.msg_detail_cb:
				configBean.setReceiveMsgDetail(value);
				break;
			case R.id.sound_cb:
				configBean.setSoundSwitch(value);
				break;
			case R.id.vibrate_cb:
				configBean.setVibrate(value);
				break;
			default:
				break;
		}
		// The whole bean is saved on every toggle. A database error is only logged, while the
		// in-memory copy keeps the change.
		BaseApplication.setSettingConfigBean(configBean);
		try {
			SettingConfigDBHelper.getInstance(this).updateSettingConfigBean(configBean);
		} catch (SQLException e) {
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
