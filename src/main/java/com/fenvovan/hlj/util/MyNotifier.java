/*
 * Posts two status-bar notifications from one shared instance: a summary of new chat messages and
 * a notice for friend applications. onNewMsg adds one to a per-conversation counter and re-posts
 * the summary with an alert. cancelNewMessageNotification drops one conversation and either clears
 * the summary or re-posts it silently with what is left, and reset clears both kinds. All posting
 * goes through notify, which reads the user's settings and the quiet-hours window to pick sound
 * and vibration, and on Android 8.0 and later a matching channel.
 */
package com.fenvovan.hlj.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hzd.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通知栏提醒：新消息（id 341）与好友申请（id 365），按“我的-设置”中的开关提醒。
 * 新消息按会话计数（单聊以对方 username，群聊以群 id），会话被删除或读过后可单独撤销。
 */
public class MyNotifier {
	/**
	 * Fixed ids, so each new post replaces the previous notification of the same kind. They are
	 * also used as the PendingIntent request codes.
	 */
	private static final int NEW_MESSAGE_ID = 341;
	private static final int APPLY_ID = 365;
	/**
	 * On Android 8.0 and later a channel keeps the sound and vibration it was first created with.
	 * notify therefore uses one channel id per combination.
	 */
	private static final String CHANNEL_ID = "hzd_message";
	private static final String CHANNEL_QUIET_ID = "hzd_message_quiet";
	private static final String CHANNEL_VIBRATE_ID = "hzd_message_vibrate";
	private static final String CHANNEL_SOUND_VIBRATE_ID = "hzd_message_sound_vibrate";

	private static MyNotifier instance;

	/** 会话键 -> 未提醒完的消息数 */
	private final Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
	/**
	 * Number of apply notices since the last cancel or reset. Above 1, the notice text switches to
	 * a count.
	 */
	private int applyCount;

	public static synchronized MyNotifier getInstance() {
		if (instance == null) {
			instance = new MyNotifier();
		}
		return instance;
	}

	/** 收到一条新消息。关闭“接收新消息”时不提醒 */
	public synchronized void onNewMsg(EMMessage message) {
		SettingConfigBean config = BaseApplication.getSettingConfigBean();
		// A missing config counts as receiving enabled.
		if (config != null && config.getReceiveNewMsg() == 0) {
			return;
		}
		// Group messages are keyed by the group (the message's recipient) and single chats by the
		// sender. These match the names callers pass to cancelNewMessageNotification.
		String name = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		String key = key(message.getChatType(), name);
		Integer count = unread.get(key);
		// Example: a second message from the same contact turns 1 into 2, and the summary is
		// rebuilt from the whole map.
		unread.put(key, count == null ? 1 : count + 1);
		showNewMessage(true);
	}

	/** 收到一条好友申请或通知，text 为显示的内容 */
	public synchronized void onNewApply(String text) {
		applyCount++;
		// Example: the first apply shows text as given. The second one shows "2条新的申请与通知" and
		// ignores text.
		notify(APPLY_ID, applyCount > 1 ? applyCount + "条新的申请与通知" : text, true);
	}

	/** 撤销某个会话的新消息提醒；其他会话还有未提醒的消息时，通知栏改为剩下的数目 */
	public synchronized void cancelNewMessageNotification(EMMessage.ChatType chatType, String username) {
		// An unknown conversation changes nothing, so nothing is re-posted or alerted.
		if (unread.remove(key(chatType, username)) == null) {
			return;
		}
		if (unread.isEmpty()) {
			manager().cancel(NEW_MESSAGE_ID);
		} else {
			// alert is false, so the remaining count updates without sound or vibration.
			showNewMessage(false);
		}
	}

	public synchronized void cancelAllApplyNotification() {
		applyCount = 0;
		manager().cancel(APPLY_ID);
	}

	/** 清空全部提醒（退出登录时） */
	public synchronized void reset() {
		unread.clear();
		applyCount = 0;
		manager().cancel(NEW_MESSAGE_ID);
		manager().cancel(APPLY_ID);
	}

	private void showNewMessage(boolean alert) {
		SettingConfigBean config = BaseApplication.getSettingConfigBean();
		String text;
		// Example: unread {A:2, B:1} gives "2个联系人发来3条消息". With the detail switch off, only a fixed
		// line is shown.
		if (config == null || config.getReceiveMsgDetail() == 1) {
			int total = 0;
			for (int n : unread.values()) {
				total += n;
			}
			text = unread.size() + "个联系人发来" + total + "条消息";
		} else {
			text = "你收到了新消息";
		}
		notify(NEW_MESSAGE_ID, text, alert);
	}

	private void notify(int id, String text, boolean alert) {
		Context context = BaseApplication.getInstance();
		SettingConfigBean config = BaseApplication.getSettingConfigBean();
		int defaults = 0;
		// When alert is false or it is quiet time, defaults stays 0. The post is then silent and
		// on Android 8.0 and later goes to the quiet channel.
		if (alert && !isQuietTime(config)) {
			if (config == null || config.getSoundSwitch() == 1) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (config == null || config.getVibrate() == 1) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 8.0 起响铃与震动由渠道决定：按响铃、震动的组合走各自的渠道，不提醒的走静音渠道
			String channel = defaults == 0 ? CHANNEL_QUIET_ID
					: defaults == Notification.DEFAULT_SOUND ? CHANNEL_ID
					: defaults == Notification.DEFAULT_VIBRATE ? CHANNEL_VIBRATE_ID : CHANNEL_SOUND_VIBRATE_ID;
			// Example: sound on and vibration off give DEFAULT_SOUND alone and the hzd_message
			// channel, while both on give the sound-and-vibrate channel. Creating a channel whose
			// id already exists leaves its sound and vibration as first set, so the id alone
			// decides them.
			NotificationChannel nc = new NotificationChannel(channel, context.getString(R.string.app_name),
					defaults != 0 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
			if ((defaults & Notification.DEFAULT_SOUND) == 0) {
				// Without this, a new channel plays the default notification sound.
				nc.setSound(null, null);
			}
			nc.enableVibration((defaults & Notification.DEFAULT_VIBRATE) != 0);
			manager().createNotificationChannel(nc);
			builder = new Notification.Builder(context, channel);
		} else {
			// Before 8.0 the sound and vibration flags go on the notification itself.
			builder = new Notification.Builder(context).setDefaults(defaults);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		// The launch intent can be null, and then the notification has no tap action.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// From Android 12, a PendingIntent must state its mutability.
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
		}
		manager().notify(id, builder.build());
	}

	/** 免打扰：开启且现在落在 [开始, 结束) 分钟区间内（可跨零点）时不响铃不震动 */
	private static boolean isQuietTime(SettingConfigBean config) {
		if (config == null || config.getDistrict() != 1) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		// Minute of the day, 0 to 1439.
		long minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		long start = config.getStartTime();
		long end = config.getEndTime();
		// Example: start 1320 (22:00) and end 420 (07:00) wrap past midnight, so 23:30 (1410) and
		// 06:59 (419) are quiet and 07:00 is not. When start equals end, the window is empty.
		if (start <= end) {
			return minute >= start && minute < end;
		}
		return minute >= start || minute < end;
	}

	private static String key(EMMessage.ChatType chatType, String username) {
		// The chat type's name is prepended, so the same name in a single chat and a group chat
		// keeps separate counts.
		return chatType + ":" + username;
	}

	private static NotificationManager manager() {
		// Looked up from the application each time it is needed.
		return (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
