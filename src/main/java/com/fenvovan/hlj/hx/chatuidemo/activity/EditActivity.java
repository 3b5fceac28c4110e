/*
 * Edits the remark name of a friend taken from the local contact list and saves it through the
 * contact model, returning RESULT_OK. If the user is not in the contact list, the screen closes at
 * once with a toast. Save writes to the contact entry as it stands at that moment.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

/**
 * 给好友设备注名（extra userId）。备注存在本地联系人里（HXFriend.nickname，显示名随之改），
 * 保存后 RESULT_OK；备注为空即去掉备注。
 */
public class EditActivity extends BaseActivity {
	private HXFriend friend;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		editText = (EditText) findViewById(R.id.edittext);
		friend = BaseApplication.getInstance().getContactList().get(getIntent().getStringExtra("userId"));
		if (friend == null) {
			ToastUtil.showToast(this, "该用户不是你的好友");
			finish();
			// finish() does not end onCreate, so the return keeps the code below from reading a
			// null friend.
			return;
		}
		if (friend.getNickname() != null) {
			editText.setText(friend.getNickname());
			editText.setSelection(editText.length());
		}
	}

	/** 保存 */
	public void save(View view) {
		// 编辑时资料可能已刷新（库里换了一条）：改联系人里现在的那条
		HXFriend current = BaseApplication.getInstance().getContactList().get(getIntent().getStringExtra("userId"));
		if (current != null) {
			friend = current;
		}
		// The text is trimmed, so a blank entry saves an empty remark.
		friend.setNickname(editText.getText().toString().trim());
		BaseApplication.hxSDKHelper.getModel().updateContact(friend);
		setResult(RESULT_OK);
		finish();
	}
}
