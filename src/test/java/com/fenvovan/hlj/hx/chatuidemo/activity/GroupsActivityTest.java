/*
 * Covers group chats end to end against the stub server: creating a group from picked friends
 * through GroupsActivity and GroupPickContactsActivity, and asking to join an existing group
 * through AddMsgActivity. Both tests start from the contacts tab through contactsTab and tap from
 * ContactlistFragmentTest, and each user change goes through signIn or signInWithFriends. The
 * first test checks the group's members in the chat service, its listing in a freshly built
 * GroupsActivity and the tag stored by GroupDBHelper for the creator and for a member. The second
 * builds the group through NewGroupApi directly and reaches the owner's decision through the
 * new-friends list.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.contactsTab;
import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.db.GroupDBHelper;
import com.fenvovan.hlj.http.group.NewGroupApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivityTest extends ServerTestBase {

	/** A group made from two picked friends opens its chat, is listed, and each member's login brings it. */
	@Test
	public void groupFromPickedFriendsIsListedForEveryMember() throws Exception {
		JSONObject me = server.neighbour("13300000001", "123456", "我");
		JSONObject wang = server.neighbour("13300000002", "123456", "王五");
		JSONObject li = server.neighbour("13300000003", "123456", "李四");
		befriend(wang, me);
		befriend(li, me);
		MainActivity main = signInWithFriends(me, wang, li);
		// Row 1 is the fixed item_groups entry.
		tap(contactsTab(main), 1);
		GroupsActivity groups = opened(GroupsActivity.class);
		groups.findViewById(R.id.tv_new_group).performClick();
		GroupPickContactsActivity pick = opened(GroupPickContactsActivity.class);
		ListView friends = pick.findViewById(R.id.list);
		// The first two friend rows are picked, each click getting a freshly built row view rather
		// than null.
		for (int i = 0; i < 2; i++) {
			friends.performItemClick(friends.getAdapter().getView(i, null, friends), i, 0);
		}
		// save is invoked directly with a null view instead of through a button click.
		pick.save(null);
		idleUntil(pick::isFinishing);
		// The chat is looked for on the application's shadow because the pick screen finishes
		// after starting it.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		String id = chat.getStringExtra("groupId");
		// The asserted order puts the creator first, then 李四, then 王五.
		assertEquals(List.of(me.getString("wkId"), li.getString("wkId"), wang.getString("wkId")), EMGroupManager.getInstance().getGroup(id).getMembers());

		// A new GroupsActivity is built so the listing comes from what was stored, not from the
		// screen that created the group.
		groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		PullToRefreshListView mine = groups.findViewById(R.id.pull_refresh_list);
		List<String> listed = new ArrayList<>();
		// Rows other than EMGroup, such as header items, are skipped.
		for (int i = 0; i < mine.getRefreshableView().getCount(); i++) {
			Object row = mine.getRefreshableView().getItemAtPosition(i);
			if (row instanceof EMGroup) {
				listed.add(((EMGroup) row).getGroupId());
			}
		}
		assertTrue(listed.contains(id));
		mine.setRefreshing();
		idleUntil(() -> !mine.isRefreshing());
		// The creator's stored copy keeps tag 0 after a refresh, while the member's copy checked
		// below gets tag 1.
		assertEquals(0, GroupDBHelper.getInstance(groups).getGroup(id).getTag());

		signIn(wang);
		// getGroup throws a checked exception, so the lambda rethrows it as an AssertionError to
		// fail the test with its cause.
		idleUntil(() -> {
			try {
				return GroupDBHelper.getInstance(RuntimeEnvironment.getApplication()).getGroup(id) != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(1, GroupDBHelper.getInstance(RuntimeEnvironment.getApplication()).getGroup(id).getTag());
	}

	/** A request to join (AddMsgActivity) reaches the owner, who agrees: the asker is a member. */
	@Test
	public void ownerAgreesToARequestToJoin() {
		JSONObject me = server.neighbour("13300000011", "123456", "我");
		JSONObject zhou = server.neighbour("13300000014", "123456", "周七");
		// The group is created by the API for the owner with 王五 as the only invited member, so 周七
		// starts outside it.
		Reply made = new Reply();
		NewGroupApi.GroupCreate(RuntimeEnvironment.getApplication(), me.getString("wkId"), "我", "1", "楼友群",
				new String[] { server.neighbour("13300000012", "123456", "王五").getString("wkId") }, made);
		// The new group's id comes from response.groupId of the creation reply.
		String id = made.get().optJSONObject("response").optString("groupId");

		signIn(zhou);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMsgActivity.class).putExtra("groupId", id);
		AddMsgActivity ask = Robolectric.buildActivity(AddMsgActivity.class, intent).setup().get();
		((EditText) ask.findViewById(R.id.add_msg)).setText("我也住1号楼");
		// addToGroup is called directly with a null view, and the screen finishing marks the
		// request as handled.
		ask.addToGroup(null);
		idleUntil(ask::isFinishing);

		// Row 0 is the fixed item_new_friends entry, where the join request is listed.
		tap(contactsTab(signIn(me)), 0);
		ListView requests = opened(NewFriendsMsgActivity.class).findViewById(R.id.list);
		// row waits until 周七's request is shown, since the owner's list can hold other entries.
		requests.performItemClick(null, NewFriendsMsgActivityTest.row(requests, zhou), 0);
		InviteMsgDetailActivity detail = opened(InviteMsgDetailActivity.class);
		assertEquals("入群申请", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		detail.findViewById(R.id.btn_agree).performClick();
		idleUntil(detail::isFinishing);
		assertTrue(EMGroupManager.getInstance().getGroup(id).getMembers().contains(zhou.getString("wkId")));
	}
}
