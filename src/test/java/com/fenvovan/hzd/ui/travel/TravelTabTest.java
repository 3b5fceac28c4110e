/*
 * Tests drive the travel tab, the home grid's notes list and the search screen through the app's
 * own screens, against a test server that the whole class shares. write() posts a note as whoever
 * is signed in and records its title in written, which forgetWritten empties before each test.
 * titles() then reads only those recorded titles from a list's adapter. Each test therefore signs
 * in an author and writes first, then signs in a reader and waits with idleUntil, because lists
 * load asynchronously. page() and travelTab() find the tab's pager pages, which only exist once
 * their fragments are built.
 */
package com.fenvovan.hzd.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.travel.HistorySearchBean;
import com.fenvovan.hlj.bean.travel.TravelBean;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveDetailActivity;
import com.fenvovan.hzd.ui.drive.DriveTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** The travel tab's pages, the notes list from the home grid, and search with its history. */
public class TravelTabTest extends ServerTestBase {
	/** the titles this test wrote: the server is shared by the class, so lists are read for these alone */
	static final java.util.Set<String> written = new java.util.HashSet<>();

	/**
	 * Runs before each test, so titles() ignores notes that an earlier test left on the shared
	 * server.
	 */
	@Before
	public void forgetWritten() {
		written.clear();
	}

	/** Writes a note as the signed-in user through the app's own request: parts starting with http:// are pictures. */
	static String write(String title, int categary, int isDraft, String... parts) throws Exception {
		List<EditDetailBean> details = new ArrayList<>();
		for (String p : parts) {
			EditDetailBean part = new EditDetailBean();
			part.setType(p.startsWith("http://") ? 1 : 0);
			part.setContent(p);
			details.add(part);
		}
		CreateDriveShowBean bean = new CreateDriveShowBean();
		// Every note gets a cover picture served from the test server's files path.
		bean.setPicUrl("http://" + server.address() + "/files/cover.png");
		bean.setInforDetails(details);
		// The title is recorded before the request goes out.
		written.add(title);
		Reply reply = new Reply();
		// "add" with a null id creates a new note. A note written with isDraft 0 never appears in
		// the lists the tests read.
		TravelApi.commitTravelNotesDetail(RuntimeEnvironment.getApplication(), "add", null, title, bean, isDraft, categary, reply);
		// The new note's id is read from the reply's response object.
		return reply.get().getJSONObject("response").getString("id");
	}

	/** The titles a list shows of those this test wrote. */
	static List<String> titles(View list) {
		// Takes either a PullToRefreshListView, unwrapped to its inner list, or a plain
		// AbsListView. Any other view fails the cast.
		Adapter adapter = (list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (AbsListView) list).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Rows of any other type give a null title and are skipped, as are notes this test did
			// not write.
			String title = row instanceof TravelBean ? ((TravelBean) row).getTitle()
					: row instanceof TravelNotesModel.Item ? ((TravelNotesModel.Item) row).getTitle() : null;
			// Adapter order is kept, so the assertions also check the order the list shows.
			if (written.contains(title)) {
				titles.add(title);
			}
		}
		return titles;
	}

	/** The travel tab's page at index, once it is made. */
	static View page(MainActivity main, int index) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>". Until the
		// fragment and its view exist this returns null, which the idleUntil conditions poll on.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + index);
		return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.lv_opinion);
	}

	/**
	 * Signs in, switches to the travel tab and waits until page 1 has been built.
	 */
	static MainActivity travelTab(JSONObject user) {
		MainActivity main = signIn(user);
		main.findViewById(R.id.btn_travel).performClick();
		idleUntil(() -> page(main, 1) != null);
		return main;
	}

	/** Answers the confirm dialog that the screen opened. */
	static void confirm(Activity screen) {
		// The screen opens the dialog through startActivityForResult. The same start is also
		// popped from the application's queue of started activities.
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), asked.intent.getComponent().getClassName());
		// RESULT_OK is delivered as if the dialog had been accepted.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
	}

	/**
	 * The author writes four published notes in categories 0, 1, 2 and 0, plus one category-0
	 * draft. The reader's feed on page 0 shows all four, newest first. Page 1 shows only the two
	 * category-0 notes, page 2 the category-1 note, and page 3 the category-2 note. The draft
	 * shows nowhere.
	 */
	@Test
	public void travelTabShowsTheFeedAndEachCategoryOnItsPage() throws Exception {
		JSONObject author = server.neighbour("13900000001", "123456", "小游");
		JSONObject reader = server.neighbour("13900000002", "123456", "读者");
		signIn(author);
		write("西湖一日", 0, 1, "断桥");
		write("沪杭路书", 1, 1, "高速");
		write("黄山直播", 2, 1, "日出");
		write("外滩漫步", 0, 1, "夜景");
		write("未完的草稿", 0, 0, "草稿");
		MainActivity main = travelTab(reader);
		// Both pages load on their own, so the test waits for both counts before asserting.
		idleUntil(() -> titles(page(main, 1)).size() == 2 && titles(page(main, 0)).size() == 4);
		assertEquals(List.of("外滩漫步", "西湖一日"), titles(page(main, 1)));
		assertEquals(List.of("外滩漫步", "黄山直播", "沪杭路书", "西湖一日"), titles(page(main, 0)));
		idleUntil(() -> titles(page(main, 2)).size() == 1);
		assertEquals(List.of("沪杭路书"), titles(page(main, 2)));
		// Page 3 is only built after its radio button is clicked, so page(main, 3) can be null
		// until then.
		main.findViewById(R.id.liveRB).performClick();
		idleUntil(() -> page(main, 3) != null && titles(page(main, 3)).size() == 1);
		assertEquals(List.of("黄山直播"), titles(page(main, 3)));
		((android.support.v4.view.ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
		// Moving the pager to page 1 checks newsRB, so the radio buttons follow the pager.
		assertTrue(((RadioButton) main.findViewById(R.id.newsRB)).isChecked());
		// the feed is kept: opened again it shows what it had, and a pull brings what is new above it
		signIn(author);
		write("桂林山水", 0, 1, "漓江");
		// The trip is created outside write(), so its title is added to written by hand.
		DriveTest.trip("千岛湖自驾", "200");
		written.add("千岛湖自驾");
		MainActivity again = travelTab(reader);
		// Without a refresh, the reopened feed still shows the four notes it had.
		assertEquals(4, titles(page(again, 0)).size());
		((PullToRefreshListView) page(again, 0)).setRefreshing();
		// 4 + 2 = 6: the trip and the new note appear above the old rows, with the trip first.
		idleUntil(() -> titles(page(again, 0)).size() == 6);
		assertEquals(List.of("千岛湖自驾", "桂林山水"), titles(page(again, 0)).subList(0, 2));
		// the recommended trip opens the trip's page
		((PullToRefreshListView) page(again, 0)).getRefreshableView().performItemClick(null, 1, 0);
		DriveDetailActivity trip = opened(DriveDetailActivity.class);
		idleUntil(() -> "千岛湖自驾".contentEquals(((TextView) trip.findViewById(R.id.drive_item_title)).getText()));
	}

	/**
	 * Of the three notes, only the two category-0 ones show in the home grid's list. Typing
	 * filters without a search button: "骑行" matches one note by title and one by its text, with
	 * 莫干山民宿 first, and "千岛" leaves one.
	 */
	@Test
	public void travelNotesFromTheHomeGridListAndSearchAsTyped() throws Exception {
		signIn(server.neighbour("13900000011", "123456", "小游"));
		write("千岛湖骑行", 0, 1, "环湖");
		write("莫干山民宿", 0, 1, "竹林骑行");
		write("莫干山路书", 1, 1, "骑行");
		MainActivity main = signIn(server.neighbour("13900000012", "123456", "读者"));
		main.findViewById(R.id.btn_homeland).performClick();
		// Runs queued work so the home tab's view exists before travel_notes is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.travel_notes).performClick();
		TravelNotesActivity notes = opened(TravelNotesActivity.class);
		View list = notes.findViewById(R.id.pullToRefreshListView);
		idleUntil(() -> titles(list).size() == 2);
		((EditText) notes.findViewById(R.id.query)).setText("骑行");
		idleUntil(() -> titles(list).size() == 2 && titles(list).get(0).equals("莫干山民宿"));
		((EditText) notes.findViewById(R.id.query)).setText("千岛");
		idleUntil(() -> titles(list).equals(List.of("千岛湖骑行")));
	}

	/**
	 * "西湖" finds one note by its title and one by its text, and not the draft. Clearing the query
	 * shows a history of two searches, latest first. A hot word repeats its search and moves to
	 * the top of the history. Entries are deleted one at a time and then all together, and the
	 * server's copy is checked too.
	 */
	@Test
	public void searchFindsNotesAndKeepsHistoryAndHotWords() throws Exception {
		signIn(server.neighbour("13900000021", "123456", "小游"));
		write("西湖夜游", 0, 1, "音乐喷泉");
		write("灵隐寺", 0, 1, "西湖边的古寺");
		write("西湖草稿", 0, 0, "还没写完");
		MainActivity main = travelTab(server.neighbour("13900000022", "123456", "读者"));
		main.findViewById(R.id.search_ll).performClick();
		TravelSearchActivity search = opened(TravelSearchActivity.class);
		View results = search.findViewById(R.id.pullListView);
		((EditText) search.findViewById(R.id.query)).setText("西湖");
		search.findViewById(R.id.searchTv).performClick();
		idleUntil(() -> titles(results).size() == 2);
		assertEquals(List.of("灵隐寺", "西湖夜游"), titles(results));
		((EditText) search.findViewById(R.id.query)).setText("喷泉");
		search.findViewById(R.id.searchTv).performClick();
		idleUntil(() -> titles(results).equals(List.of("西湖夜游")));
		search.findViewById(R.id.search_clear).performClick();
		AbsListView history = search.findViewById(R.id.historyListView);
		AbsListView hot = search.findViewById(R.id.hotGridView);
		idleUntil(() -> history.getAdapter().getCount() == 2);
		int hotWord = 0;
		// The hot word's index is needed to build its grid cell for the click below.
		while (!"西湖".equals(hot.getAdapter().getItem(hotWord))) {
			hotWord++;
		}
		assertEquals(View.VISIBLE, search.findViewById(R.id.history_ll).getVisibility());
		assertEquals("喷泉", ((HistorySearchBean) history.getAdapter().getItem(0)).getKeyword());
		// a hot word searches again
		hot.getAdapter().getView(hotWord, null, hot).performClick();
		idleUntil(() -> results.getVisibility() == View.VISIBLE && titles(results).size() == 2);
		search.findViewById(R.id.search_clear).performClick();
		idleUntil(() -> "西湖".equals(((HistorySearchBean) history.getAdapter().getItem(0)).getKeyword()));
		// one word deleted, then all
		history.getAdapter().getView(0, null, history).findViewById(R.id.item_del_img).performClick();
		idleUntil(() -> history.getAdapter().getCount() == 1);
		search.findViewById(R.id.deleteImg).performClick();
		confirm(search);
		idleUntil(() -> history.getAdapter().getCount() == 0);
		Reply kept = new Reply();
		// The server is asked directly, so the deletion is checked beyond what the screen shows.
		TravelApi.getHistoryAndHotSearch(search, kept);
		assertEquals(0, kept.get().getJSONObject("response").getJSONArray("item").length());
		// nothing found
		((EditText) search.findViewById(R.id.query)).setText("撒哈拉");
		search.findViewById(R.id.searchTv).performClick();
		// No note contains this word, so only a toast answers.
		idleUntilToast("未搜索到相关数据");
	}
}
