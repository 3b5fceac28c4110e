/*
 * Runs one single or group chat over the chat SDK's conversation for the id given in the extras.
 * refresh replaces the adapter's messages: it marks everything read, reloads the conversation and
 * scrolls to the end. It runs on resume, on each new or offline message event posted to the UI
 * thread, and after every send. Typed text and transfer notices both go out through sendMessage,
 * which sets the group type and the recipient. Unsent text is kept per conversation in the draft
 * cache between pause and create. The event listener, and for single chats the transfer receiver,
 * are registered in onCreate and released in onDestroy.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.TransferExt;
import com.fenvovan.hlj.bean.group.GMemberResponseBean;
import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.http.group.NewGroupApi;
import com.fenvovan.hlj.hx.applib.cache.DraftCache;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.Constant;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.Constants;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hlj.util.MyNotifier;
import com.fenvovan.hlj.util.NickUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UserInfoUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.wallet.BindingPhoneActivity;
import com.fenvovan.hzd.ui.wallet.GetCodeSetPswActivity;
import com.fenvovan.hzd.ui.wallet.usedInChat.TransferAccountsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天界面。extras：chatType（1 单聊，默认；2 群聊），单聊 userId（对方）和可选的 showName，
 * 群聊 groupId。消息来自聊天 SDK 的会话，打开和收到新消息时标为已读；未发出的文字存为草稿。
 * 群聊里输入 @ 选要提醒的群成员（打开时取群成员存到本地）；点文字消息全屏显示；单聊可转账（钱包）。
 * 背景为聊天设置里选的图片。
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	/**
	 * These are the chatType extra values; when the extra is missing, the chat is single.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Tags the @-picker launch so onActivityResult can recognise its answer.
	 */
	private static final int REQUEST_CODE_SELECT_REPLY = 1;

	private int chatType;
	/** 单聊为对方 wkId，群聊为群 id */
	private String toChatUsername;
	/**
	 * Fetched once in onCreate; each refresh reads its messages again.
	 */
	private EMConversation conversation;
	private TextView titleTv;
	private ListView listView;
	private EditText editText;
	private MessageAdapter adapter;
	private BroadcastReceiver transferReceiver;
	/**
	 * Receives a stranger's profile requested through getUser and redraws the title and rows with
	 * it. Start and fail leave the screen as it is.
	 */
	private UserInfoUtil.UserInfoCallback userInfoCallback = new UserInfoUtil.UserInfoCallback() {
		@Override
		public void onSuccess(HXFriend user) {
			setTitleName();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFail() {
		}
	};
	/**
	 * A single runnable is shared, so callbacks that may arrive off the UI thread can post a
	 * refresh.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		// Any chatType other than 2 reads the userId extra, so that id is the other person's and
		// not a group's.
		toChatUsername = getIntent().getStringExtra(chatType == CHATTYPE_GROUP ? "groupId" : "userId");
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		titleTv = (TextView) findViewById(R.id.name);
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		setTitleName();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		showChatBg();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageClick(adapter.getItem(position));
			}
		});

		// Restores the draft that onPause saved under this id and puts the cursor at its end.
		String draft = DraftCache.cacheData.get(toChatUsername);
		if (draft != null) {
			editText.setText(draft);
			editText.setSelection(draft.length());
		}
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 群聊里刚输入一个 @：选要提醒的人
				if (chatType == CHATTYPE_GROUP && count == 1 && s.charAt(start) == '@') {
					// count == 1 limits this to one inserted character. Typing "@" opens the
					// picker, but pasting "a@b" (count 3) or deleting does not. The pick is
					// inserted at the cursor in onActivityResult.
					startActivityForResult(new Intent(ChatActivity.this, SelectSpecialReplyActivity.class)
							.putExtra("groupId", toChatUsername), REQUEST_CODE_SELECT_REPLY);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (chatType == CHATTYPE_GROUP) {
			// Fills the local member table that the @ picker and group nicknames read.
			getGroupMembers();
		}
		if (chatType == CHATTYPE_SINGLE) {
			// Transfers are offered only in single chats.
			findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
			// 转账界面成功后发这个广播，带 transferExt：在会话里发一条转账消息
			transferReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					TransferExt ext = (TransferExt) intent.getSerializableExtra(Constant.MESSAGE_TRANSFER_ACCOUNTS);
					// Only transfers addressed to this chat's user are posted, so a chat screen
					// open with someone else ignores the broadcast.
					if (ext != null && toChatUsername.equals(ext.getToWkid())) {
						sendTransferMessage(ext);
					}
				}
			};
			// Registered only in single chats, which is why onDestroy checks for null before
			// unregistering.
			registerReceiver(transferReceiver, new IntentFilter(Constants.WALLET_BINDING_TOAST_BROADCAST));
		}
		// Both live and offline arrivals lead to a refresh; onDestroy must unregister this
		// listener.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also marks as read any messages that came in while another
		// screen was on top.
		refresh();
		// Clears the pending new-message notification for this conversation, using the chat type
		// that matches it.
		MyNotifier.getInstance().cancelNewMessageNotification(
				chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat, toChatUsername);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String text = editText.getText().toString();
		// An empty box removes the entry so an old draft is not restored later. Whitespace-only
		// text is still saved.
		if (text.length() > 0) {
			DraftCache.cacheData.put(toChatUsername, text);
		} else {
			DraftCache.cacheData.remove(toChatUsername);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().unregisterEventListener(this);
		if (transferReceiver != null) {
			unregisterReceiver(transferReceiver);
		}
	}

	/** 聊天设置里选的背景图（SettingConfigBean.chatBg，图片地址；空为默认） */
	private void showChatBg() {
		SettingConfigBean config = BaseApplication.getSettingConfigBean();
		// With no setting or an empty address, the list keeps its default background.
		if (config != null && !TextUtils.isEmpty(config.getChatBg())) {
			// Loaded asynchronously. The background changes only when the bitmap arrives, and a
			// failed load leaves it as it was.
			ImageLoader.getInstance().loadImage(config.getChatBg(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					listView.setBackground(new BitmapDrawable(getResources(), loadedImage));
				}
			});
		}
	}

	/** 取群成员存到本地（@ 选人和群名片读这张表） */
	private void getGroupMembers() {
		NewGroupApi.AllMemersBaseInfo(this, toChatUsername, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// errorCode -1 means the request failed, and nothing is written then.
				GMemberResponseBean bean = errorCode == -1 ? null : FastJsonUtil.parseObject(response.toString(), GMemberResponseBean.class);
				if (bean != null && bean.isSuccess() && bean.getResponse() != null) {
					try {
						// Writes the members under this group's id. A database error is only
						// logged, so the chat still opens.
						GMemberDBHelper.getInstance(ChatActivity.this).insertOrUpdateGMemberList(toChatUsername, bean.getResponse().getItem());
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 聊天 SDK 的新消息（在发送方的线程里到达） */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Posted to the UI thread because refresh touches views.
		runOnUiThread(refreshRunnable);
	}

	/** 重读会话里的消息，标为已读，滚到最后 */
	private void refresh() {
		// Marking read before the reload keeps the unread count cleared while this chat is
		// visible.
		conversation.markAllMessagesAsRead();
		adapter.messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		// count - 1 selects the newest message, so the list stays scrolled to the bottom after
		// each reload.
		listView.setSelection(adapter.getCount() - 1);
	}

	private void setTitleName() {
		String name = null;
		// The title order is: for a group, the SDK group's name. For a single chat, the passed
		// showName, then the user's show name, then their name. An empty result falls back to the
		// raw id.
		if (chatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			name = group != null ? group.getGroupName() : null;
		} else {
			name = getIntent().getStringExtra("showName");
			if (TextUtils.isEmpty(name)) {
				HXFriend friend = getUser(toChatUsername);
				name = !TextUtils.isEmpty(friend.getShowName()) ? friend.getShowName() : friend.getName();
			}
		}
		titleTv.setText(TextUtils.isEmpty(name) ? toChatUsername : name);
	}

	/** 好友，否则陌生人资料（取回后重画） */
	private HXFriend getUser(String wkId) {
		HXFriend friend = BaseApplication.getInstance().getContactList().get(wkId);
		// A stranger's profile comes from UserInfoUtil. It reports back through userInfoCallback,
		// which redraws the title and rows.
		return friend != null ? friend : UserInfoUtil.getUserInfo(this, wkId, userInfoCallback);
	}

	/** 发送文字 */
	public void send(View view) {
		String content = editText.getText().toString();
		// Blank or whitespace-only input is ignored, but non-blank text is sent untrimmed.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		sendMessage(message);
		// The cleared box means the next onPause removes this conversation's draft.
		editText.setText("");
	}

	/** 转账：先绑手机、设支付密码（钱包流程结束时打开转账界面），已设过则直接转账 */
	public void transfer(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("userId", toChatUsername);
		bundle.putString("toName", titleTv.getText().toString());
		bundle.putBoolean("isChat", true);
		// The transfer screen is the default. Without a bound phone (flag not 1), phone binding
		// opens instead. With a phone but no payment password, password setup opens, with the
		// phone number added. All three receive the same bundle.
		Class<?> next = TransferAccountsActivity.class;
		if (MainActivity.is_mobile_binding != 1) {
			next = BindingPhoneActivity.class;
		} else if (MainActivity.is_password_binding != 1) {
			bundle.putString("phone", BaseApplication.getAuser().getMobile());
			next = GetCodeSetPswActivity.class;
		}
		startActivity(new Intent(this, next).putExtras(bundle));
	}

	/** 转账消息：文字 "[转账] ￥金额"，带属性 isTransferAccounts 和 transferExt */
	private void sendTransferMessage(TransferExt ext) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// With money 10 and note "lunch" the text is "[转账] ￥10 lunch"; an empty note adds nothing
		// after the amount.
		message.addBody(new TextMessageBody("[转账] ￥" + ext.getMoney()
				+ (TextUtils.isEmpty(ext.getNote()) ? "" : " " + ext.getNote())));
		message.setAttribute(Constant.MESSAGE_ATTR_IS_TRANSFER_ACCOUNTS, true);
		try {
			// The ext is serialized with fastjson and parsed back into a JSONObject for the SDK
			// attribute. If parsing throws, the message still goes out with the text and the flag
			// only.
			message.setAttribute(Constant.MESSAGE_TRANSFER_ACCOUNTS, new JSONObject(JSON.toJSONString(ext)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		// Single chat is the message's default type, so only groups need it set. The receipt is
		// the other user's id or the group id.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Refreshing after success redraws the row with its new status.
				runOnUiThread(refreshRunnable);
			}

			@Override
			public void onError(int code, String error) {
				// Posted to the UI thread. The toast is shown, and the refresh lets the failed row
				// show its error marker.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(ChatActivity.this, "发送失败");
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 点名片看资料；点文字全屏显示 */
	private void onMessageClick(EMMessage message) {
		// Cards are checked first because they are text messages too; without this order, a card
		// would open as full-screen text.
		if (message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_CARD_MESSAGE, false)) {
			try {
				JSONObject card = message.getJSONObjectAttribute(Constant.MESSAGE_ATTR_CARD);
				// Only type 1 cards open a user's details; other types do nothing. A failure to
				// read the card attribute is logged.
				if (card.optInt("type") == 1) {
					PageJumplUtil.getInstance(this).toUserDetailActivity(card.optString("objId"));
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		} else if (message.getBody() instanceof TextMessageBody) {
			startActivity(new Intent(this, ChatShowTextActivity.class)
					.putExtra("text", ((TextMessageBody) message.getBody()).getMessage()));
			overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好的 @ 对象：名字接在刚输入的 @ 后面
		if (requestCode == REQUEST_CODE_SELECT_REPLY && resultCode == RESULT_OK && data != null) {
			String replyName = data.getStringExtra("replyName");
			// Math.max turns a -1 selection into 0. After typing "hi @" with the cursor at 4,
			// picking Tom gives "hi @Tom ".
			editText.getText().insert(Math.max(editText.getSelectionStart(), 0), replyName + " ");
		}
	}

	/**
	 * Starts empty and receives the conversation's list from refresh. The position doubles as the
	 * item id.
	 */
	private class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_chat_message, parent, false);
			}
			EMMessage message = getItem(position);
			// Direction decides the row alignment, the bubble colour and whether a failure marker
			// can show.
			boolean send = message.direct == EMMessage.Direct.SEND;
			((LinearLayout) convertView).setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) convertView.findViewById(R.id.timestamp)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_userid);
			// Only incoming group messages show a sender label: the group nickname for the sender
			// id, given the profile name.
			if (chatType == CHATTYPE_GROUP && !send) {
				nameTv.setText(NickUtil.getInstance(ChatActivity.this).getGroupShowName(getUser(message.getFrom()).getName(),
						toChatUsername, message.getFrom()));
				nameTv.setVisibility(View.VISIBLE);
			} else {
				nameTv.setVisibility(View.GONE);
			}

			TextView contentTv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			if (message.getBody() instanceof ImageMessageBody) {
				contentTv.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				String thumbUrl = ((ImageMessageBody) message.getBody()).getThumbnailUrl();
				ImageLoader.getInstance().displayImage(thumbUrl != null && thumbUrl.startsWith("http") ? thumbUrl : "file://" + thumbUrl, imageView);
			} else {
				imageView.setVisibility(View.GONE);
				contentTv.setVisibility(View.VISIBLE);
				// Bodies that are neither image nor text show a fixed placeholder instead of
				// content.
				String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "[暂不支持的消息]";
				contentTv.setText(SmileUtils.getSmiledText(ChatActivity.this, text), TextView.BufferType.SPANNABLE);
				// Outgoing bubbles are green (0xFFA0E75A) and incoming ones white.
				contentTv.setBackgroundColor(send ? 0xFFA0E75A : 0xFFFFFFFF);
			}
			// The failure marker shows only on outgoing messages whose status is FAIL.
			convertView.findViewById(R.id.msg_status).setVisibility(
					send && message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
