/*
 * Posts one notice or convention to the current user's committee. On publish, the trimmed title
 * and body must both be non-empty. The kind is read from the radio group, then the committee id is
 * looked up fresh through MoudulesDistrict.findComId. A one-item list of CommitteeCommitBean with
 * no files is then sent. Success closes the screen; failure keeps the typed text for another try.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.committee.CommitteeCommitBean;
import com.fenvovan.hlj.http.committee.notice.CommitteeNoticeApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布消息（DistrictItem 的按钮）：向当前用户所在的业委会发一条公告通知（NoticeJsonSave）
 * 或规章公约（ConventionRuleSave），成功后关闭。
 */
public class SendMessage extends Activity implements OnClickListener {
	private RadioGroup type;
	private EditText subject, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_message);
		type = (RadioGroup) findViewById(R.id.send_type);
		subject = (EditText) findViewById(R.id.send_subject);
		content = (EditText) findViewById(R.id.send_content);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.send_publish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.send_publish:
			final String sub = subject.getText().toString().trim();
			final String cont = content.getText().toString().trim();
			// Because of the trim, whitespace-only input counts as empty.
			if (TextUtils.isEmpty(sub) || TextUtils.isEmpty(cont)) {
				ToastUtil.showToast(this, "请填写标题和内容");
				return;
			}
			// 1 公告通知，2 规章公约
			final int kind = type.getCheckedRadioButtonId() == R.id.send_convention ? 2 : 1;
			// The id lookup runs on every publish; if the user has no committee, findComId shows a
			// toast and nothing is sent.
			MoudulesDistrict.findComId(this, new MoudulesDistrict.ComIdCallback() {

				@Override
				public void onComId(String comId) {
					CommitteeCommitBean bean = new CommitteeCommitBean();
					bean.setWkId(BaseApplication.getAuser().getWkId());
					bean.setComId(comId);
					bean.setSubject(sub);
					bean.setContent(cont);
					// An empty file list is set rather than leaving it unset; this screen attaches
					// no images.
					bean.setFiles(new ArrayList<ImageBean>());
					// The API takes a list, here with exactly one entry.
					List<CommitteeCommitBean> beans = new ArrayList<CommitteeCommitBean>();
					beans.add(bean);
					CommitteeNoticeApi.commitNotice(SendMessage.this, beans, kind, new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							if (errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))) {
								ToastUtil.showToast(SendMessage.this, "发布成功");
								finish();
							} else {
								ToastUtil.showToast(SendMessage.this, "发布失败");
							}
						}
					});
				}
			});
			break;
		default:
			break;
		}
	}
}
