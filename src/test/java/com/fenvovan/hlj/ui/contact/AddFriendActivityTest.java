/*
 * Robolectric tests of adding friends, both started from the add-friend button on the contacts
 * tab, against the test server that ServerTestBase provides. One test searches for a registered
 * number. It then follows the match through the neighbour page and the validation screen to the
 * success toast. The other test gives the phone-contacts screen a fake contacts provider and
 * checks the status each number gets. Both tests first register neighbours and sign in as one of
 * them, and each test uses its own phone numbers.
 */
package com.fenvovan.hlj.ui.contact;

import static com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragmentTest.contactsTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.SendValidationActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivityTest extends ServerTestBase {

	/** Found by phone number, the neighbour's page asks for validation; the request goes out with its message. */
	@Test
	public void findsANeighbourByPhoneAndSendsAFriendRequest() {
		JSONObject me = server.neighbour("13600000001", "123456", "我");
		server.neighbour("13600000002", "123456", "王五");
		// The add button lives in the contacts tab's fragment view, so the tab is fetched from the
		// signed-in main screen before the click.
		contactsTab(signIn(me)).getView().findViewById(R.id.tv_add_friend).performClick();
		AddFriendActivity add = opened(AddFriendActivity.class);
		ListView results = add.findViewById(R.id.lv_contacts);
		((EditText) add.findViewById(R.id.query)).setText("13600000002");
		// The search answer arrives asynchronously, so the row is clicked only once the result
		// list holds exactly the one match.
		idleUntil(() -> results.getCount() == 1);
		results.performItemClick(null, 0, 0);
		NeighborDetailActivity page = opened(NeighborDetailActivity.class);
		assertEquals("王五", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
		// The neighbour found is not yet a friend, so the page labels its button 加为好友, and the
		// click below goes through that button.
		assertEquals("加为好友", ((TextView) page.findViewById(R.id.add_friend_bt)).getText().toString());
		page.findViewById(R.id.add_friend_bt).performClick();
		SendValidationActivity send = opened(SendValidationActivity.class);
		((EditText) send.findViewById(R.id.validation_message)).setText("我是1号楼的");
		send.findViewById(R.id.send).performClick();
		// The validation screen finishes once the send completes, and after that the latest toast
		// is the one the send raised.
		idleUntil(send::isFinishing);
		assertEquals(send.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
	}

	/** The phone's contacts with each number's state: friend, may be asked, may be invited; an invitation goes out. */
	@Test
	public void phoneContactsShowEachNumbersStateAndInviteTheUnregistered() {
		JSONObject me = server.neighbour("13600000011", "123456", "我");
		befriend(server.neighbour("13600000012", "123456", "王五"), me);
		server.neighbour("13600000013", "123456", "李四");
		// The fake address book writes numbers in three formats: dashes, a +86 prefix with spaces,
		// and plain digits. The expected states below show that the formatted numbers still match
		// the registered ones.
		MatrixCursor book = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
		book.addRow(new Object[] { "Wang", "136-0000-0012" });
		book.addRow(new Object[] { "Li", "+86 136 0000 0013" });
		book.addRow(new Object[] { "Zhou", "13600000019" });
		// Every query on the contacts authority returns this same cursor, whatever URI or
		// selection is asked for. Insert, update and delete do nothing.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return book; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		// The permission is granted before the screen opens, so the contacts read happens with it
		// already in place.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		contactsTab(signIn(me)).getView().findViewById(R.id.tv_add_friend).performClick();
		opened(AddFriendActivity.class).findViewById(R.id.ll_add_phone_contact).performClick();
		PhoneContactActivity phone = opened(PhoneContactActivity.class);
		ListView list = phone.findViewById(R.id.list);
		idleUntil(() -> list.getCount() == 3);
		List<String> states = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			PhoneContact c = (PhoneContact) list.getItemAtPosition(i);
			// Each entry is the local name followed by the display status, so "Wang" with status 2
			// gives "Wang2".
			states.add(c.getLocalName() + c.getDisplayStatus());
		}
		// Li is registered but not a friend and shows 1; Wang is a friend and shows 2; Zhou is
		// unregistered and shows 4. The cursor's order was Wang, Li, Zhou, so the screen reorders
		// the rows.
		assertEquals(List.of("Li1", "Wang2", "Zhou4"), states);
		// The adapter builds a fresh view for row 2 only to reach its state button. Clicking it
		// invites the unregistered number, Zhou.
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_state).performClick();
		// The status moves from 4 to 5 once the invitation has gone out.
		idleUntil(() -> ((PhoneContact) list.getItemAtPosition(2)).getDisplayStatus() == 5);
	}
}
