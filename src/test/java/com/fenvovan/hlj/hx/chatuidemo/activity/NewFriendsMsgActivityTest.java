/*
 * Tests friend requests: sending them through SendValidationActivity, deciding them from the
 * new-friends list of the contacts tab, and the server's own rules for friendships. ask and row
 * are the shared helpers; row is also used by GroupsActivityTest to find a join request. The first
 * test drives screens across several sign-ins and checks each side's contact list in
 * BaseApplication; the second calls AddFriendsApi, CMDMessageApi, ServiceApi and BlackListApi
 * directly and compares the errorcode each Reply carries.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.contactsTab;
import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.addfriend.AddFriendsApi;
import com.fenvovan.hlj.http.api.ServiceApi;
import com.fenvovan.hlj.http.friend.BlackListApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.ui.homeland.neighbordetail.SendValidationActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewFriendsMsgActivityTest extends ServerTestBase {

	/** Sends a friend request from the signed-in user through the validation screen, as a neighbour's page opens it. */
	private static void ask(JSONObject other, String message) {
		// The target's wkId travels in the ADDID extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendValidationActivity.class).putExtra("ADDID", other.getString("wkId"));
		SendValidationActivity send = Robolectric.buildActivity(SendValidationActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.validation_message)).setText(message);
		send.findViewById(R.id.send).performClick();
		// Finishing is taken as the sign that the send has been answered.
		idleUntil(send::isFinishing);
	}

	/** The row of the request from this user, once shown (earlier requests to this device may be listed too). */
	static int row(ListView list, JSONObject from) {
		// A one-element array lets the lambda write the result; the loop does not stop at a match,
		// so with several requests from the same user the last matching row is returned.
		int[] at = { -1 };
		idleUntil(() -> {
			// Every item is cast to InviteMessage, so the list must hold only invite messages.
			for (int i = 0; i < list.getCount(); i++) {
				if (from.getString("wkId").equals(((InviteMessage) list.getItemAtPosition(i)).getFrom())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	/** The request opened from 申请与通知 and agreed: each has the other as a friend; one refused: neither has. */
	@Test
	public void agreedRequestMakesBothFriendsAndARefusedOneNeither() throws Exception {
		JSONObject me = server.neighbour("13500000001", "123456", "我");
		JSONObject wang = server.neighbour("13500000002", "123456", "王五");
		JSONObject li = server.neighbour("13500000003", "123456", "李四");
		signIn(li);
		// 李四 asks first and the signed-in user second, so 王五 receives two requests and the second
		// is the newer one.
		ask(wang, "我是李四");
		signIn(me);
		ask(wang, "我是1号楼的");

		tap(contactsTab(signIn(wang)), 0);
		// the sign-in's friends reply replaces the stored friends: it comes before what is agreed here
		settle();
		NewFriendsMsgActivity requests = opened(NewFriendsMsgActivity.class);
		ListView list = requests.findViewById(R.id.list);
		// The newer request, from 我, is opened first.
		list.performItemClick(null, row(list, me), 0);
		InviteMsgDetailActivity newest = opened(InviteMsgDetailActivity.class);
		assertEquals("我", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("我是1号楼的", ((TextView) newest.findViewById(R.id.tv_reason)).getText().toString());
		newest.findViewById(R.id.btn_agree).performClick();
		idleUntil(newest::isFinishing);
		// Agreeing finishes the detail screen with result code 1; refusing below gives 2.
		assertEquals(1, shadowOf(newest).getResultCode());
		// a request once agreed no longer opens the decision
		deliver(requests, newest);
		// Clicking the agreed request again still starts an activity, which must not be the
		// decision screen.
		list.performItemClick(null, row(list, me), 0);
		// Waiting for any started activity before checking its class avoids reading an empty
		// queue.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertNotEquals(InviteMsgDetailActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, row(list, li), 0);
		InviteMsgDetailActivity older = opened(InviteMsgDetailActivity.class);
		older.findViewById(R.id.btn_refuse).performClick();
		// No wait is needed here: the refusal sets the result code during the click.
		assertEquals(2, shadowOf(older).getResultCode());
		// Only the agreed sender has been added to 王五's contacts.
		assertEquals(true, BaseApplication.getInstance().getContactList().containsKey(me.getString("wkId")));
		assertFalse(BaseApplication.getInstance().getContactList().containsKey(li.getString("wkId")));

		// Signing in as 我 with 王五 as friend and then as 李四 checks the refused side from 李四's own
		// view.
		signInWithFriends(me, wang);
		signIn(li);
		settle(); // li's friends as the server answers them
		assertFalse(BaseApplication.getInstance().getContactList().containsKey(wang.getString("wkId")));
	}

	/** The server's friendship rules: validation first, no request to a friend, to oneself or from the blacklisted. */
	@Test
	public void serverRefusesFriendshipsOutsideItsRules() {
		// Each check sends one request directly and compares the errorcode in its Reply, with no
		// screen involved.
		Context app = RuntimeEnvironment.getApplication();
		String me = server.neighbour("13500000011", "123456", "我").getString("wkId");
		JSONObject wang = server.neighbour("13500000012", "123456", "王五");
		String w = wang.getString("wkId");
		Reply add = new Reply();
		// A direct add, without a validation request first, is answered with "02".
		AddFriendsApi.AddFriends(app, me, w, add);
		assertEquals("02", add.get().optString("errorcode"));
		Reply self = new Reply();
		// The same wkId is passed as both users, so the request goes to oneself.
		CMDMessageApi.sendContactMessages(app, "AddContactApply", me, me, "", self);
		assertEquals("02", self.get().optString("errorcode"));
		Reply del = new Reply();
		// Deleting 王五, who is not yet a friend, is answered with "01".
		ServiceApi.delete(app, me, w, del);
		assertEquals("01", del.get().optString("errorcode"));

		signIn(wang);
		Reply black = new Reply();
		// Signed in as 王五, the blacklist call puts 我 on 王五's blacklist and succeeds with "00".
		BlackListApi.addUserToBlackList(app, me, black);
		assertEquals("00", black.get().optString("errorcode"));
		Reply blocked = new Reply();
		// From the blacklist owner's side this request is answered with "03" while 我 is
		// blacklisted.
		CMDMessageApi.sendContactMessages(app, "AddContactApply", w, me, "", blocked);
		assertEquals("03", blocked.get().optString("errorcode"));
		Reply unblack = new Reply();
		BlackListApi.deleteUserFromBlackList(app, me, unblack);
		assertEquals("00", unblack.get().optString("errorcode"));
		// server.store.users is keyed by wkId here, giving the stored record of 我.
		befriend(wang, server.store.users.get(me));
		Reply again = new Reply();
		// Once the two are friends, a new request between them is answered with "02".
		CMDMessageApi.sendContactMessages(app, "AddContactApply", me, w, "", again);
		assertEquals("02", again.get().optString("errorcode"));
	}
}
