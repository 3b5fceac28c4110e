/*
 * Shows one pending friend or join-group request and lets the user accept or decline it, returning
 * result 1 or 2 to the caller. onCreate reads the request from the intent extras and looks up its
 * group id in the local invite table; that id decides every later branch. Accepting calls the
 * server through one shared callback, and only a friend request then saves the sender as a local
 * contact and sends the command message. Declining makes no server call and just returns result 2.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.addfriend.AddFriendsApi;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.db.InviteMessgeDao;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

/**
 * 一条待处理的好友申请（或入群申请）：同意返回结果 1，拒绝返回 2。
 * 同意好友申请：加为好友（UsrFriendAdd），存为本地联系人，再发命令消息 laissezPasserToAddFriends 让对方也加上我；
 * 同意入群申请：把对方加进群（GroupAction add_userToGroup）。
 */
public class InviteMsgDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final int RESULT_AGREED = 1;
	private static final int RESULT_REFUSED = 2;
	private String from;
	private FriendBean user;
	/** 入群申请时的群 id（从申请记录里取），好友申请为 null */
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_msg_detail);
		Bundle extras = getIntent().getExtras();
		// Defaults to -1 when absent, so no stored record matches, groupId stays null and the
		// request is treated as a friend request.
		int msgId = extras.getInt("msgid", -1);
		from = extras.getString("from");
		user = (FriendBean) extras.getSerializable("user");
		// Scans every stored invite with no break, so if ids repeat the last matching record's
		// group id wins.
		for (InviteMessage msg : new InviteMessgeDao(this).getMessagesList()) {
			if (msg.getId() == msgId) {
				groupId = msg.getGroupId();
			}
		}
		ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(this, extras.getString("picUrl")), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, avatar));
		((TextView) findViewById(R.id.tv_name)).setText(extras.getString("from_cn"));
		// An empty or null group id means a friend request; agree() uses the same test to pick the
		// server call and to decide whether addFriend runs.
		boolean joinGroup = !TextUtils.isEmpty(groupId);
		((TextView) findViewById(R.id.tv_title)).setText(joinGroup ? "入群申请" : "好友申请");
		((TextView) findViewById(R.id.tv_subject)).setText(joinGroup ? "申请加入群聊" : "请求加你为好友");
		String reason = extras.getString("reason");
		((TextView) findViewById(R.id.tv_reason)).setText(TextUtils.isEmpty(reason) ? "（无验证信息）" : reason);
		avatar.setOnClickListener(this);
		findViewById(R.id.btn_agree).setOnClickListener(this);
		findViewById(R.id.btn_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The avatar opens the profile only when a FriendBean was passed in the extras.
		if (id == R.id.iv_avatar && user != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			IntentUtil.startActivity(this, NeighborDetailActivity.class, bundle);
		} else if (id == R.id.btn_agree) {
			agree();
		} else if (id == R.id.btn_refuse) {
			setResult(RESULT_REFUSED);
			finish();
		}
	}

	private void agree() {
		DialogUtil.showProgressDialog(this, "正在处理…");
		final String myWkId = BaseApplication.getAuser().getWkId();
		// One callback serves both requests: errorCode -1 or no response shows the generic failure
		// text, a server errorcode other than "00" shows the server msg, and only "00" counts as
		// success; the progress dialog is closed first in every case.
		IApiCallBack callBack = new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode == -1 || response == null) {
					ToastUtil.showToast(InviteMsgDetailActivity.this, getString(R.string.fail_access));
				} else if (!"00".equals(response.optString("errorcode"))) {
					ToastUtil.showToast(InviteMsgDetailActivity.this, response.optString("msg"));
				} else {
					// The contact is saved only after the server accepted, and only for friend
					// requests; a join-group accept just returns result 1.
					if (TextUtils.isEmpty(groupId)) {
						addFriend(myWkId);
					}
					setResult(RESULT_AGREED);
					finish();
				}
			}
		};
		if (TextUtils.isEmpty(groupId)) {
			AddFriendsApi.AddFriends(this, myWkId, from, callBack);
		} else {
			GroupApi.addUserToGroup(this, groupId, new String[] { from }, callBack);
		}
	}

	/** 存为本地联系人，并通知对方（对方收到后也把我加为好友） */
	private void addFriend(String myWkId) {
		// Copies profile fields from the passed FriendBean when present, then sets wkId and
		// username to the sender id so the contact is keyed by it even without a bean.
		HXFriend friend = new HXFriend();
		if (user != null) {
			friend.getFriendBean(user);
		}
		friend.setWkId(from);
		friend.setUsername(from);
		FriendUtil.setUserHearder(from, friend);
		BaseApplication.getInstance().addContact(friend);
		// The reply to this notification is ignored, so a failed send shows no error and does not
		// undo the saved contact.
		CMDMessageApi.sendContactMessages(this, "laissezPasserToAddFriends", from, myWkId, "", new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
			}
		});
	}
}
