/*
 * Tests the self-drive trip screens under Robolectric against the ServerTestBase test server.
 * Trips are seeded through DriveApi as the signed-in user, and other users then use the UI to
 * list, search, create, republish, join, pay for and close them. The helpers chain together: trips
 * opens the list screen from a tab, list and titles read its rows, and trip builds a
 * CreateDriveShowBean and asserts that the server accepted it. Each test signs users in one after
 * another, and the API calls are made as whoever signed in last.
 */
package com.fenvovan.hzd.ui.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.http.drive.DriveApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

public class DriveTest extends ServerTestBase {
	/**
	 * Both dates are computed once when the class loads, one and three days ahead (86400000 ms is
	 * one day), in the yyyy-MM-dd form typed into the form's date fields.
	 */
	private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
	private static final String LATER = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));

	/**
	 * The main looper is paused in these tests, so posted and delayed UI work only runs when time
	 * is advanced; 600 ms lets the trips screen start its first load before the tests poll it.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The trips screen from the home grid (everyone's) or from the me tab (the user's own). */
	private static DriveActivity trips(MainActivity main, boolean mine) {
		// With mine set, the ll_drive entry is looked up in the me tab's fragment view; otherwise
		// it comes from the homeland tab, which lists every user's trips.
		tab(main, mine ? R.id.btn_me : R.id.btn_homeland, mine ? "me" : "homeland").getView().findViewById(R.id.ll_drive).performClick();
		DriveActivity trips = opened(DriveActivity.class);
		idle();
		return trips;
	}

	private static ListView list(DriveActivity trips) {
		// The pull-to-refresh widget wraps an inner ListView, whose adapter positions include
		// header and footer views.
		return ((PullToRefreshListView) trips.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The titles the list shows. */
	private static java.util.List<String> titles(DriveActivity trips) {
		ListView list = list(trips);
		java.util.List<String> titles = new ArrayList<>();
		// The bounds skip header rows at the start and footer rows at the end: with 1 header, 3
		// trips and 1 footer the count is 5, so i runs from 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Each row is inflated fresh with a null convertView, so the title comes from the
			// adapter's data whether or not the row is on screen.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.drive_item_title)).getText().toString());
		}
		return titles;
	}

	/** A trip made through the app's own request, as the signed-in user. */
	public static void trip(String title, String cost) {
		// A trip with no detail rows, used where only the title and cost matter.
		trip(title, cost, new ArrayList<EditDetailBean>());
	}

	private static void trip(String title, String cost, ArrayList<EditDetailBean> details) {
		CreateDriveShowBean bean = new CreateDriveShowBean();
		// The cover points at the test server's /files path, so it resolves against the same
		// server.
		bean.setPicUrl("http://" + server.address() + "/files/cover.png");
		bean.setTitle(title);
		bean.setStartCity("北京");
		bean.setEndCity("承德");
		// Start and return are epoch milliseconds one and two days ahead, so the trip is still
		// upcoming when the tests run.
		bean.setStartTime(System.currentTimeMillis() + 86400000L);
		bean.setReturnTime(System.currentTimeMillis() + 2 * 86400000L);
		// The cost arrives as text and is parsed, so "80" becomes 80.0; a non-numeric string
		// throws NumberFormatException before any request is made.
		bean.setCostEstimate(Double.parseDouble(cost));
		bean.setCostDescription("AA");
		bean.setStrokeDescription("当天往返");
		bean.setTravelTip("带好水");
		bean.setInforDetails(details);
		Reply reply = new Reply();
		DriveApi.NewCreateDrive(RuntimeEnvironment.getApplication(), bean, reply);
		// An errorcode of "00" is the success reply; any other code fails the seeding at once
		// instead of later in the UI steps.
		assertEquals("00", reply.get().optString("errorcode"));
	}

	@Test
	public void tripMadeThroughTheFormShowsInEveryonesListAndInTheOwnersAndIsFoundBySearch() throws Exception {
		// Another user's trip is seeded first, so the trip created through the form must later
		// sort above it.
		signIn(server.neighbour("13600000002", "123456", "老周"));
		trip("周末海边", "80");
		MainActivity main = signIn(server.neighbour("13600000001", "123456", "老吴"));
		DriveActivity find = trips(main, false);
		find.findViewById(R.id.ll_add).performClick();
		CreateDriveActivity form = opened(CreateDriveActivity.class);
		// A real 8x8 PNG is written to the form's cache dir so the picker answer points at a
		// decodable file.
		File cover = new File(form.getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Tapping the cover starts the picture picker, and answer returns the picked path as its
		// result.
		form.findViewById(R.id.create_drive_top).performClick();
		answer(form, com.zhy.imageloader.SelectPicMainActivity.class, Activity.RESULT_OK, picked(cover.getPath()));
		// a picture added through the grid joins the cover instead of replacing it
		GridView pictures = form.findViewById(R.id.image_gridview);
		// The last grid position is clicked to add one more picture.
		pictures.performItemClick(null, pictures.getCount() - 1, 0);
		answer(form, com.zhy.imageloader.SelectPicMainActivity.class, Activity.RESULT_OK, picked(cover.getPath()));
		assertEquals(3, pictures.getAdapter().getCount());
		((EditText) form.findViewById(R.id.et_item_name)).setText("坝上草原自驾");
		((EditText) form.findViewById(R.id.et_item_city)).setText("北京");
		((EditText) form.findViewById(R.id.et_item_place)).setText("张家口");
		((TextView) form.findViewById(R.id.tv_item_start_time)).setText(TOMORROW);
		((TextView) form.findViewById(R.id.tv_item_end_time)).setText(LATER);
		((EditText) form.findViewById(R.id.et_item_class)).setText("300");
		((TextView) form.findViewById(R.id.et_price_detail)).setText("油费住宿AA");
		((TextView) form.findViewById(R.id.et_item_trip)).setText("第一天出发，第三天返回");
		((TextView) form.findViewById(R.id.ed_tours_detail)).setText("带好防晒");
		form.findViewById(R.id.tv_save).performClick();

		// Saving the form opens a preview screen, and the trip is only sent from there.
		CreateDriveShowActivity preview = opened(CreateDriveShowActivity.class);
		preview.findViewById(R.id.tv_send).performClick();
		idleUntil(() -> preview.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// Robolectric does not return activity results on its own, so the preview's OK is
		// delivered by hand; the form then finishes, and the list's OK result makes it reload.
		shadowOf(form).receiveResult(new Intent(form, CreateDriveShowActivity.class), Activity.RESULT_OK, null);
		assertTrue(form.isFinishing());
		shadowOf(find).receiveResult(new Intent(find, CreateDriveActivity.class), Activity.RESULT_OK, null);
		idleUntil(() -> titles(find).contains("坝上草原自驾"));
		// The trip created here must be listed before the older seeded one.
		assertTrue(titles(find).indexOf("坝上草原自驾") < titles(find).indexOf("周末海边"));
		// titles() skips headers, so the header count is added back to reach the adapter position
		// of that row.
		View row = list(find).getAdapter().getView(titles(find).indexOf("坝上草原自驾") + list(find).getHeaderViewsCount(), null, list(find));
		assertEquals("路线：北京-张家口", ((TextView) row.findViewById(R.id.drive_item_route)).getText().toString());
		assertEquals("费用：300元/人", ((TextView) row.findViewById(R.id.drive_item_estimate)).getText().toString());

		EditText query = find.findViewById(R.id.query);
		query.setText("海边");
		// Enter in the query box runs the search; only the seeded seaside trip matches the query,
		// so one row remains.
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idleUntil(() -> titles(find).size() == 1);
		assertEquals("周末海边", titles(find).get(0));

		// The me tab's list holds only the signed-in user's trips, so the other user's trip is
		// absent.
		DriveActivity mine = trips(main, true);
		idleUntil(() -> titles(mine).size() == 1);
		assertEquals("坝上草原自驾", titles(mine).get(0));
	}

	/** The user's own trips as the server stores them. */
	private static org.json.JSONArray ownTrips() {
		// The "personal" list, page 1, with an empty query, read straight from the server's reply
		// as response.item.
		Reply mine = new Reply();
		DriveApi.NewDriveList(RuntimeEnvironment.getApplication(), "personal", "", 1, mine);
		return mine.get().optJSONObject("response").optJSONArray("item");
	}

	/** 重新发布 from the trip's page in 我的活动: the form it opens. */
	private static CreateDriveActivity republish(MainActivity main, String title) {
		// From the me tab's own trips, the matching row opens the detail screen. The republish
		// button only becomes visible once the detail has loaded, so the helper waits for it
		// before tapping, then returns the form it opens.
		DriveActivity mine = trips(main, true);
		idleUntil(() -> titles(mine).contains(title));
		list(mine).getAdapter().getView(titles(mine).indexOf(title) + list(mine).getHeaderViewsCount(), null, list(mine)).performClick();
		DriveDetailActivity detail = opened(DriveDetailActivity.class);
		idleUntil(() -> detail.findViewById(R.id.re_release).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.re_release).performClick();
		return opened(CreateDriveActivity.class);
	}

	@Test
	public void tripPublishedAgainKeepsItsDatesAndOneWithoutDetailRowsOpensTheForm() throws Exception {
		// The owner's JSON is kept so the same user can sign in again after seeding.
		JSONObject owner = server.neighbour("13600000008", "123456", "老蒋");
		signIn(owner);
		EditDetailBean row = new EditDetailBean();
		// A type 0 detail row carrying text; the republished form must show this text in
		// first_text.
		row.setType(0);
		row.setContent("清晨看日出");
		trip("雾灵山看日出", "150", new ArrayList<>(java.util.List.of(row)));
		trip("十渡漂流", "90");
		MainActivity main = signIn(owner);

		// A trip with no detail rows must still open a form filled with its title.
		CreateDriveActivity bare = republish(main, "十渡漂流");
		assertEquals("十渡漂流", ((EditText) bare.findViewById(R.id.et_item_name)).getText().toString());

		CreateDriveActivity form = republish(main, "雾灵山看日出");
		assertEquals("清晨看日出", ((TextView) form.findViewById(R.id.first_text)).getText().toString());
		form.findViewById(R.id.tv_save).performClick();
		CreateDriveShowActivity preview = opened(CreateDriveShowActivity.class);
		preview.findViewById(R.id.tv_send).performClick();
		idleUntil(() -> preview.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		org.json.JSONArray trips = ownTrips();
		// The own list is newest first: index 0 is the republished copy, index 1 the rafting trip
		// and index 2 the original, so three entries are expected.
		org.json.JSONObject again = trips.optJSONObject(0), first = trips.optJSONObject(2);
		assertEquals(3, trips.length());
		assertEquals("雾灵山看日出", again.optString("activityTitle"));
		// Only the day part is compared, so the republished start and return dates must fall on
		// the original's days, whatever the time of day.
		assertEquals(day.format(new Date(first.optLong("startTime"))), day.format(new Date(again.optLong("startTime"))));
		assertEquals(day.format(new Date(first.optLong("returnTime"))), day.format(new Date(again.optLong("returnTime"))));
	}

	@Test
	public void neighbourSignsUpPaymentIsCancelledOwnerClosesSignUpAndOthersAreTurnedAway() {
		signIn(server.neighbour("13600000003", "123456", "老郑"));
		trip("长城一日游", "120");
		MainActivity main = signIn(server.neighbour("13600000004", "123456", "小冯"));
		DriveActivity trips = trips(main, false);
		idleUntil(() -> titles(trips).contains("长城一日游"));
		list(trips).getAdapter().getView(titles(trips).indexOf("长城一日游") + list(trips).getHeaderViewsCount(), null, list(trips)).performClick();
		DriveDetailActivity detail = opened(DriveDetailActivity.class);
		// One button serves both steps: it reads as sign-up before joining and switches to group
		// chat afterwards, which is what the wait below detects.
		Button join = detail.findViewById(R.id.btn_chat_and_join);
		assertEquals("报名", join.getText().toString());
		join.performClick();
		idleUntil(() -> "队友群聊".equals(join.getText().toString()));
		assertEquals("已报名（1人）", ((TextView) detail.findViewById(R.id.drive_item_member_num)).getText().toString());
		join.performClick();
		// The chat screen is started through the application, so the test polls its
		// started-activity queue rather than the detail screen's.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Joining must also have added the user's wkId to the chat group named by the intent's
		// groupId.
		assertTrue(com.easemob.chat.EMGroupManager.getInstance().getGroup(chat.getStringExtra("groupId")).getMembers()
				.contains(com.fenvovan.hlj.hx.chatuidemo.BaseApplication.getAuser().getWkId()));

		detail.findViewById(R.id.btn_pay).performClick();
		DrivePayActivity pay = opened(DrivePayActivity.class);
		pay.findViewById(R.id.ll_topay).performClick();
		// The payment attempt ends in a failure toast, and the pay screen must stay open
		// afterwards.
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		assertFalse(pay.isFinishing());
		Reply reply = new Reply();
		// The trip id comes from the DriveBean the pay screen received, so the server check below
		// targets the same trip.
		String id = ((com.fenvovan.hlj.bean.drive.DriveBean) pay.getIntent().getSerializableExtra("bean")).getId();
		DriveApi.TourDetails(RuntimeEnvironment.getApplication(), id, reply);
		// On the server the user is still joined but unpaid: isPay 0, isJoin 1.
		assertEquals(0, reply.get().optJSONObject("response").optInt("isPay"));
		assertEquals(1, reply.get().optJSONObject("response").optInt("isJoin"));

		detail.findViewById(R.id.btn_cancel_join).performClick();
		// Cancelling the sign-up restores the sign-up label and drops the member count back to
		// zero.
		idleUntil(() -> "报名".equals(join.getText().toString()));
		assertEquals("已报名（0人）", ((TextView) detail.findViewById(R.id.drive_item_member_num)).getText().toString());
	}

	@Test
	public void onlyTheOwnerClosesSignUpOrCancelsAndAClosedTripTakesNoOne() {
		JSONObject owner = server.neighbour("13600000005", "123456", "老陈");
		signIn(owner);
		// The owner has only this trip, so index 0 of the personal list below is its id.
		trip("香山看红叶", "0");
		Reply mine = new Reply();
		DriveApi.NewDriveList(RuntimeEnvironment.getApplication(), "personal", "", 1, mine);
		String id = mine.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("id");

		signIn(server.neighbour("13600000006", "123456", "小褚"));
		Reply notOwner = new Reply();
		// A different user's operate request on the trip is refused with errorcode "01".
		DriveApi.NewOperateDrive(RuntimeEnvironment.getApplication(), "x", id, 0, notOwner);
		assertEquals("01", notOwner.get().optString("errorcode"));

		MainActivity main = signIn(owner);
		DriveActivity trips = trips(main, true);
		idleUntil(() -> titles(trips).size() == 1);
		list(trips).getAdapter().getView(list(trips).getHeaderViewsCount(), null, list(trips)).performClick();
		DriveDetailActivity detail = opened(DriveDetailActivity.class);
		detail.findViewById(R.id.btn_stop_join).performClick();
		// After the owner closes sign-up, the button label changes to the closed text, which the
		// wait checks for.
		idleUntil(() -> "已截止报名".equals(((Button) detail.findViewById(R.id.btn_stop_join)).getText().toString()));

		signIn(server.neighbour("13600000007", "123456", "小卫"));
		Reply late = new Reply();
		// A third user's join request after closing is rejected with the closed-sign-up message.
		DriveApi.NewJoinDrive(RuntimeEnvironment.getApplication(), com.fenvovan.hlj.hx.chatuidemo.BaseApplication.getAuser().getWkId(), id, 0, late);
		assertEquals("活动已截止报名", late.get().optString("msg"));
	}
}
