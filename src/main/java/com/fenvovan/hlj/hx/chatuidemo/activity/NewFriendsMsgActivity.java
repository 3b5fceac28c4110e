/*
 * Shows one list that merges committee notices from NoticeCommitteeDBHelper with friend
 * invitations from InviteMessgeDao, all held in msgList behind a NewFriendsMsgAdapter. onCreate
 * turns notices straight into InviteMessage rows, then resolves each invitation sender to an
 * HXFriend. It looks in the contact cache and the local database first, and sends one
 * GetUserInfosApi request when any sender is missing. Both paths pass the friend list to handler,
 * which attaches senders to their messages and sorts the list. Clicks open invitation or committee
 * detail screens for a result, and onActivityResult writes the outcome back through thisMsg or
 * noticeMsg, which the click must set first.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.fenvovan.hlj.bean.userinfos.AusersBean;
import com.fenvovan.hlj.db.HXFriendDBHelper;
import com.fenvovan.hlj.db.NoticeCommitteeDBHelper;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.fenvovan.hlj.hx.chatuidemo.db.InviteMessgeDao;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.MyNotifier;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.StringUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class NewFriendsMsgActivity extends BaseActivity {

	/**
	 * Request code for the committee notice screen; onActivityResult reads the returned flag only
	 * under this code, while invitation details are started with code 0.
	 */
	private static int COMMITEEREQUESTCODE = 100;
	private ListView listView;
	private NewFriendsMsgAdapter adapter;
	private InviteMessgeDao messgeDao;

	/**
	 * Raw invitations from the DAO; a row reaches msgList only once handler finds its sender, so
	 * msgs and msgList can differ.
	 */
	List<InviteMessage> msgs;

	private TextView clear_btn;

	private InviteMessage thisMsg;

	private ProgressDialog dialog;

	/**
	 * Backing list shared with the adapter: notices are added in onCreate, invitations later in
	 * handler, and the clear button empties it in place so the adapter keeps the same reference.
	 */
	List<InviteMessage> msgList = new ArrayList<>();
	List<NoticeOfCommitteeBean> noticeList = new ArrayList<>();

	/**
	 * Row index of the last opened committee notice; -1 means none was opened, which keeps
	 * onActivityResult from touching noticeMsg.
	 */
	private int position = -1;

	private InviteMessage noticeMsg;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);

		listView = (ListView) findViewById(R.id.list);
		clear_btn = (TextView) findViewById(R.id.clear_btn);
		messgeDao = new InviteMessgeDao(this);
		msgs = messgeDao.getMessagesList();
		try {
			NoticeCommitteeDBHelper.getInstance(this).updateAllRead();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		try {
			noticeList = NoticeCommitteeDBHelper.getInstance(this).getNoticeList();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Each notice becomes an InviteMessage with NOTICE status so the adapter can show notices
		// and invitations in one list.
		for (NoticeOfCommitteeBean e : noticeList) {
			InviteMessage m = new InviteMessage();
			HXFriend user = new HXFriend();
			user.setWkId(e.getWkId());
			user.setName(e.getUsrName());
			user.setPicUrl(e.getUsrPic());
			m.setAuser(user);
			m.setReason(e.getContent());
			m.setFrom(e.getUsrName());
			m.setTime(e.getTime());
			m.setComId(e.getComId());
			m.setType(e.getType());
			m.setStatus(InviteMessage.InviteMesageStatus.NOTICE);
			m.setFlag(e.getFlag());
			m.setSubject(e.getSubject());
			m.setPrimaryKey(e.getPrimaryKey());
			msgList.add(m);
		}
		adapter = new NewFriendsMsgAdapter(this, 1, msgList);
		listView.setAdapter(adapter);

		//获取新的好友信息
		Boolean isNeedGetData = false;
		List<HXFriend> hxFriendList = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		// sb collects every sender quoted and comma-terminated, so senders a and b give
		// "'a','b',"; checking for the quoted form skips a repeat lookup for a sender already
		// seen.
		for (InviteMessage inviteMessage :msgs) {
			if (!sb.toString().contains("'" + inviteMessage.getFrom() + "'")) {
				// Once one sender is missing locally, the server request will fetch every listed
				// sender, so further cache and database lookups are skipped.
				if (!isNeedGetData) { //少一次循环
					if (BaseApplication.getInstance().getContactList()
							.containsKey(inviteMessage.getFrom())) {
						hxFriendList.add(BaseApplication.getInstance().getContactList().get(inviteMessage.getFrom()));
					} else {
						HXFriend hxFriend = null;
						try {
							hxFriend = HXFriendDBHelper.getInstance(this).getFriendListByWkId(inviteMessage.getFrom());
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (hxFriend != null) {
							hxFriendList.add(hxFriend);
						} else {
							isNeedGetData = true;
						}
					}
				}
			}
			sb.append("'" + inviteMessage.getFrom() + "',");
		}
		// With no invitations sb is empty and nothing needs fetching, so the locally found list,
		// possibly empty, goes straight to handler.
		if (!isNeedGetData || StringUtil.isEmpty(sb.toString())) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = hxFriendList;
			handler.sendMessage(msg);
		} else {
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading_str));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Drops the trailing comma, turning "'a','b'," into "'a','b'" for the request.
			String names = sb.substring(0, sb.length() - 1);
			GetUserInfosApi.getUserInfos(NewFriendsMsgActivity.this, "PersonalInfo", names, new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					// An errorCode of -1 means the request failed and only a toast is shown; rows
					// are added only when the body carries error code "00" and a response, and the
					// dialog is dismissed on every path.
					if (errorCode != -1) {
						ResponseBean resp = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
						if (resp.getErrorcode().equals("00")) {
							AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
							if (ausersbean != null && ausersbean.getResponse() != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = ausersbean.getResponse().getItem();
								handler.sendMessage(msg);
							}
						}
					} else {
						ToastUtil.showToast(NewFriendsMsgActivity.this, getString(R.string.fail_access));
					}
					dialog.dismiss();
				}
			});
		}

		//全部置为已读
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (InviteMessage msg:msgs) {
					if (msg.getRead() != 1) {
						ContentValues values = new ContentValues();
						values.put("read", 1);
						messgeDao.updateMessage(msg.getId(), values);
					}
				}
			}
		}).start();
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InviteMessage iMsg = msgList.get(position);
				// Invitations still awaiting a decision open the detail screen; thisMsg is kept so
				// onActivityResult can update that row.
				if (InviteMessage.InviteMesageStatus.NOTICE != iMsg.getStatus() && iMsg.getStatus() != InviteMessage.InviteMesageStatus.BEREFUSED &&
						iMsg.getStatus() != InviteMessage.InviteMesageStatus.BEAGREED &&
						iMsg.getStatus() != InviteMessage.InviteMesageStatus.AGREED &&
						iMsg.getStatus() != InviteMessage.InviteMesageStatus.REFUSED &&
						iMsg.getStatus() != InviteMessage.InviteMesageStatus.NOVALIDATION && iMsg.getStatus()
						!= InviteMessage.InviteMesageStatus.ADDBYINVITECODE) {
					Bundle bundle = new Bundle();
					bundle.putInt("msgid", iMsg.getId());
					bundle.putString("from_cn", iMsg.getAuser().getName());
					bundle.putString("from", iMsg.getAuser().getWkId());
					bundle.putString("picUrl", iMsg.getAuser().getPicUrl());
					bundle.putString("reason", iMsg.getReason());
					bundle.putSerializable("user", iMsg.getAuser().parseToFriendBean());
					thisMsg = iMsg;
					IntentUtil.startActivityForResult(NewFriendsMsgActivity.this, InviteMsgDetailActivity.class, 0, bundle);
				} else if (InviteMessage.InviteMesageStatus.NOTICE == iMsg.getStatus() && iMsg.getType() == 1 && iMsg.getFlag() == 0) {
					//委员会通知一条通知内容时
					NewFriendsMsgActivity.this.position = position;
					noticeMsg = iMsg;
					Bundle bundle = new Bundle();
					bundle.putSerializable("inviteMsg", iMsg);
					IntentUtil.startActivityForResult(NewFriendsMsgActivity.this, InviteMsgDetailOfCommitteeActivity.class, COMMITEEREQUESTCODE, bundle);
				} else {
					// 进入群详情
					if (!TextUtils.isEmpty(iMsg.getGroupId())) {
						PageJumplUtil.getInstance(NewFriendsMsgActivity.this).toGroupDetailActivity(iMsg.getGroupId());
					} else {
						PageJumplUtil.getInstance(NewFriendsMsgActivity.this).toUserDetailActivity(iMsg.getFrom());
					}
				}
			}
		});

		clear_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messgeDao.deleteMessage();
				try {
					NoticeCommitteeDBHelper.getInstance(NewFriendsMsgActivity.this).clearList();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Empties the shared list in place rather than replacing it, since the adapter
				// holds this instance.
				msgList.removeAll(msgList);
				adapter.notifyDataSetChanged();
			}
		});

		reset();

	}

	/**
	 * Created on the UI thread, so both the local path and the network callback change msgList and
	 * the adapter there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1 && msg.obj != null) {
				List<HXFriend> users = (List<HXFriend>) msg.obj;
				if (users != null && users.size() > 0) {
					for (HXFriend auser : users) {
						// A sender can have several invitations, so every message from that sender
						// gets the friend attached and is added.
						for (InviteMessage inviteMessage : msgs) {
							if (inviteMessage.getFrom().equals(auser.getWkId())) {
								InviteMessage inviteMessageBean = inviteMessage;
								inviteMessageBean.setAuser(auser);
								msgList.add(inviteMessageBean);
							}
						}
					}
					// Newest first by time, with ties broken by sender id in ascending order, so
					// times 200 and 100 put 200 first. Notices already in msgList are sorted along
					// with the invitations. The sort runs only when at least one user came back,
					// so otherwise notices keep database order.
					Collections.sort(msgList, new Comparator<InviteMessage>() {

						@Override
						public int compare(InviteMessage lhs, InviteMessage rhs) {
							return lhs.getTime() > rhs.getTime() ? -1 : lhs.getTime() < rhs.getTime() ? 1 : lhs.getFrom().compareTo(rhs.getFrom());
						}
					});
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * 返回
	 *
	 * @param view
	 */
	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Zeroes the unread count on the "item_new_friends" contact entry, saves it through the SDK
	 * model and cancels pending application notifications, so the badge clears once this screen
	 * opens.
	 */
	private void reset() {
		HXFriend friend = (HXFriend) BaseApplication.getInstance().getContactList().get("item_new_friends");
		if (friend != null) {
			friend.setUnreadMsgCount(0);
			BaseApplication.hxSDKHelper.getModel().updateContact(friend);
		}
		MyNotifier.getInstance().cancelAllApplyNotification();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentValues values = new ContentValues();

		// Result code 1 means agreed and 2 means refused. The status is stored as the enum ordinal
		// and also set on thisMsg, so the row redraws without a reload. These branches check only
		// resultCode, not requestCode.
		if (resultCode == 1) {
			values.put("status", InviteMessage.InviteMesageStatus.AGREED.ordinal());
			messgeDao.updateMessage(thisMsg.getId(), values);
			thisMsg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
		} else if (resultCode == 2) {
			values.put("status", InviteMessage.InviteMesageStatus.REFUSED.ordinal());
			messgeDao.updateMessage(thisMsg.getId(), values);
			thisMsg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
		}
		// The committee screen returns its new flag under RESULT_OK; a missing extra gives -1.
		if (requestCode == COMMITEEREQUESTCODE && resultCode == RESULT_OK && this.position != -1) {
			int flag = data.getIntExtra("flag", -1);
			noticeMsg.setFlag(flag);
		}
		adapter.notifyDataSetChanged();
	}
}
