/*
 * Shows a committee invitation passed as a serialized InviteMessage and sends the user's accept or
 * decline to the server. Both buttons share one handler that turns the clicked view into flag 1 or
 * 2, picks the agree or refuse call, and on success returns RESULT_OK with that flag so the caller
 * can update the stored invite.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.http.committee.CommitteeApi;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

/**
 * 业委会邀请（申请与通知里 type 1、flag 0 的通知）：同意（Agree）或拒绝（Refuse）加入业委会，
 * 成功后返回 RESULT_OK，"flag" 为 1（已同意）或 2（已拒绝）。
 */
public class InviteMsgDetailOfCommitteeActivity extends BaseActivity implements View.OnClickListener {
	private InviteMessage inviteMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_msg_detail);
		// The extra must be present; every later line dereferences inviteMsg.
		inviteMsg = (InviteMessage) getIntent().getSerializableExtra("inviteMsg");
		// The inviter profile may be missing; then the avatar gets a null URL, the name shows the
		// raw from id, and the inviter id sent to the server is null.
		HXFriend user = inviteMsg.getAuser();
		ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(this, user != null ? user.getPicUrl() : null),
				avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, avatar));
		((TextView) findViewById(R.id.tv_title)).setText("业委会邀请");
		((TextView) findViewById(R.id.tv_name)).setText(user != null ? user.getName() : inviteMsg.getFrom());
		((TextView) findViewById(R.id.tv_subject)).setText(TextUtils.isEmpty(inviteMsg.getSubject()) ? "邀请你加入业委会"
				: inviteMsg.getSubject());
		((TextView) findViewById(R.id.tv_reason)).setText(inviteMsg.getReason());
		findViewById(R.id.btn_agree).setOnClickListener(this);
		findViewById(R.id.btn_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the agree and refuse buttons have this listener, so any click that is not agree
		// means refuse.
		final int flag = v.getId() == R.id.btn_agree ? 1 : 2;
		String inviter = inviteMsg.getAuser() != null ? inviteMsg.getAuser().getWkId() : null;
		IApiCallBack callBack = new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode == -1 || response == null) {
					ToastUtil.showToast(InviteMsgDetailOfCommitteeActivity.this, getString(R.string.fail_access));
				} else if (!"00".equals(response.optString("errorcode"))) {
					ToastUtil.showToast(InviteMsgDetailOfCommitteeActivity.this, response.optString("msg"));
				} else {
					// The flag is captured as final so the callback reports the choice made at
					// click time.
					setResult(RESULT_OK, new Intent().putExtra("flag", flag));
					finish();
				}
			}
		};
		// The dialog opens before the request starts; the callback closes it on every outcome.
		DialogUtil.showProgressDialog(this, "正在处理…");
		if (flag == 1) {
			CommitteeApi.agreeCommittee(this, inviter, inviteMsg.getComId(), callBack);
		} else {
			CommitteeApi.refuseCommittee(this, inviter, inviteMsg.getComId(), callBack);
		}
	}
}
