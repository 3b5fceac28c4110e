/*
 * Robolectric tests of FriendSettingActivity against the test server and its chat stub. Each test
 * registers neighbours, befriends them, and signs in with those friends. settingsOf then opens the
 * settings directly, with the friend's wkId in the userId extra. The card test follows the card
 * through ForwardMessageActivity into another friend's conversation. The report tests drive
 * ReportActivity and its description and evidence screens, then read what the server recorded in
 * server.chat.accusations.
 */
package com.fenvovan.hlj.ui.hlj.chat;

import static com.fenvovan.hlj.hx.chatuidemo.ChatTest.messagesOf;
import static com.fenvovan.hlj.hx.chatuidemo.ChatTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.hx.chatuidemo.Constant;
import com.fenvovan.hlj.hx.chatuidemo.activity.ForwardMessageActivity;
import com.fenvovan.hlj.ui.hlj.chat.report.ReportActivity;
import com.fenvovan.hlj.ui.hlj.chat.report.ReportDescriptionActivity;
import com.fenvovan.hlj.ui.hlj.chat.report.ReportEvidenceActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.FriendSettingActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** A friend's settings screen: share the friend's card, report the friend. */
public class FriendSettingChatTest extends ServerTestBase {

	/** The friend's settings, opened as the friend's detail screen opens them. */
	private static FriendSettingActivity settingsOf(JSONObject friend) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendSettingActivity.class)
				.putExtra("userId", friend.getString("wkId"));
		return Robolectric.buildActivity(FriendSettingActivity.class, intent).setup().get();
	}

	private static List<JSONObject> accusations() {
		// The tests read the last entry of this server-side list, or compare its size before and
		// after a report.
		return server.chat.accusations;
	}

	@Test
	public void aFriendsCardArrivesInTheChosenConversation() throws Exception {
		JSONObject me = neighbour("我"), a = neighbour("老王"), b = neighbour("小李");
		befriend(a, me);
		befriend(b, me);
		signInWithFriends(me, a, b);
		settingsOf(a).findViewById(R.id.ll_send_friend_card).performClick();
		ForwardMessageActivity forward = opened(ForwardMessageActivity.class);
		ListView targets = forward.findViewById(R.id.list);
		int row = 0;
		// The target row is found by the adapter item's value rather than a fixed position. The
		// loop relies on 小李 being in the list.
		while (!"小李".equals(targets.getAdapter().getItem(row))) {
			row++;
		}
		targets.performItemClick(null, row, row);
		// Picking a target finishes the forward screen straight away.
		assertTrue(forward.isFinishing());

		// The card is read from the recipient's side: the first message in b's conversation with
		// me, marked as received.
		EMMessage card = messagesOf(b, me.getString("wkId")).get(0);
		assertEquals(EMMessage.Direct.RECEIVE, card.direct);
		assertTrue(card.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_CARD_MESSAGE, false));
		// The card's objId names the friend being shared (a), not the person sending it.
		assertEquals(a.getString("wkId"), card.getJSONObjectAttribute(Constant.MESSAGE_ATTR_CARD).getString("objId"));
	}

	@Test
	public void aReportReachesTheServerWithReasonTextAndChosenMessages() throws Exception {
		JSONObject me = neighbour("我"), a = neighbour("老王");
		befriend(a, me);
		signInWithFriends(me, a);
		// Two messages from a seed the conversation that the evidence screen will list.
		say(a, me.getString("wkId"), false, "你好");
		say(a, me.getString("wkId"), false, "先转账给我");
		settingsOf(a).findViewById(R.id.report).performClick();
		ReportActivity report = opened(ReportActivity.class);
		((CheckBox) report.findViewById(R.id.cb_zhapian)).setChecked(true);

		report.findViewById(R.id.ll_report_description).performClick();
		ReportDescriptionActivity description = opened(ReportDescriptionActivity.class);
		((EditText) description.findViewById(R.id.et_description)).setText("冒充邻居骗钱");
		description.findViewById(R.id.confirm_tv).performClick();
		// deliver passes the description screen's result back to the report screen.
		deliver(report, description);

		report.findViewById(R.id.ll_report_evidence).performClick();
		ReportEvidenceActivity evidence = opened(ReportEvidenceActivity.class);
		((ListView) evidence.findViewById(R.id.list)).setItemChecked(1, true);
		// Row 1, the second message, was checked, and confirm is called directly with a null view.
		evidence.confirm(null);
		deliver(report, evidence);
		assertEquals("1条消息", ((TextView) report.findViewById(R.id.tv_report_evidence)).getText().toString());

		report.findViewById(R.id.btn_report).performClick();
		idleUntil(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = accusations().get(accusations().size() - 1);
		// The fraud checkbox is sent as accusation type "2".
		assertEquals("2", sent.getString("accusationType"));
		assertEquals("冒充邻居骗钱", sent.getString("description"));
		assertEquals(a.getString("wkId"), sent.getString("objectWkId"));
		assertEquals("先转账给我", sent.getJSONArray("chatContents").getJSONObject(0).getString("chatContent"));
		// Only the checked message is sent, not the whole conversation.
		assertEquals(1, sent.getJSONArray("chatContents").size());
	}

	@Test
	public void aReportNeedsAReasonAndAUserTheServerKnows() throws Exception {
		JSONObject me = neighbour("我"), a = neighbour("老王");
		befriend(a, me);
		signInWithFriends(me, a);
		int before = accusations().size();
		// An unknown userId, so the report passes the screen's type check but the server rejects
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("userId", "no-such-user");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		report.findViewById(R.id.btn_report).performClick();
		// The first tap has no type chosen, so it stops at the screen's own check.
		assertEquals("请先选择举报类型", ShadowToast.getTextOfLatestToast());

		((CheckBox) report.findViewById(R.id.cb_guanggao)).setChecked(true);
		report.findViewById(R.id.btn_report).performClick();
		idleUntilToast("被举报的用户不存在");
		// A rejected report leaves the server's list at its earlier size.
		assertEquals(before, accusations().size());
	}
}
