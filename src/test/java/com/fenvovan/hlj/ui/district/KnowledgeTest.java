/*
 * Robolectric tests of the car-guidance screens against the test server: BillGuidance with its
 * detail, release, edit, report and search screens. Most items are seeded through FaanzhiyinApi,
 * the same call the release screen makes, with a Reply collecting the answer. They are then found
 * in the lists by title, because the server also keeps items from other tests. openGuidance starts
 * BillGuidance from the home tab through a controller, so a test can pause and resume it to
 * reload. list reaches a pager page's inner ListView, and open taps an item and waits for its
 * detail. Type 1 items appear on page 0 and type 2 items on page 1.
 */
package com.fenvovan.hlj.ui.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.imageloader.SelectPicMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class KnowledgeTest extends ServerTestBase {

	/** The author publishes an item (type 1 保养, 2 购车) as the release screen sends it; its id. */
	private static String publish(Activity app, JSONObject author, int type, String title, String content) {
		// Reply collects the API's callback answer. The id is read from its response object and is
		// empty when the object has no id.
		Reply saved = new Reply();
		// The author's wkId is passed rather than the signed-in user's. This lets later tests
		// check what an author may do compared with anyone else.
		FaanzhiyinApi.Faanzhiyin(app, author.getString("wkId"), content, type, title, null, saved);
		return saved.get().optJSONObject("response").optString("id");
	}

	/** The item as the server keeps it. */
	private static org.json.JSONObject stored(Activity app, String id) {
		Reply detail = new Reply();
		FaanzhiyinApi.getFaanItem(app, id, "", detail);
		org.json.JSONObject response = detail.get().optJSONObject("response");
		// A missing response means the server no longer has the item, which the delete test
		// asserts. Otherwise the item is the first element of the item array.
		return response == null ? null : response.optJSONArray("item").optJSONObject(0);
	}

	/** Opens the guidance from the home tab's tile; the controller drives its pauses and resumes. */
	private static ActivityController<BillGuidance> openGuidance(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		// Pending main-looper work runs first, so the home tab's content is laid out before its
		// tile is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.faanzhiyin).performClick();
		// The start request the tile sent is taken from the application shadow and replayed into a
		// controller, which the test then drives itself.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BillGuidance.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(BillGuidance.class, intent).setup();
	}

	/** the list of the guidance's page (0 保养, 1 购车) */
	private static ListView list(BillGuidance guidance, int page) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds page 0 or 1 without going through the adapter.
		View root = guidance.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.bill_pager + ":" + page).getView();
		// The pull-to-refresh wrapper holds the real ListView, whose positions include its header
		// rows.
		return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** where the item stands in a list (the server keeps the other tests' items too), or -1 */
	private static int indexOf(ListView list, String title) {
		// The loop covers only data rows: it starts after the headers, stops before the footers,
		// and finds nothing while the adapter is still null.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (title.equals(((FaanItemBean) list.getItemAtPosition(i)).getSubjects())) {
				// The index counts data rows only, so 0 is the first item below the headers.
				return i - list.getHeaderViewsCount();
			}
		}
		return -1;
	}

	/** Taps the item in the list and opens its detail, loaded from the server. */
	private static FaanzhiyinXiangQing open(ListView list, String title, String content) {
		idleUntil(() -> indexOf(list, title) >= 0);
		// performItemClick takes raw list positions, so the header count is added back to the data
		// index. The index is recomputed from the current list for each argument.
		list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount() + indexOf(list, title), null, list),
				list.getHeaderViewsCount() + indexOf(list, title), 0);
		FaanzhiyinXiangQing detail = opened(FaanzhiyinXiangQing.class);
		// The detail screen opens before its content loads, so the test waits until the content
		// field shows the expected text.
		idleUntil(() -> content.equals(text(detail, R.id.xiangqing_cont)));
		return detail;
	}

	/** Adds a picture through the screen's picture grid and the picker. */
	private static void addPicture(Activity screen) throws Exception {
		GridView pics = screen.findViewById(R.id.image_gridview);
		// The grid's last cell is tapped, and the picker answer below shows it starts
		// SelectPicMainActivity.
		pics.performItemClick(null, pics.getCount() - 1, 0);
		File picture = new File(screen.getCacheDir(), "picture.jpg");
		// A tiny file on disk gives the picker's answer a real path to name.
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		// The picker's RESULT_OK answer, carrying the file's path, is delivered back to the
		// screen.
		answer(screen, SelectPicMainActivity.class, Activity.RESULT_OK, picked(picture.getPath()));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTypeListsItsItemsNewestFirstAndAnItemShowsItsDetail() {
		JSONObject author = neighbour("老赵");
		MainActivity main = signIn(neighbour("小钱"));
		publish(main, author, 1, "冬季轮胎保养", "胎压要常查");
		publish(main, author, 1, "机油多久换一次", "五千公里");
		publish(main, author, 2, "购车合同注意事项", "看清条款");
		BillGuidance guidance = openGuidance(main).get();
		ListView upkeep = list(guidance, 0), buying = list(guidance, 1);
		// The two pages load separately, so the test waits until each one shows a seeded item.
		idleUntil(() -> indexOf(upkeep, "冬季轮胎保养") >= 0 && indexOf(buying, "购车合同注意事项") >= 0);
		// The oil item was published after the tyre item, so in a newest-first list it sits one
		// row above it. For example, tyre at 5 puts oil at 4.
		assertEquals(indexOf(upkeep, "冬季轮胎保养") - 1, indexOf(upkeep, "机油多久换一次"));
		// The type 1 item does not appear on the type 2 page.
		assertEquals(-1, indexOf(buying, "机油多久换一次"));

		FaanzhiyinXiangQing detail = open(upkeep, "机油多久换一次", "五千公里");
		assertEquals("机油多久换一次", text(detail, R.id.xiangqing_title));
		// The info line must read the type name, then anything, then the author's name. The first
		// argument puts the actual text into the failure message.
		assertTrue(text(detail, R.id.xiangqing_info), text(detail, R.id.xiangqing_info).matches("保养 .*老赵"));
	}

	@Test
	public void anItemIsPublishedWithAPictureAndShowsInItsList() throws Exception {
		MainActivity main = signIn(neighbour("小孙"));
		ActivityController<BillGuidance> guidance = openGuidance(main);
		guidance.get().findViewById(R.id.bill_release).performClick();
		ReleaseActivity release = opened(ReleaseActivity.class);
		((EditText) release.findViewById(R.id.new_release_edit)).setText("空调滤芯自己换");
		((EditText) release.findViewById(R.id.release_edit)).setText("拆下手套箱就能看到");
		release.findViewById(R.id.fabu).performClick();
		assertEquals("请选择类型！", ShadowToast.getTextOfLatestToast());
		release.findViewById(R.id.type_choose).performClick();
		// Choosing the dialog's first entry sets the type to 保养, as the label then shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("保养", text(release, R.id.tv_type));
		addPicture(release);
		release.findViewById(R.id.fabu).performClick();
		// The release screen finishes once publishing is done, and only then is the toast checked.
		idleUntil(release::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the guidance reloads its list, after which the new item is expected
		// at data index 0.
		guidance.pause().resume();
		ListView upkeep = list(guidance.get(), 0);
		idleUntil(() -> indexOf(upkeep, "空调滤芯自己换") == 0);
		// getItemAtPosition counts header rows, so the first data row sits at the header count.
		String id = ((FaanItemBean) upkeep.getItemAtPosition(upkeep.getHeaderViewsCount())).getId();
		String link = stored(main, id).optJSONArray("files").optJSONObject(0).optString("imgId");
		// The stored picture link must point at the test server's files path, which shows the
		// picture went through the upload.
		assertTrue(link, link.startsWith("http://" + server.address() + "/files/"));
	}

	@Test
	public void onesOwnItemIsEditedThenDeleted() throws Exception {
		JSONObject me = neighbour("小李");
		MainActivity main = signIn(me);
		String id = publish(main, me, 1, "楼道灯坏了", "找物业报修");
		ActivityController<BillGuidance> guidance = openGuidance(main);
		ListView upkeep = list(guidance.get(), 0);
		FaanzhiyinXiangQing detail = open(upkeep, "楼道灯坏了", "找物业报修");
		// The more button opens the options screen. Because the signed-in user wrote this item,
		// its edit button is used next.
		detail.findViewById(R.id.xiangqing_more).performClick();
		FaanMoreSetting more = opened(FaanMoreSetting.class);
		more.findViewById(R.id.edit).performClick();
		AlterFaan edit = opened(AlterFaan.class);
		assertEquals("楼道灯坏了", text(edit, R.id.new_release_edit));
		((EditText) edit.findViewById(R.id.new_release_edit)).setText("楼道灯坏了怎么办");
		addPicture(edit);
		edit.findViewById(R.id.fabu).performClick();
		idleUntilToast("修改成功");
		assertEquals("楼道灯坏了怎么办", stored(main, id).optString("subjects"));
		// One file after the edit: the picture added on the edit screen.
		assertEquals(1, stored(main, id).optJSONArray("files").length());
		// the edit closes the options, and the item's page shows what was saved
		deliver(more, edit);
		// Each screen's result is handed to the screen that started it: first the edit result to
		// the options screen, then the options result to the detail page.
		deliver(detail, more);
		// The lambda needs an effectively final reference, because detail is reassigned further
		// down.
		FaanzhiyinXiangQing edited = detail;
		idleUntil(() -> "楼道灯坏了怎么办".equals(text(edited, R.id.xiangqing_title)));
		// Pause and resume again so the guidance list reloads and shows the new title.
		guidance.pause().resume();
		idleUntil(() -> indexOf(upkeep, "楼道灯坏了怎么办") >= 0);

		detail = open(upkeep, "楼道灯坏了怎么办", "找物业报修");
		detail.findViewById(R.id.xiangqing_more).performClick();
		opened(FaanMoreSetting.class).findViewById(R.id.delete).performClick();
		idleUntilToast("删除成功");
		// Once the delete toast has shown, the title is already gone from the list, without a
		// pause and resume.
		assertEquals(-1, indexOf(upkeep, "楼道灯坏了怎么办"));
		// The server's detail call no longer returns a response for the deleted id.
		assertEquals(null, stored(main, id));
	}

	@Test
	public void anothersItemCanOnlyBeReported() {
		JSONObject author = neighbour("老钱");
		MainActivity main = signIn(neighbour("小冯"));
		String id = publish(main, author, 2, "二手车过户流程", "带齐证件");
		FaanzhiyinXiangQing detail = open(list(openGuidance(main).get(), 1), "二手车过户流程", "带齐证件");
		detail.findViewById(R.id.xiangqing_more).performClick();
		FaanMoreSetting more = opened(FaanMoreSetting.class);
		assertEquals(View.GONE, more.findViewById(R.id.edit).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.delete).getVisibility());
		more.findViewById(R.id.jubao).performClick();
		FaanJubaoActivity report = opened(FaanJubaoActivity.class);
		// The report screen receives the item's id in its ID extra.
		assertEquals(id, report.getIntent().getStringExtra("ID"));
		report.findViewById(R.id.jubao_submit).performClick();
		// Submitting without a reason is refused with a toast.
		assertEquals("请先选择举报原因", ShadowToast.getTextOfLatestToast());
		RadioGroup reasons = report.findViewById(R.id.jubao_reason);
		((RadioButton) reasons.getChildAt(3)).setChecked(true);
		// The fourth radio button in the reason group was checked, which gives the report its
		// reason.
		report.findViewById(R.id.jubao_submit).performClick();
		idleUntil(report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFindsItemsOfBothTypesAndMoreShowsAllOfOne() {
		JSONObject author = neighbour("老何");
		MainActivity main = signIn(neighbour("小何"));
		for (String title : new String[] { "雨刷一", "雨刷二", "雨刷三", "雨刷四" }) {
			publish(main, author, 1, title, "常换雨刷");
		}
		publish(main, author, 2, "雨刷是否算在车价里", "问清楚");
		BillGuidance guidance = openGuidance(main).get();
		// the search looks through what the two lists loaded
		idleUntil(() -> BillNewsFragment.allnewsList.stream().anyMatch(i -> "雨刷一".equals(i.getSubjects()))
				&& BillFalvFragment.allfalvlist.stream().anyMatch(i -> "雨刷是否算在车价里".equals(i.getSubjects())));
		// The search works on the static allnewsList and allfalvlist, so it opens only after both
		// hold the seeded titles.
		guidance.findViewById(R.id.bill_search).performClick();
		FaanSearchAllActivity search = opened(FaanSearchAllActivity.class);
		((EditText) search.findViewById(R.id.query)).setText("雨刷");
		ListView upkeep = search.findViewById(R.id.list_news), buying = search.findViewById(R.id.list_law);
		// Four upkeep items match but the upkeep list shows 3, and the visible more link marks the
		// rest. The single buying item shows as 1.
		idleUntil(() -> upkeep.getAdapter() != null && upkeep.getCount() == 3 && buying.getAdapter() != null && buying.getCount() == 1);
		assertEquals(View.VISIBLE, search.findViewById(R.id.news_more).getVisibility());

		search.findViewById(R.id.news_more).performClick();
		FaanSecondSearchActivity all = opened(FaanSecondSearchActivity.class);
		ListView found = all.findViewById(R.id.list);
		// The second search screen lists all 4 upkeep matches under the 保养 classification label.
		idleUntil(() -> found.getAdapter() != null && found.getCount() == 4);
		assertEquals("保养", text(all, R.id.tv_classify));
	}
}
