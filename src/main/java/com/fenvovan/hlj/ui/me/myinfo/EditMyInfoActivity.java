/*
 * Edits a single profile field for the current user, where the "type" extra picks the field and
 * "desc" becomes the title. On save, the type is turned into a server key name, and the trimmed
 * text is sent with the "other" action, with this activity as its own callback. On success the
 * cached user info list is updated under that key, and the text is returned to the caller under
 * "content".
 */
package com.fenvovan.hlj.ui.me.myinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.http.myinfo.MyInfoApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.listener.EditShowClearButtonTextWatcher;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 修改个人资料
 */
public class EditMyInfoActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {
	private TextView title;
	// 返回
	private LinearLayout back;
	private EditText content;
	private ImageView deleteIv;
	private TextView qd;
	private Bundle bundle;
	// 0.家庭人数 1.原籍 2.兴趣爱好 3.宠物 4.拿手菜
	private int type;
	private String desc;
	/**
	 * Set in onClick and read again in onGetResult to find the cached entry; a type outside 0–4
	 * leaves it unchanged, so the empty string or the previous key is sent.
	 */
	String key = "";
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_edit_person_info_activity);
		// initView must come first because initData writes to the title and content views, and
		// getBundle must come before initData because it sets type and desc.
		initView();
		getBundle();
		initData();
		initOnClickListener();
	}

	private void initOnClickListener() {
		this.back.setOnClickListener(this);
		this.qd.setOnClickListener(this);
		this.deleteIv.setOnClickListener(this);
		this.content.addTextChangedListener(new EditShowClearButtonTextWatcher(deleteIv));
	}
	
	private void initData() {
		this.title.setText(desc);
		// For the family-size field only the digits 0–9 are accepted, and the phone keypad is
		// requested.
		if(this.type == 0) {
			this.content.setKeyListener(new NumberKeyListener() {
				
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_PHONE;
				}
				
				@Override
				protected char[] getAcceptedChars() {
					char[] chars = new char[]{'1','2','3','4','5','6','7','8','9','0'};
					return chars;
				}
			});
		}
	}

	private void getBundle() {
		bundle = getIntent().getExtras();
		// Without extras, type stays 0 and desc stays null, which makes this the family-size
		// editor with an empty title.
		if(this.bundle != null) {
			this.type = this.bundle.getInt("type");
			this.desc = this.bundle.getString("desc");
		}
	}

	private void initView() {
		this.title = (TextView) findViewById(R.id.title_tv);
		this.back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		this.qd = (TextView) findViewById(R.id.confirm_tv);
		this.content = (EditText) findViewById(R.id.content_tv);
		this.deleteIv = (ImageView) findViewById(R.id.iv_delete);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.ll_back:// 返回
			finish();
			break;
		case R.id.confirm_tv://保存
			if(this.type == 0) { //家庭人数
				key = "familyNums";
			}else if(this.type == 1) {//原籍
				key = "hometown";
			}else if(this.type == 2) {//兴趣爱好
				key = "hobbies";
			}else if(this.type == 3) {//宠物
				key = "pet";
			}else if(this.type == 4) {//拿手菜
				key = "specialtyCook";
			}
			// A new progress dialog is created for each save, and onGetResult dismisses it first.
			dialog = new ProgressDialog(EditMyInfoActivity.this);
			
			dialog.setMessage("正在修改资料，请稍候...");

			dialog.setCanceledOnTouchOutside(false);
			
			dialog.show();
			alterMyInfo("other", key, content.getText().toString().trim());
			break;
		case R.id.iv_delete://删除输入框内容
			content.setText(null);
			break;
		}
	}
	
	//修改个人资料
	private void alterMyInfo(String action, String key, String value) {
		MyInfoApi.alterMyInfo(this, "EditPersonalInfo", BaseApplication.getAuser().getWkId(), action, key, value, this);
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		// Success is judged only by errorCode not being -1; the response body is not read.
		dialog.dismiss();
		if(errorCode != -1) {
			ToastUtil.showToast(this, "修改资料成功");
			List<UserInfo> infos = BaseApplication.getAuser().getUserinfo();
			UserInfo info = null;
			// The loop has no break, so if several entries share the key the last one is taken. It
			// is removed and re-added at the end: for keys [hometown, pet], saving hometown gives
			// [pet, hometown].
			for(UserInfo userInfo: infos) {
				if(key.equals(userInfo.getKeyName())) {
					info = userInfo;
				}
			}
			if(info != null) {
				infos.remove(info);
			}else {
				// When no entry exists for the key, a new one is made for it.
				info = new UserInfo();
				info.setKeyName(key);
			}
			info.setKeyValue(this.content.getText().toString().trim());
			infos.add(info);
			Intent intent = new Intent();
			intent.putExtra("content", this.content.getText().toString().trim());
			setResult(RESULT_OK,intent);
			finish();
		}else {
			ToastUtil.showToast(this, getString(com.fenvovan.hlj.R.string.fail_access));
		}
	}

}
