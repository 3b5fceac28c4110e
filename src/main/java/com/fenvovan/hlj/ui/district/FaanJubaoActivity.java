/*
 * Lets the user report one law-guide entry. The checked radio button's position becomes the reason
 * code. That code, the trimmed description and the entry id from the "ID" extra go to
 * ServiceApi.report. An errorcode of "00" closes the screen, and any other outcome only shows a
 * failure toast. objectType() is protected, so a subclass can report another kind of object with
 * the same form.
 */
package com.fenvovan.hlj.ui.district;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

/**
 * 举报法案指引的一条（FaanMoreSetting 打开，extra "ID" 是它的 id）：选一个原因（"1"-"5"，与聊天举报相同），
 * 可写描述，提交后关闭。
 */
public class FaanJubaoActivity extends BaseActivity implements OnClickListener {
	private RadioGroup reason;
	private EditText description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faan_jubao);
		reason = (RadioGroup) findViewById(R.id.jubao_reason);
		description = (EditText) findViewById(R.id.jubao_description);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.jubao_submit).setOnClickListener(this);
	}

	/** 被举报对象类型：法案指引的一条 */
	protected String objectType() {
		return "1";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.jubao_submit:
			// The reason is the button's position among the group's children, not its view id, so
			// the order of buttons in the layout fixes the code. With nothing checked, the checked
			// id is -1, findViewById finds no view, and indexOfChild returns -1.
			int checked = reason.indexOfChild(reason.findViewById(reason.getCheckedRadioButtonId()));
			if (checked < 0) {
				ToastUtil.showToast(this, "请先选择举报原因");
				return;
			}
			// The position is shifted by one, so the first button sends "1" and the third sends
			// "3".
			ServiceApi.report(this, BaseApplication.getAuser().getWkId(), String.valueOf(checked + 1),
					description.getText().toString().trim(), objectType(), getIntent().getStringExtra("ID"), null, "add_accusation",
					new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							// errorCode -1 marks a failed request, and only an errorcode of "00"
							// counts as success; on failure the screen stays open with its input.
							if (errorCode != -1 && response != null
									&& "00".equals(response.optString("errorcode"))) {
								ToastUtil.showToast(FaanJubaoActivity.this, "举报成功");
								finish();
							} else {
								ToastUtil.showToast(FaanJubaoActivity.this, "举报失败");
							}
						}
					});
			break;
		default:
			break;
		}
	}
}
