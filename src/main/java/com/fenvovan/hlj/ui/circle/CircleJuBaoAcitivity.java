package com.fenvovan.hlj.ui.circle;

import android.os.Bundle;
import android.view.View;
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
 * 举报邻里圈动态（详情页长按内容选"举报"打开）：选原因（"1"-"5"，与聊天举报相同），可写描述，提交后关闭。
 * 被举报的动态取 extra "dynamicId"。
 */
public class CircleJuBaoAcitivity extends BaseActivity implements View.OnClickListener {
	/** 被举报对象类型：邻里圈动态 */
	private static final String OBJECT_TYPE = "2";
	private RadioGroup reason;
	private EditText description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faan_jubao);
		reason = (RadioGroup) findViewById(R.id.jubao_reason);
		description = (EditText) findViewById(R.id.jubao_description);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.jubao_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
			return;
		}
		int checked = reason.indexOfChild(reason.findViewById(reason.getCheckedRadioButtonId()));
		if (checked < 0) {
			ToastUtil.showToast(this, "请先选择举报原因");
			return;
		}
		ServiceApi.report(this, BaseApplication.getAuser().getWkId(), String.valueOf(checked + 1),
				description.getText().toString().trim(), OBJECT_TYPE, getIntent().getStringExtra("dynamicId"), null,
				"add_accusation", new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))) {
							ToastUtil.showToast(CircleJuBaoAcitivity.this, "举报成功");
							finish();
						} else {
							ToastUtil.showToast(CircleJuBaoAcitivity.this, "举报失败");
						}
					}
				});
	}
}
