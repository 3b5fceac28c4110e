/*
 * Screen where the user writes a message and asks to join the group whose id comes from the
 * launching intent. addToGroup shows a progress dialog, disables the send button and posts an
 * "ApplyJoinGroupChat" notice through CMDMessageApi with the current user's id. The callback
 * parses the reply. On success it finishes with RESULT_OK; otherwise it re-enables the button and
 * shows a failure toast.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.util.NetUtils;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class AddMsgActivity extends com.fenvovan.hlj.ui.BaseActivity {
	private String groupId;
	private Boolean isMembersOnly;
	private TextView addGroup;
	private EditText add_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_msg_activity);
		isMembersOnly = getIntent().getBooleanExtra("isMembersOnly", false);
		groupId = getIntent().getStringExtra("groupId");
		addGroup = (TextView) findViewById(R.id.sava);
		add_msg = (EditText) findViewById(R.id.add_msg);
	}
	public void addToGroup(View v) {
		final String st = getResources().getString(
				R.string.Is_sending_a_request);
		String msg = add_msg.getText().toString();
		final String st3 = getResources().getString(
				R.string.send_the_request_is);
		final String stsuccess = getResources().getString(
				R.string.Join_the_group_chat);
		final String stfail = getResources().getString(
				R.string.Failed_to_join_the_group_chat);
		final ProgressDialog pd = new ProgressDialog(AddMsgActivity.this);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The button stays disabled while the request is pending, which blocks a second send. Only
		// the failure branch turns it back on, because success closes the screen.
		addGroup.setEnabled(false);

		CMDMessageApi.sendGroupNoticeMessage(AddMsgActivity.this, "ApplyJoinGroupChat", groupId, msg, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			public void onGetResult(String url, JSONObject response, int errorCode) {
				ResponseBean mCurrentRobj = null;
				// A null response or an unparsable body throws here and is swallowed, so
				// mCurrentRobj stays null and the failure branch runs.
				try {
					mCurrentRobj = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
				} catch (Exception e) {
				}
				// 执行成功,则需要刷新UI
				if (mCurrentRobj!=null&&mCurrentRobj.isSuccess()) {
					pd.dismiss();
					ToastUtil.showToast(AddMsgActivity.this, getString(R.string.send_the_request_is));
					// RESULT_OK tells the launching screen that the request went out.
					setResult(RESULT_OK);
					finish();
				} else {
					pd.dismiss();
					addGroup.setEnabled(true);
					// The failure text adds a reason. With no network it is a fixed no-connection
					// message; with network but no parsed reply it is a fixed server-failure
					// message. Otherwise it is the msg the server returned.
					ToastUtil.showToast(AddMsgActivity.this,stfail
							+ (NetUtils.hasNetwork(AddMsgActivity.this) ? (mCurrentRobj == null ? "服务器请求失败"
									: (mCurrentRobj.getMsg()))
									: "无法连接网络"));
				}
			}
		});
	}
	public void back(View v) {
		finish();
	}
}
