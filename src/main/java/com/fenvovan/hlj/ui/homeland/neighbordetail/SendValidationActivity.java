/*
 * Sends a friend request, with an editable message, to the user named by the "ADDID" extra.
 * addContact first refuses locally when the target is the current user or already a contact, using
 * a separate hint when that contact is blacklisted. Otherwise it sends an "AddContactApply"
 * command message with the text. Success finishes with RESULT_OK, and a failure shows a toast
 * whose reason depends on network access and the server reply.
 */
package com.fenvovan.hlj.ui.homeland.neighbordetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.util.NetUtils;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class SendValidationActivity extends Activity {
	private LinearLayout title_back;
	private EditText validation_message;
	private TextView send;
	private String userId;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.send_validation_message);
		context = this;
		// A missing extra becomes an empty string, so the later equals and containsKey calls never
		// get null.
		userId = getIntent().getStringExtra("ADDID");
		if(userId == null){
			userId = "";
		}
		validation_message=(EditText)findViewById(R.id.validation_message);
		title_back=(LinearLayout)findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		send=(TextView)findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addContact();
			}
		});
		
		
		validation_message.setOnFocusChangeListener(new OnFocusChangeListener() { // 获得焦点且内容为空时填入默认文字
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Fills in the default text only when the field is empty, so text the user typed
				// survives a refocus.
				if (hasFocus && validation_message != null
						&& "".equals(validation_message.getText().toString())) {
					validation_message.setText(getString(R.string.i_am));
				}
				
			}
		});
		
		
		
	}

	/**
	 * 申请加好友
	 * 
	 */
	public void addContact() {
		// Compares the current account name with the target id to block self-requests.
		if (BaseApplication.getInstance().getUserName().equals(userId)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
			return;
		}
		if (BaseApplication.getInstance().getContactList().containsKey(userId)) {
			// 如果已经是好友
			if (EMContactManager.getInstance().getBlackListUsernames().contains(userId)) {
				startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		// Only outside taps are blocked, so the back key can still cancel the dialog while the
		// request runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		CMDMessageApi.sendContactMessages(context, "AddContactApply", userId, BaseApplication.getAuser().getWkId(), validation_message.getText().toString(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				ResponseBean bean = null;
				// Any parse failure, including a null response, leaves bean null and is handled as
				// a failure below.
				try {
					bean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
				} catch (Exception e) {
				}
				if (bean != null && bean.isSuccess()) {
					progressDialog.dismiss();
					String s1 = getResources().getString(R.string.send_successful);
					ToastUtil.showToast(SendValidationActivity.this.context, s1);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					progressDialog.dismiss();
					String s2 = getResources().getString(R.string.Request_add_buddy_failure);
					// Example: with no network the toast adds the offline note; with a network but
					// no parsed bean it adds the server-failure note; otherwise it adds the
					// server's msg.
					ToastUtil.showToast(SendValidationActivity.this.context, s2 + (NetUtils.hasNetwork(SendValidationActivity.this.context) ? (bean == null ? "服务器请求失败" : bean.getMsg()) : "无法连接网络"));
				}
			}
		});
	}

}
