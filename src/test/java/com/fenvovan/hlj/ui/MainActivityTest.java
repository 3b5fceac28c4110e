/*
 * Tests the main screen's tab bar and the logout path. The first test clicks the five tab buttons
 * and checks, after each click, that exactly one fragment, found by its tag, is visible with a
 * view and that its button is selected, then sends a chat message to the signed-in user and reads
 * the unread label next to the conversations tab. The second opens the settings from the me tab,
 * confirms logging out, and then starts SplashActivity to check that the next start lands on the
 * login screen again. Every click is followed by idling the main looper so fragment changes and
 * posted work run before the assertions.
 */
package com.fenvovan.hlj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.ui.login.LoginActivity;
import com.fenvovan.hlj.ui.me.setting.SettingActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MainActivityTest extends ServerTestBase {

	/** Each of the five tabs shows its own first screen and hides the others; the unread label follows new messages. */
	@Test
	public void tabsSwitchAndUnreadLabelFollowsMessages() {
		JSONObject me = server.neighbour("13900000011", "secret1", "张三");
		MainActivity main = signIn(me);
		// tabs and tags are parallel arrays: the button at index i must show the fragment tagged
		// tags[i].
		int[] tabs = { R.id.btn_conversation, R.id.btn_address_list, R.id.btn_homeland, R.id.btn_travel, R.id.btn_me };
		String[] tags = { "chat", "contact", "homeland", "travel", "me" };
		// Walking from the last tab to the first makes each click change the shown tab, ending on
		// conversations.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// Idling the looper lets the fragment transaction commit before the visibility checks.
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < tags.length; j++) {
				Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
				// The tag is the assertion message, so a failure names the tab that broke; a tab
				// never created counts as not visible.
				assertEquals(tags[j], i == j, tab != null && tab.isVisible() && tab.getView() != null);
			}
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}

		// the label beside the conversations tab (the conversation rows have labels of the same id)
		TextView unread = ((View) main.findViewById(R.id.btn_conversation).getParent()).findViewById(R.id.unread_msg_number);
		assertNotEquals(View.VISIBLE, unread.getVisibility());
		// The message is created as a send message but addressed from another id to the signed-in
		// user, so it arrives as unread for them.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom("20001");
		message.setTo(me.getString("wkId"));
		message.addBody(new TextMessageBody("你好，邻居"));
		EMChatManager.getInstance().sendMessage(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, unread.getVisibility());
		// One message gives the count "1".
		assertEquals("1", unread.getText().toString());
	}

	/** Log out in the settings: back to the login screen, and the next start shows the login screen again. */
	@Test
	public void logOutReturnsToLoginAndNextStartAsksAgain() {
		MainActivity main = signIn(server.neighbour("13900000012", "secret1", "赵四"));
		main.findViewById(R.id.btn_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.ll_setting).performClick();
		SettingActivity setting = opened(SettingActivity.class);
		setting.findViewById(R.id.ll_exit_setting).performClick();
		// Item 0 of the latest dialog confirms the logout.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		opened(LoginActivity.class);
		// Both the main screen and the settings screen must be closing once the login screen
		// opens.
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());

		Robolectric.buildActivity(SplashActivity.class).setup();
		// 3.5 seconds of clock lets the splash reach its hand-over, which must open the login
		// screen because logging out ends the automatic login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		opened(LoginActivity.class);
	}
}
