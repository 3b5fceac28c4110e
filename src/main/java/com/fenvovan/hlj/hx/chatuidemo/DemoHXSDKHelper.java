/*
 * Runs the app's chat layer on top of the base helper. SDK events and contact callbacks are posted
 * to the main thread. Command messages are turned into stored notices, invites or contact changes,
 * and each ends in a CMD_TOAST_BROADCAST. The contact cache belongs to one logged-in wkId and is
 * reloaded from the model when that user changes, with the three fixed rows added if missing. A
 * lifecycle counter tracks whether any activity is started, and ordinary messages raise a
 * notification only when none is.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.bean.car.IllegalNoticeBean;
import com.fenvovan.hlj.bean.car.IllegalQueryBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.circle.NeighborCircleMsgBean;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.bean.circle.bean.NeighborCirclePraise;
import com.fenvovan.hlj.bean.committee.notice.NoticeOfCommitteeBean;
import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.bean.wallet.WalletNoticeBean;
import com.fenvovan.hlj.db.IllegalDBHelper;
import com.fenvovan.hlj.db.IllegalDBHelperSecond;
import com.fenvovan.hlj.db.NoticeCommitteeDBHelper;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.db.circle.CircleMsgDBHelper;
import com.fenvovan.hlj.db.wallet.WalletDBHelper;
import com.fenvovan.hlj.hx.applib.controller.HXSDKHelper;
import com.fenvovan.hlj.hx.applib.model.DefaultHXSDKModel;
import com.fenvovan.hlj.hx.chatuidemo.db.InviteMessgeDao;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.fenvovan.hlj.util.FriendUtil;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本应用的聊天 SDK 助手：联系人列表（含"申请与通知""群聊""邻居"三个固定行），
 * 以及服务器经聊天通道发来的命令消息。
 * <p>
 * 命令消息：CmdMessageBody 的 action 为动作，发送者为 from；属性 "message" 为附言，"groupId" 为群，
 * "obj"（JSONObject）为通知对象（违章 IllegalNoticeBean、车险 NoticeInsurancesBean、钱包 WalletNoticeBean、
 * 业委会 NoticeOfCommitteeBean、邻居圈评论/回复 NeighborCircleCom、点赞/取消点赞 NeighborCirclePraise）。
 * 处理完后发广播 Constant.CMD_TOAST_BROADCAST，extra "action" 为该动作；邻居圈的 "1""2" 另带 "com"，
 * "3""6" 另带 "circlePraise"。
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private static final String TAG = "DemoHXSDKHelper";

	/** 内存中的联系人（以 username 为键），contactOwner 为其所属的登录用户 */
	private Map<String, HXFriend> contactList;
	/**
	 * Together with contactList being null, a mismatch here makes getContactList reload the cache.
	 */
	private String contactOwner;

	/**
	 * Main-thread handler; the SDK callbacks post onto it, so the cache and invite handling run on
	 * one thread.
	 */
	private Handler handler;
	/** 已启动未停止的界面数，为 0 时应用在后台 */
	private int startedActivities;

	@Override
	public synchronized boolean onInit(Context context) {
		// The cache and counter are reset so a repeated onInit starts fresh; the counter starts at
		// zero, as if no screen were started.
		contactList = null;
		startedActivities = 0;
		// Only an Application can register lifecycle callbacks; with another context the counter
		// stays 0 and the app always counts as in the background.
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(new ForegroundCounter());
		}
		return super.onInit(context);
	}

	@Override
	protected DefaultHXSDKModel createModel() {
		// Called from super.onInit, where appContext has already been set.
		return new HljHXSDKModel(appContext);
	}

	@Override
	public HljHXSDKModel getModel() {
		// The cast holds because createModel makes an HljHXSDKModel.
		return (HljHXSDKModel) hxModel;
	}

	@Override
	protected void initListener() {
		// Created before any listener is registered, so every callback below can post to it.
		handler = new Handler(Looper.getMainLooper());
		// 事件在发送方的线程里到达，转到主线程处理
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(final EMNotifierEvent event) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						onChatEvent(event);
					}
				});
			}
		}, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage, EMNotifierEvent.Event.EventNewMessage,
				EMNotifierEvent.Event.EventOfflineMessage });
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			@Override
			public void onContactAdded(final List<String> usernames) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (String username : usernames) {
							// Only usernames not yet in the cache are fetched from the server;
							// known contacts are left as they are.
							if (!getContactList().containsKey(username)) {
								addFriendFromServer(username);
							}
						}
					}
				});
			}

			@Override
			public void onContactDeleted(final List<String> usernames) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (String username : usernames) {
							// Each removed username also loses its conversation, as removeContact
							// shows.
							removeContact(username);
						}
					}
				});
			}

			@Override
			public void onContactInvited(String username, String reason) {
				// Invite, agree and refuse all go through postInvite, which saves the invite and
				// broadcasts action AddContactApply whatever the status.
				postInvite(username, reason, InviteMesageStatus.BEINVITED);
			}

			@Override
			public void onContactAgreed(String username) {
				postInvite(username, null, InviteMesageStatus.BEAGREED);
			}

			@Override
			public void onContactRefused(String username) {
				postInvite(username, null, InviteMesageStatus.BEREFUSED);
			}
		});
	}

	private void postInvite(final String from, final String reason, final InviteMesageStatus status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Events that arrive after logout are dropped.
				if (BaseApplication.getAuser() != null) {
					saveInvite(from, reason, null, status);
					sendCmdBroadcast(new Intent(Constant.CMD_TOAST_BROADCAST).putExtra("action", "AddContactApply"));
				}
			}
		});
	}

	/**
	 * 命令消息交给 onCmdMessage；新消息在应用不在前台时提醒
	 */
	private void onChatEvent(EMNotifierEvent event) {
		// Command messages are always handled; other messages raise a notification only when no
		// activity is started and a user is logged in.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage) {
			onCmdMessage((EMMessage) event.getData());
		} else if (startedActivities <= 0 && BaseApplication.getAuser() != null) {
			// EventNewMessage carries one EMMessage while EventOfflineMessage carries a list, so
			// the single one is wrapped to share the loop.
			List<EMMessage> messages = event.getEvent() == EMNotifierEvent.Event.EventNewMessage
					? Collections.singletonList((EMMessage) event.getData()) : (List<EMMessage>) event.getData();
			for (EMMessage message : messages) {
				getNotifier().onNewMsg(message);
			}
		}
	}

	/**
	 * 处理一条命令消息：存通知、改联系人，然后发广播
	 */
	void onCmdMessage(EMMessage message) {
		Auser auser = BaseApplication.getAuser();
		// Without a user or with a non-command body, the method returns without a broadcast.
		if (auser == null || !(message.getBody() instanceof CmdMessageBody)) {
			return;
		}
		String action = ((CmdMessageBody) message.getBody()).action;
		String from = message.getFrom();
		// A missing message attribute yields an empty string, not null.
		String reason = message.getStringAttribute("message", "");
		String data = null;
		try {
			// getJSONObjectAttribute throws when obj is absent; data then stays null.
			data = message.getJSONObjectAttribute("obj").toString();
		} catch (EaseMobException e) {
			// 这条命令不带对象
		}
		if (getModel().isDebugMode()) {
			Log.d(TAG, "cmd " + action + " from " + from + ": " + data);
		}
		// The intent is built before the branches so the circle cases can add extras, and it is
		// sent after the try for every action, including unknown ones.
		Intent intent = new Intent(Constant.CMD_TOAST_BROADCAST);
		intent.putExtra("action", action);
		try {
			if ("AddContactApply".equals(action)) {
				saveInvite(from, reason, null, InviteMesageStatus.BEINVITED);
			} else if ("ApplyJoinGroupChat".equals(action)) {
				// Only group applications keep a group id, read from the groupId attribute; the
				// other invites store null.
				saveInvite(from, reason, message.getStringAttribute("groupId", null), InviteMesageStatus.BEAPPLYED);
			} else if ("laissezPasserToAddFriends".equals(action)) {
				// 对方不需验证，直接成为好友
				saveInvite(from, reason, null, InviteMesageStatus.NOVALIDATION);
				// The invite is recorded first, then the new friend's profile is fetched and
				// saved.
				addFriendFromServer(from);
			} else if ("DeleteContact".equals(action)) {
				removeContact(from);
			} else if ("committeeNoticeAction".equals(action)) {
				NoticeOfCommitteeBean notice = FastJsonUtil.parseObject(data, NoticeOfCommitteeBean.class);
				if (notice != null) {
					// The committee helper stamps the owner and unread value itself, so nothing is
					// set here.
					NoticeCommitteeDBHelper.getInstance(appContext).insertNotice(notice);
					onNewApply("收到新的业委会通知");
				}
			} else if ("IllegalMessage".equals(action)) {
				IllegalNoticeBean notice = FastJsonUtil.parseObject(data, IllegalNoticeBean.class);
				if (notice != null) {
					// Illegal-record and insurance notices get the owner set here; the committee
					// and wallet helpers set it inside insertNotice.
					notice.setWkId(auser.getWkId());
					IllegalDBHelper.getInstance(appContext).insertIllegal(notice);
					// 违章查询另存一份（聊天列表里的违章通知可被删除）
					IllegalQueryBean query = FastJsonUtil.parseObject(data, IllegalQueryBean.class);
					query.setWkId(auser.getWkId());
					IllegalDBHelperSecond.getInstance(appContext).insertIllegal(query);
				}
			} else if ("CarInsurance".equals(action)) {
				NoticeInsurancesBean notice = FastJsonUtil.parseObject(data, NoticeInsurancesBean.class);
				if (notice != null) {
					notice.setWkId(auser.getWkId());
					// Insurance notices are stored with unRead 1.
					notice.setUnRead(1);
					NoticeInsuranceDBHelper.getInstance(appContext).insertInsurance(notice);
				}
			} else if ("money_pool_action".equals(action)) {
				WalletNoticeBean notice = FastJsonUtil.parseObject(data, WalletNoticeBean.class);
				if (notice != null) {
					WalletDBHelper.getInstance(appContext).insertNotice(notice);
				}
			} else if ("1".equals(action) || "2".equals(action)) {
				// 邻居圈评论、回复
				intent.putExtra("com", FastJsonUtil.parseObject(data, NeighborCircleCom.class));
				// Comments and replies ("1", "2") always store an unread circle message.
				saveCircleMsg(from, message.getMsgTime());
			} else if ("3".equals(action) || "6".equals(action)) {
				// 点赞、取消点赞
				intent.putExtra("circlePraise", FastJsonUtil.parseObject(data, NeighborCirclePraise.class));
				// Of the praise actions only "3" stores a message; "6" only broadcasts the praise
				// object.
				if ("3".equals(action)) {
					saveCircleMsg(from, message.getMsgTime());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		sendCmdBroadcast(intent);
	}

	private void sendCmdBroadcast(Intent intent) {
		appContext.sendBroadcast(intent);
	}

	/**
	 * 存一条好友申请/入群申请，同一人之前的申请被替换
	 */
	private void saveInvite(String from, String reason, String groupId, InviteMesageStatus status) {
		// A new DAO per call; deleting by from first keeps one invite per sender, the latest.
		InviteMessgeDao dao = new InviteMessgeDao(appContext);
		dao.deleteMessage(from);
		InviteMessage msg = new InviteMessage();
		msg.setFrom(from);
		msg.setReason(reason);
		msg.setGroupId(groupId);
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(status);
		dao.saveMessage(msg);
		// The status picks the notification text; NOVALIDATION and any other status fall to the
		// default.
		switch (status) {
		case BEINVITED:
			onNewApply("收到新的好友申请");
			break;
		case BEAPPLYED:
			onNewApply("收到新的入群申请");
			break;
		case BEAGREED:
			onNewApply("对方同意了你的好友申请");
			break;
		case BEREFUSED:
			onNewApply("对方拒绝了你的好友申请");
			break;
		default:
			onNewApply("有新朋友加你为好友");
			break;
		}
	}

	/** "申请与通知"行的未读数加一，通知栏提醒 */
	private void onNewApply(String text) {
		// The count lives only on the in-memory row, which getContactList adds whenever a user is
		// logged in.
		HXFriend newFriends = getContactList().get(Constant.NEW_FRIENDS_USERNAME);
		if (newFriends != null) {
			newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
		}
		getNotifier().onNewApply(text);
	}

	/** 别人评论或赞了我：邻居圈未读消息 */
	private void saveCircleMsg(String from, long time) throws SQLException {
		// The user's own actions are not recorded; for example, praising my own dynamic stores
		// nothing.
		if (from != null && !from.equals(BaseApplication.getAuser().getWkId())) {
			NeighborCircleMsgBean msg = new NeighborCircleMsgBean();
			msg.setContentId(from);
			msg.setTime(time);
			CircleMsgDBHelper.getInstance(appContext).insertMsg(msg);
		}
	}

	/** 从服务器取此人资料，存为好友 */
	private void addFriendFromServer(String wkId) {
		// The id is wrapped in single quotes before it is passed; for example, abc becomes 'abc'.
		FriendUtil.getFriendInfo2Database(appContext, "'" + wkId + "'", new FriendUtil.SimpleFriendInfoCallback());
	}

	/** 对方删了我：删本地联系人和会话 */
	private void removeContact(String wkId) {
		// The local contact is removed only if it is cached.
		HXFriend friend = getContactList().get(wkId);
		if (friend != null) {
			BaseApplication.getInstance().deleteContact(friend);
		}
		// The conversation is deleted even when no contact row was found.
		EMChatManager.getInstance().deleteConversation(wkId, false, true);
	}

	/**
	 * 当前登录用户的联系人；第一次取（或换了用户）时从库里读，并补上三个固定行
	 */
	public synchronized Map<String, HXFriend> getContactList() {
		Auser auser = BaseApplication.getAuser();
		if (auser == null) {
			// Without a user a fresh empty map is returned, so writes to it are lost and the cache
			// is left alone.
			return new HashMap<String, HXFriend>();
		}
		// Reload when nothing is cached or the cache belongs to another wkId, for example after
		// switching from account A to B.
		if (contactList == null || !auser.getWkId().equals(contactOwner)) {
			Map<String, HXFriend> list = getModel().getContactList();
			// The model may return null; an empty map spares callers a null check.
			contactList = list != null ? list : new HashMap<String, HXFriend>();
			contactOwner = auser.getWkId();
			// Fixed rows are added only when missing, so rows already loaded keep their unread
			// counts.
			addFixedRow(Constant.NEW_FRIENDS_USERNAME, "申请与通知");
			addFixedRow(Constant.GROUP_USERNAME, "群聊");
			addFixedRow(Constant.GROUP_NEIGHBOR, "邻居");
		}
		return contactList;
	}

	private void addFixedRow(String username, String name) {
		if (!contactList.containsKey(username)) {
			HXFriend row = new HXFriend();
			row.setUsername(username);
			row.setName(name);
			// The row is also written through the model before its header is set.
			getModel().addContact(row);
			row.setHeader("");
			contactList.put(username, row);
		}
	}

	public synchronized void setContactList(Map<String, HXFriend> contactList) {
		this.contactList = contactList;
		// The owner follows the current user, or is null without one; a null owner forces a reload
		// on the next getContactList once a user is present.
		this.contactOwner = BaseApplication.getAuser() != null ? BaseApplication.getAuser().getWkId() : null;
	}

	public synchronized boolean saveContactList(List<HXFriend> list) {
		// The cache is loaded before the merge; friends without a username are saved through the
		// model but not cached.
		Map<String, HXFriend> contacts = getContactList();
		boolean result = getModel().saveContactList(list);
		for (HXFriend friend : list) {
			if (friend.getUsername() != null) {
				contacts.put(friend.getUsername(), friend);
			}
		}
		return result;
	}

	/**
	 * 固定行只在内存里保留（库里它们没有 wkId，也不会被删）
	 */
	public synchronized boolean deleteContactList(List<HXFriend> list) {
		Map<String, HXFriend> contacts = getContactList();
		boolean result = getModel().deleteContactList(list);
		for (HXFriend friend : list) {
			// Only entries that FriendUtil.isPersion accepts are removed from the cache, which
			// keeps the fixed rows there.
			if (FriendUtil.isPersion(friend)) {
				contacts.remove(key(friend));
			}
		}
		return result;
	}

	public synchronized boolean deleteContact(HXFriend friend) {
		boolean result = getModel().deleteContact(friend);
		// The cache changes only when the model reports success.
		if (result) {
			getContactList().remove(key(friend));
		}
		return result;
	}

	public synchronized boolean addContact(HXFriend friend) {
		// The cache is loaded first so the new entry is not lost when a reload follows.
		Map<String, HXFriend> contacts = getContactList();
		boolean result = getModel().addContact(friend);
		if (result) {
			contacts.put(key(friend), friend);
		}
		return result;
	}

	public boolean insertMsFriend(HXFriend friend) {
		return getModel().insertMsFriend(friend);
	}

	private static String key(HXFriend friend) {
		// The key falls back to wkId when the username is null; for example, a friend with only
		// wkId x is stored under x.
		return friend.getUsername() != null ? friend.getUsername() : friend.getWkId();
	}

	/**
	 * Counts started minus stopped activities; onChatEvent treats 0 or less as being in the
	 * background.
	 */
	private class ForegroundCounter implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityStarted(Activity activity) {
			startedActivities++;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			startedActivities--;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	@Override
	public synchronized void logout(EMCallBack callback) {
		// Clearing the cache forces the next getContactList to reload from the model.
		contactList = null;
		super.logout(callback);
	}
}
