/*
 * Feeds chat-service command messages to a freshly signed-in user and checks where the app stores
 * them and what it broadcasts. Before each test, signIn sets a unique wkId as the app's user, logs
 * the chat client in, and registers a receiver that records the "action" extra of each
 * CMD_TOAST_BROADCAST. command builds a CMD message from the given sender to that user and sends
 * it through the chat manager. It then idles the main looper, so handling and broadcasting finish
 * before the assertions run.
 */
package com.fenvovan.hlj.hx.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fenvovan.hlj.bean.Auser;
import com.fenvovan.hlj.db.IllegalDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.db.InviteMessgeDao;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Command messages of the chat service reach the app: stored where the screens read them, then broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ChatCommandTest {
	private final List<String> actions = new ArrayList<>();
	private Context context;
	private String me;

	@Before
	public void signIn() {
		context = RuntimeEnvironment.getApplication();
		// nanoTime gives each test its own wkId, so per-user counts do not pick up rows stored
		// under another test's user.
		me = "cmd" + System.nanoTime();
		Auser auser = new Auser();
		auser.setWkId(me);
		BaseApplication.setAuser(auser);
		EMChatManager.getInstance().login(me, "pw", new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				// A failed chat login throws, which fails the test.
				throw new AssertionError(message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				actions.add(intent.getStringExtra("action"));
			}
		}, new IntentFilter(Constant.CMD_TOAST_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
	}

	private void command(String from, String action, JSONObject obj) {
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmd.setFrom(from);
		cmd.setTo(me);
		cmd.addBody(new CmdMessageBody(action));
		// Every command carries this "message" attribute; "obj" is added only when a payload is
		// given.
		cmd.setAttribute("message", "我是邻居");
		if (obj != null) {
			cmd.setAttribute("obj", obj);
		}
		EMChatManager.getInstance().sendMessage(cmd, null);
		// Idling runs the posted handling, so the broadcast has arrived when command returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void friendRequestIsSavedWithItsStatusAndBroadcast() {
		command("neighbour1", "AddContactApply", null);
		// Exactly one broadcast, carrying the command's action.
		assertEquals(List.of("AddContactApply"), actions);
		InviteMessgeDao dao = new InviteMessgeDao(context);
		InviteMessage saved = dao.getMessagesList().get(0);
		assertEquals("neighbour1", saved.getFrom());
		// An incoming friend request is stored as BEINVITED.
		assertEquals(InviteMesageStatus.BEINVITED, saved.getStatus());

		ContentValues values = new ContentValues();
		// The status column holds the enum's ordinal, so AGREED is written as its ordinal and read
		// back as the enum.
		values.put(InviteMessgeDao.COLUMN_NAME_STATUS, InviteMesageStatus.AGREED.ordinal());
		dao.updateMessage(saved.getId(), values);
		assertEquals(InviteMesageStatus.AGREED, dao.getMessagesList().get(0).getStatus());
	}

	@Test
	public void violationNoticeIsKeptForTheSignedInUserOnly() throws Exception {
		JSONObject notice = new JSONObject().put("id", 7).put("hphm", "京A12345").put("act", "闯红灯").put("fen", "6");
		command("system", "IllegalMessage", notice);
		assertTrue(actions.contains("IllegalMessage"));
		IllegalDBHelper db = IllegalDBHelper.getInstance(context);
		// The plate from the notice's "obj" payload is what the stored row returns.
		assertEquals("京A12345", db.getListByWkId().get(0).getHphm());
		assertEquals(1, db.getUnreadCount(me));
		// Unread notices are counted per wkId: the signed-in user sees 1 and any other id sees 0.
		assertEquals(0, db.getUnreadCount("someone-else"));
		db.updateAllRead(me);
		// updateAllRead clears the count for that user only.
		assertEquals(0, db.getUnreadCount(me));
	}
}
