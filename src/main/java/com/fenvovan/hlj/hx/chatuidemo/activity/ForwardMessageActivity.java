/*
 * Lets the user pick a friend or group and sends them one message built from the extras. A card is
 * sent when cardExt is present; otherwise an image is sent from an existing file path. Targets go
 * into parallel lists, person contacts first and then every SDK group, so one position indexes the
 * id, the group flag and the shown name. A successful send closes the screen. A failed one leaves
 * it open to pick again, and missing content closes it at once.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.Constant;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转发：选一个好友或群，把名片（extra cardExt）或图片（extra imgFileAbsolutePath）发过去。
 * 名片是一条文字消息，带属性 isCardMessage 和 cardExt（type、objId、name、pic）。
 */
public class ForwardMessageActivity extends BaseActivity {
	/**
	 * Parallel to the names list built in onCreate. All three lists are appended together, so
	 * their positions line up.
	 */
	private List<String> targets = new ArrayList<String>();
	private List<Boolean> targetIsGroup = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_message);
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, HXFriend> entry : BaseApplication.getInstance().getContactList().entrySet()) {
			String username = entry.getKey();
			HXFriend friend = entry.getValue();
			// Contacts that FriendUtil.isPersion rejects are left out of the targets.
			if (!FriendUtil.isPersion(friend)) {
				continue;
			}
			targets.add(username);
			targetIsGroup.add(false);
			// Shows the contact's show name when set, otherwise their name.
			names.add(!TextUtils.isEmpty(friend.getShowName()) ? friend.getShowName() : friend.getName());
		}
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			targets.add(group.getGroupId());
			targetIsGroup.add(true);
			// Group rows are marked with a prefix so they can be told apart from people.
			names.add("[群] " + group.getGroupName());
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				forward(targets.get(position), targetIsGroup.get(position));
			}
		});
	}

	private void forward(String to, boolean isGroup) {
		EMMessage message;
		// The extras are read at send time. A card takes precedence when both a card and an image
		// are given.
		CardExt cardExt = (CardExt) getIntent().getSerializableExtra("cardExt");
		String imagePath = getIntent().getStringExtra("imgFileAbsolutePath");
		if (cardExt != null) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody("[名片] " + cardExt.getName()));
			JSONObject card = new JSONObject();
			try {
				// If a put throws, the card keeps whatever fields were set before it and is still
				// attached and sent.
				card.put("type", cardExt.getType()).put("objId", cardExt.getObjId()).put("name", cardExt.getName())
						.put("pic", cardExt.getPic());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.setAttribute(Constant.MESSAGE_ATTR_IS_CARD_MESSAGE, true);
			message.setAttribute(Constant.MESSAGE_ATTR_CARD, card);
		} else if (imagePath != null && new File(imagePath).exists()) {
			message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.addBody(new ImageMessageBody(new File(imagePath)));
		} else {
			ToastUtil.showToast(this, "没有可转发的内容");
			finish();
			return;
		}
		// Single chat is the default type, so only groups need it set.
		if (isGroup) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(to);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Posted to the UI thread because the toast and finish touch the screen.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(ForwardMessageActivity.this, "已发送");
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The screen stays open so the user can pick the same or another target
						// again.
						ToastUtil.showToast(ForwardMessageActivity.this, "发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
