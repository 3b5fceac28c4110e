/*
 * Exercises the contacts tab of the main screen against the stub server from ServerTestBase. Each
 * test registers neighbours with server.neighbour, links them with befriend, signs in with
 * signInWithFriends and then works the list through contactsTab, list and tap. contactsTab waits
 * until both the fragment's adapter and the inner list view's adapter are set, so a later tap
 * always has rows to hit. tap counts rows from the first position after the header views: rows 0
 * to 2 are the fixed entries and friends follow. GroupsActivityTest and NewFriendsMsgActivityTest
 * import contactsTab and tap statically.
 */
package com.fenvovan.hlj.hx.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMContactManager;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.db.FriendDBHelper;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.hlj.chat.NeighborActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class ContactlistFragmentTest extends ServerTestBase {

	/** Opens the contacts tab and waits for its list. */
	public static ContactlistFragment contactsTab(MainActivity main) {
		// The cast holds only while the fragment registered under the tag "contact" is a
		// ContactlistFragment.
		ContactlistFragment tab = (ContactlistFragment) tab(main, R.id.btn_address_list, "contact");
		// Both adapters are checked because the fragment's field and the list view's adapter are
		// set separately, and performItemClick on a list without an adapter has no row to click.
		idleUntil(() -> tab.adapter != null && list(tab).getAdapter() != null);
		return tab;
	}

	static ListView list(ContactlistFragment tab) {
		// The pull-to-refresh widget wraps the real ListView; the inner view owns the header views
		// and the adapter that tap and the assertions use.
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Taps a row of the contacts list (0-2 are the fixed rows). */
	public static void tap(ContactlistFragment tab, int row) {
		// List positions include header views, so with one header, row 0 is position 1. The
		// clicked view is passed as null, so the tapped screen must not need it.
		list(tab).performItemClick(null, list(tab).getHeaderViewsCount() + row, 0);
	}

	@Test
	public void contactsTabListsTheServersFriendsByPinyinAfterTheFixedRowsAndOpensOne() {
		JSONObject me = server.neighbour("13700000001", "123456", "我");
		JSONObject zhao = server.neighbour("13700000002", "123456", "赵六");
		JSONObject li = server.neighbour("13700000003", "123456", "李四");
		// befriend is called once in each argument order (zhao then me, me then li), so both
		// directions of a friendship must end up listed.
		befriend(zhao, me);
		befriend(me, li);
		ContactlistFragment tab = contactsTab(signInWithFriends(me, zhao, li));

		List<String> rows = new ArrayList<>();
		// The adapter's own items include the three fixed rows, which carry usernames like friends
		// do.
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			rows.add(tab.adapter.getItem(i).getUsername());
		}
		// The signed-in user is not listed, and 李四 comes before 赵六 although 赵六 was registered
		// first.
		assertEquals(List.of("item_new_friends", "item_groups", "item_neighbor", li.getString("wkId"), zhao.getString("wkId")), rows);
		// Row 4 is the second friend row, 赵六, because rows 0 to 2 are fixed and 李四 is row 3.
		tap(tab, 4);
		NeighborDetailActivity page = opened(NeighborDetailActivity.class);
		assertEquals("赵六", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
	}

	/** 邻居 lists the server's friends and keeps them on the phone; a refused pull ends, also when the screen has closed. */
	@Test
	public void neighboursListAndStoreTheServersFriends() throws Exception {
		JSONObject me = server.neighbour("13700000021", "123456", "我");
		JSONObject zhou = server.neighbour("13700000022", "123456", "周七");
		befriend(zhou, me);
		// Row 2 is the fixed item_neighbor entry, which opens NeighborActivity.
		tap(contactsTab(signInWithFriends(me, zhou)), 2);
		NeighborActivity neighbours = opened(NeighborActivity.class);
		ListView list = ((PullToRefreshListView) neighbours.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The wait ends only when the list holds exactly one data row between its headers and
		// footers, the single friend 周七.
		idleUntil(() -> list.getAdapter() != null && list.getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
		FriendBean stored = FriendDBHelper.getInstance(neighbours).getFriendBeanByUserId(zhou.getString("wkId"));
		assertEquals("周七", stored.getName());

		// a pull the server refuses ends, also when the refusal comes after another 邻居 screen closed
		StubServer.Action friends = server.action("UsrFriendList");
		CountDownLatch closed = new CountDownLatch(1);
		// The handler blocks for up to 20 seconds on the latch, so the refusal with errorcode "01"
		// can only arrive after the second screen has been destroyed.
		server.on("UsrFriendList", (content, head) -> {
			closed.await(20, TimeUnit.SECONDS);
			return new JSONObject().fluentPut("errorcode", "01").fluentPut("msg", "稍后再试");
		});
		PullToRefreshListView pull = neighbours.findViewById(R.id.pull_refresh_list);
		pull.setRefreshing();
		// A second NeighborActivity is set up and destroyed at once; any pull it started meets the
		// same blocked handler.
		Robolectric.buildActivity(NeighborActivity.class).setup().destroy();
		closed.countDown();
		// The refresh indicator on the first screen must stop although the reply was a refusal.
		idleUntil(() -> !pull.isRefreshing());
		// Remaining callbacks are run before the normal handler is restored.
		settle();
		server.on("UsrFriendList", friends);
	}

	/** A friend's page opens the chat; blacklisted from the list's long-press menu, the friend leaves the list for the chat service's blacklist. */
	@Test
	public void friendsPageOpensTheChatAndTheListsMenuBlacklistsTheFriend() {
		JSONObject me = server.neighbour("13700000011", "123456", "我");
		JSONObject wang = server.neighbour("13700000012", "123456", "王五");
		befriend(wang, me);
		ContactlistFragment tab = contactsTab(signInWithFriends(me, wang));
		tap(tab, 3);
		NeighborDetailActivity page = opened(NeighborDetailActivity.class);
		page.findViewById(R.id.add_friend_bt).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(wang.getString("wkId"), chat.getStringExtra("userId"));

		// The overridden getMenuInfo supplies the AdapterContextMenuInfo the fragment reads;
		// position headers plus 3 is 王五, the only friend row.
		tab.onContextItemSelected(new RoboMenuItem(R.id.add_to_blacklist) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, list(tab).getHeaderViewsCount() + 3, 0);
			}
		});
		// Only the three fixed rows remain once 王五 has been removed.
		idleUntil(() -> tab.adapter.getCount() == 3);
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(wang.getString("wkId")));
	}
}
