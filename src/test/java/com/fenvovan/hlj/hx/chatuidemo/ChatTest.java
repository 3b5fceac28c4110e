/*
 * Exercises the conversations tab and ChatActivity for a user signed in through ServerTestBase,
 * while other users' texts and admin commands arrive through the chat manager. say and command
 * send a message, then idle the main looper so it is delivered before the test reads the screen.
 * Rows are read by asking the list's adapter for a fresh view per position, not by reading
 * laid-out children. messagesOf logs the chat client in as another user to read what that user
 * holds, and each test calls it only after the screen checks.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.http.group.NewGroupApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatAllHistoryFragment;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatShowTextActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.SelectSpecialReplyActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.carInsurance.NoticeInsuranceActivity;
import com.fenvovan.hlj.ui.me.IllegalNoticeActivity;
import com.fenvovan.hlj.ui.me.setting.ChatSettingActivity;
import com.fenvovan.hlj.ui.me.setting.SettingActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The conversations tab and the chat screen, with other users writing through the chat service. */
public class ChatTest extends ServerTestBase {
	/**
	 * Each say bumps this before stamping, so messages said in a row get strictly rising times
	 * (clock+1, clock+2, ...) and their order does not depend on the real clock.
	 */
	private static long clock = System.currentTimeMillis();

	/** A text from one user to another user or a group, sent through the chat service. */
	public static void say(JSONObject from, String to, boolean group, String text) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom(from.getString("wkId"));
		// to is a user's wkId for a private chat, or a group id when group is true.
		m.setReceipt(to);
		m.addBody(new TextMessageBody(text));
		if (group) {
			m.setChatType(EMMessage.ChatType.GroupChat);
		}
		m.setMsgTime(++clock);
		EMChatManager.getInstance().sendMessage(m, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The unread count on the conversations tab ("" when hidden). */
	private static String tabUnread(MainActivity main) {
		// The unread badge is looked up in the tab button's parent, not in the whole screen.
		TextView label = ((View) main.findViewById(R.id.btn_conversation).getParent()).findViewById(R.id.unread_msg_number);
		return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
	}

	private static ListView conversations(MainActivity main) {
		return main.findViewById(R.id.list);
	}

	private static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter build a new row, so a position can be read whether
		// or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		TextView text = row.findViewById(id);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	private static void longPressMenu(MainActivity main, int item, int position) {
		ChatAllHistoryFragment fragment = (ChatAllHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("chat");
		// The menu item carries an AdapterContextMenuInfo for the given position, as a long press
		// on that row would, and is passed straight to the fragment's handler.
		fragment.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
		// Idling lets the list refresh before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** What the user's own chat client holds: logs in as that user and reads the conversation. */
	public static List<EMMessage> messagesOf(JSONObject user, String conversation) {
		// Switching the chat client's login; an error fails the test.
		EMChatManager.getInstance().login(user.getString("wkId"), user.getString("psw"), new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		return EMChatManager.getInstance().getConversation(conversation).getAllMessages();
	}

	private static List<String> textsOf(JSONObject user, String conversation) {
		List<String> texts = new ArrayList<>();
		for (EMMessage m : messagesOf(user, conversation)) {
			// The cast assumes the conversation holds only text messages.
			texts.add(((TextMessageBody) m.getBody()).getMessage());
		}
		return texts;
	}

	@Test
	public void conversationsShowNewestFirstWithUnreadCountsPinnedOnTopAndCanBeDeleted() {
		JSONObject me = neighbour("我"), a = neighbour("老王"), b = neighbour("小李");
		befriend(a, me);
		befriend(b, me);
		MainActivity main = signInWithFriends(me, a, b);
		say(a, me.getString("wkId"), false, "你好");
		say(b, me.getString("wkId"), false, "晚上散步吗");
		say(b, me.getString("wkId"), false, "七点");
		ListView list = conversations(main);
		// One row per sender, not per message.
		idleUntil(() -> list.getAdapter().getCount() == 2);
		// 小李 wrote last, so that row is first; its two messages give unread 2, and 2 + 1 is the
		// tab's 3.
		assertEquals(Arrays.asList("小李", "老王"), Arrays.asList(rowText(list, 0, R.id.name), rowText(list, 1, R.id.name)));
		assertEquals(Arrays.asList("七点", "你好"), Arrays.asList(rowText(list, 0, R.id.message), rowText(list, 1, R.id.message)));
		assertEquals(Arrays.asList("2", "1"), Arrays.asList(rowText(list, 0, R.id.unread_msg_number), rowText(list, 1, R.id.unread_msg_number)));
		assertEquals("3", tabUnread(main));

		// Pinning row 1 (老王) moves it to the top, so row 0 now shows "你好".
		longPressMenu(main, R.id.up_conversation, 1);
		assertEquals("你好", rowText(list, 0, R.id.message));
		// After the pin, position 1 is 小李's row; deleting it removes its 2 unread, leaving the tab
		// at 1.
		longPressMenu(main, R.id.delete_message, 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", tabUnread(main));

		tap(list, 0);
		ChatActivity chat = opened(ChatActivity.class);
		assertEquals(a.getString("wkId"), chat.getIntent().getStringExtra("userId"));
		// Opening the last conversation marks its message read, so nothing is unread overall.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void commandNoticesShowAsHelperRowsThatOpenTheirNoticeScreens() throws Exception {
		JSONObject me = neighbour("我");
		MainActivity main = signIn(me);
		// The notice times 1000 and 2000 order the rows: the later insurance notice is row 0.
		command(me, "IllegalMessage", new org.json.JSONObject().put("id", 1).put("hphm", "京A12345")
				.put("area", "长安街闯红灯").put("time", 1000L));
		command(me, "CarInsurance", new org.json.JSONObject().put("KeyId", "q1").put("type", 0).put("state", 0)
				.put("licensePlate", "京B54321").put("time", 2000L));
		ListView list = conversations(main);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("车险助手", "违章通知"), Arrays.asList(rowText(list, 0, R.id.name), rowText(list, 1, R.id.name)));
		// State 0 shows "已收到报价！"; the state 2 notice below shows "已出单！".
		assertEquals("京B54321 已收到报价！", rowText(list, 0, R.id.message));
		assertEquals("长安街闯红灯", rowText(list, 1, R.id.message));
		assertEquals("1", rowText(list, 1, R.id.unread_msg_number));

		tap(list, 0);
		opened(NoticeInsuranceActivity.class);
		tap(list, 1);
		// Opening the violation row passes "notice" as Where and clears its unread badge.
		assertEquals("notice", opened(IllegalNoticeActivity.class).getIntent().getStringExtra("Where"));
		assertEquals("", rowText(list, 1, R.id.unread_msg_number));

		// a deleted violation row stays deleted when the next notice refreshes the list
		longPressMenu(main, R.id.delete_conversation, 1);
		command(me, "CarInsurance", new org.json.JSONObject().put("KeyId", "q2").put("type", 0).put("state", 2)
				.put("licensePlate", "京B54321").put("time", 3000L));
		// Still one row, so the deleted violation row was not restored by the refresh.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("京B54321 已出单！", rowText(list, 0, R.id.message));
	}

	/**
	 * Commands come from "admin" and always carry the "obj" payload.
	 */
	private static void command(JSONObject to, String action, org.json.JSONObject obj) {
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmd.setFrom("admin");
		cmd.setReceipt(to.getString("wkId"));
		cmd.addBody(new CmdMessageBody(action));
		cmd.setAttribute("obj", obj);
		EMChatManager.getInstance().sendMessage(cmd, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textsWithEmojiGoToTheFriendAndRepliesFollowInOrder() {
		JSONObject me = neighbour("我"), a = neighbour("老王"), b = neighbour("小李");
		befriend(a, me);
		befriend(b, me);
		MainActivity main = signInWithFriends(me, a, b);
		say(a, me.getString("wkId"), false, "在吗");
		// 老王's is the only conversation so far, at position 0.
		tap(conversations(main), 0);
		ChatActivity chat = opened(ChatActivity.class);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在的[微笑]");
		chat.findViewById(R.id.btn_send).performClick();
		// 老王 replies into the open chat; 小李's message goes to a separate conversation and is not
		// in this list.
		say(a, me.getString("wkId"), false, "下楼吧");
		say(b, me.getString("wkId"), false, "明天见");

		ListView messages = chat.findViewById(R.id.list);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			texts.add(rowText(messages, i, R.id.tv_chatcontent));
		}
		assertEquals(Arrays.asList("在吗", "在的[微笑]", "下楼吧"), texts);
		Spanned sent = (Spanned) ((TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.tv_chatcontent)).getText();
		// "[微笑]" is drawn as exactly one ImageSpan, while the plain text keeps the tag.
		assertEquals(1, sent.getSpans(0, sent.length(), ImageSpan.class).length);
		// read while the chat is open: only the other friend's message is still unread
		assertEquals("1", tabUnread(main));
		// 老王's client holds the conversation under my wkId, with the same three texts in the same
		// order.
		assertEquals(Arrays.asList("在吗", "在的[微笑]", "下楼吧"), textsOf(a, me.getString("wkId")));
	}

	@Test
	public void groupTextsReachEveryMemberAndAtPicksAMember() throws Exception {
		JSONObject me = neighbour("我"), a = neighbour("老王"), b = neighbour("小李");
		befriend(a, me);
		befriend(b, me);
		MainActivity main = signInWithFriends(me, a, b);
		// made at the server as the app makes it; the chat fetches its members for @
		Reply made = new Reply();
		// The creator plus the two ids make the three members waited for below.
		NewGroupApi.GroupCreate(main, me.getString("wkId"), "我", "1", "邻里群",
				new String[] { a.getString("wkId"), b.getString("wkId") }, made);
		// The server's reply carries the new group's id under response.groupId.
		String group = made.get().optJSONObject("response").optString("groupId");
		say(a, group, true, "大家好");
		tap(conversations(main), 0);
		ChatActivity chat = opened(ChatActivity.class);
		assertEquals("邻里群", ((TextView) chat.findViewById(R.id.name)).getText().toString());
		idleUntil(() -> {
			try {
				return GMemberDBHelper.getInstance(chat).getGMemberList(group).size() == 3;
			} catch (java.sql.SQLException e) {
				throw new AssertionError(e);
			}
		});

		EditText input = chat.findViewById(R.id.et_sendmessage);
		// Typing "@" makes the chat open the member picker.
		input.append("@");
		SelectSpecialReplyActivity select = opened(SelectSpecialReplyActivity.class);
		ListView candidates = select.findViewById(R.id.listView);
		assertEquals(3, candidates.getAdapter().getCount());
		assertEquals("老王", ((GMember) candidates.getItemAtPosition(1)).getName());
		// Position 2 is 小李, as the inserted mention shows.
		candidates.performItemClick(null, 2, 2);
		// Hands the picker's result back to the chat, as deliver does.
		shadowOf(chat).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The mention is inserted with a trailing space, so the text typed next stays separate.
		assertEquals("@小李 ", input.getText().toString());
		input.append("开会了");
		chat.findViewById(R.id.btn_send).performClick();

		// Both members' clients hold the group messages in sending order.
		assertEquals(Arrays.asList("大家好", "@小李 开会了"), textsOf(a, group));
		assertEquals(Arrays.asList("大家好", "@小李 开会了"), textsOf(b, group));
	}

	@Test
	public void theChatShowsTheBackgroundPickedInChatSettings() {
		JSONObject me = neighbour("我"), a = neighbour("老王");
		befriend(a, me);
		MainActivity main = signInWithFriends(me, a);
		// Me tab, then settings, then chat settings, where the backgrounds grid lives.
		tab(main, R.id.btn_me, "me").getView().findViewById(R.id.ll_setting).performClick();
		opened(SettingActivity.class).findViewById(R.id.ll_chat_setting).performClick();
		GridView backgrounds = opened(ChatSettingActivity.class).findViewById(R.id.bg_grid);
		// Waits for more than one background, so position 1 exists to pick.
		idleUntil(() -> backgrounds.getAdapter().getCount() > 1);
		backgrounds.performItemClick(null, 1, 1);
		say(a, me.getString("wkId"), false, "在吗");
		tab(main, R.id.btn_conversation, "chat");
		idleUntil(() -> conversations(main).getAdapter().getCount() == 1);
		tap(conversations(main), 0);
		ListView messages = opened(ChatActivity.class).findViewById(R.id.list);
		// The picked background reaches the chat's message list as a BitmapDrawable.
		idleUntil(() -> messages.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void aTappedMessageShowsFullScreenAndATapClosesIt() {
		JSONObject me = neighbour("我"), a = neighbour("老王");
		befriend(a, me);
		MainActivity main = signInWithFriends(me, a);
		say(a, me.getString("wkId"), false, "这条消息很长[微笑]");
		tap(conversations(main), 0);
		ChatActivity chat = opened(ChatActivity.class);
		tap(chat.findViewById(R.id.list), 0);
		Activity show = opened(ChatShowTextActivity.class);
		// The full-screen text is the first child of the content root.
		TextView text = (TextView) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("这条消息很长[微笑]", text.getText().toString());
		// A down and an up two pixels apart count as a tap, which finishes the screen.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 12, 0));
		assertTrue(show.isFinishing());
	}
}
