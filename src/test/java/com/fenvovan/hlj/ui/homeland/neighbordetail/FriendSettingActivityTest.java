/*
 * Robolectric tests of the friend settings screen, reached as a user reaches it: the contacts tab,
 * the friend's row, then the neighbour page's more button. Each test registers two neighbours with
 * their own numbers, befriends them, and signs in with the friend list. The remark test holds the
 * server's PersonalInfo answer on a latch, so the page's fresh profile lands while the remark is
 * being edited. It reads the static NeighborDetailActivity.user to tell when each profile arrives.
 * The other tests check the blacklist in the chat SDK's contact manager and check a deletion in
 * the contact lists of both accounts.
 */
package com.fenvovan.hlj.ui.homeland.neighbordetail;

import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.contactsTab;
import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMContactManager;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.hx.chatuidemo.activity.BlacklistActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.EditActivity;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class FriendSettingActivityTest extends ServerTestBase {

	/** The friend's settings, opened from the friend's page in the contacts tab. */
	private static FriendSettingActivity settings(MainActivity main) {
		tap(contactsTab(main), 3);
		opened(NeighborDetailActivity.class).findViewById(R.id.ll_more).performClick();
		return opened(FriendSettingActivity.class);
	}

	/** The remark stays the friend's name in the list and on the page, also when the page's fresh profile lands while it is typed. */
	@Test
	public void remarkNameNamesTheFriend() {
		JSONObject me = server.neighbour("13400000001", "123456", "我");
		JSONObject wang = server.neighbour("13400000002", "123456", "王五");
		befriend(wang, me);
		MainActivity main = signInWithFriends(me, wang);
		// the page's profile, fetched anew, is answered once the remark is being typed
		CountDownLatch typing = new CountDownLatch(1);
		// The normal PersonalInfo handler is kept so the wrapper can answer with it after waiting.
		StubServer.Action profile = server.action("PersonalInfo");
		server.on("PersonalInfo", (content, head) -> {
			// The server's handler waits up to 20 seconds for the latch, while the test thread
			// carries on and opens the edit screen.
			typing.await(20, TimeUnit.SECONDS);
			return profile.handle(content, head);
		});
		FriendSettingActivity settings = settings(main);
		// The profile held before the delayed answer arrives; a different object later shows the
		// answer has landed.
		Object loading = NeighborDetailActivity.user;
		settings.findViewById(R.id.ll_change_nick).performClick();
		EditActivity edit = opened(EditActivity.class);
		// Released only once the edit screen is open, so the profile arrives in the middle of the
		// edit.
		typing.countDown();
		// Typing waits until the fresh profile has replaced the old one, so the remark is saved
		// after it lands.
		idleUntil(() -> NeighborDetailActivity.user != loading);
		((EditText) edit.findViewById(R.id.edittext)).setText("老王");
		// save is called directly with a null view.
		edit.save(null);

		tap(contactsTab(main), 3);
		// the page takes the friend it is handed, then the profile it fetches anew (on another thread)
		Object handed = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getSerializableExtra("user");
		// The intent was only peeked, so opened still gets it; the user object handed in was kept
		// for the comparison below.
		NeighborDetailActivity page = opened(NeighborDetailActivity.class);
		TextView name = page.findViewById(R.id.name_tv);
		// Both conditions must hold: the fetched profile has replaced the handed one, and the name
		// still shows the remark.
		idleUntil(() -> NeighborDetailActivity.user != handed && "老王".contentEquals(name.getText()));
		// The application's contact list also names the friend by the remark.
		assertEquals("老王", BaseApplication.getInstance().getContactList().get(wang.getString("wkId")).getShowName());
	}

	/** Blacklisted in the settings, the friend is on the chat service's blacklist until taken off in BlacklistActivity; a circle permission sticks. */
	@Test
	public void blacklistAndCirclePermissionAreKept() {
		JSONObject me = server.neighbour("13400000011", "123456", "我");
		JSONObject wang = server.neighbour("13400000012", "123456", "王五");
		String w = wang.getString("wkId");
		befriend(wang, me);
		MainActivity main = signInWithFriends(me, wang);
		FriendSettingActivity settings = settings(main);
		settings.findViewById(R.id.shielding).performClick();
		// Blacklisting reaches the chat SDK's blacklist asynchronously.
		idleUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains(w));
		settings.findViewById(R.id.obj_my_cb).performClick();
		idleUntilToast("设置成功");
		// A newly opened settings screen has to show the permission checked, which proves it was
		// saved.
		CheckBox objMy = settings(main).findViewById(R.id.obj_my_cb);
		idleUntil(objMy::isChecked);

		BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		ListView list = black.findViewById(R.id.list);
		// Only the one friend is on the blacklist.
		assertEquals(1, list.getCount());
		// Tapping the row brings up a dialog, and its positive button confirms taking the friend
		// off the list.
		list.performItemClick(null, 0, 0);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> list.getCount() == 0);
		assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains(w));
	}

	/** Deleting the friend, confirmed, ends the friendship on both sides. */
	@Test
	public void deletedFriendIsGoneOnBothSides() {
		JSONObject me = server.neighbour("13400000021", "123456", "我");
		JSONObject wang = server.neighbour("13400000022", "123456", "王五");
		befriend(wang, me);
		signInWithFriends(wang, me);
		FriendSettingActivity settings = settings(signInWithFriends(me, wang));
		settings.findViewById(R.id.btn_exit_grp).performClick();
		// The delete button starts a confirmation activity instead of showing a dialog.
		Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), confirm.getComponent().getClassName());
		// Answering the confirmation with RESULT_OK carries out the deletion.
		shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, new Intent());
		idleUntil(settings::isFinishing);
		// The friend is gone from my contacts once the settings screen closes.
		assertFalse(BaseApplication.getInstance().getContactList().containsKey(wang.getString("wkId")));

		// Signing in as the friend shows the deletion on their side too.
		signIn(wang);
		idleUntil(() -> !BaseApplication.getInstance().getContactList().containsKey(me.getString("wkId")));
	}
}
