/*
 * Drives the second-hand market screens under Robolectric against the test server. post() creates
 * listings straight through StoreApi as whichever user signIn made current last, and a second
 * neighbour then signs in to browse, so the market shows someone else's goods. market() walks from
 * the home tab to the market screen, and titles() and tapRow() read and click the pull-to-refresh
 * list while skipping its header and footer rows. Screens that end with a result are handed back
 * with deliver, and confirm presses OK in the app's AlertDialog activity before delivering it to
 * the caller.
 */
package com.fenvovan.hlj.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.db.store.StoreDBprdtagHelper;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.ui.store.fragment.MyStoreDetailActivity;
import com.fenvovan.hzd.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.imageloader.SelectPicMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Second-hand market: browse, an item's page, sell, my market; with the server stand-in. */
public class SecondHandMarketTest extends ServerTestBase {

	/** The signed-in user posts a listing as SellActivity sends it (no pictures, trade place: community 1). */
	private static void post(String subject, String tag, int barter) {
		// Reply takes the callback and get() gives the JSON reply; errorcode "00" is what the
		// tests treat as success. The arguments are the asking price 50, the original price 80,
		// the condition text, no pictures, the barter flag, the contact phone, name and car type,
		// and trade place 1.
		Reply reply = new Reply();
		StoreApi.sellAnnounce(RuntimeEnvironment.getApplication(), subject, "50", "80", tag, "九成新", new ArrayList(), barter,
				"13900000000", "王先生", "轿车", "1", reply);
		assertEquals("00", reply.get().optString("errorcode"));
	}

	private static SecondaryMarketActivity market(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		// The home tab fills in its content after the click, so the store entry is awaited before
		// it is clicked.
		idleUntil(() -> main.findViewById(R.id.ll_store) != null);
		main.findViewById(R.id.ll_store).performClick();
		return opened(SecondaryMarketActivity.class);
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.commodity_list)).getRefreshableView();
	}

	/** the listings shown, top first */
	private static List<String> titles(Activity screen) {
		ListView list = list(screen);
		List<String> titles = new ArrayList<>();
		// Only the adapter rows between headers and footers are listings. With one header, two
		// listings and one footer the count is 4, and rows 1 and 2 are read. While there is no
		// adapter the result is empty.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((StoreItemBean) list.getItemAtPosition(i)).getSubject());
		}
		return titles;
	}

	private static void tapRow(Activity screen, int row) {
		ListView list = list(screen);
		// Rows are counted from the first listing, so the header count is added. A real row view
		// is built so that the click listener gets a view, not null.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void confirm(Activity caller) {
		AlertDialog dialog = opened(AlertDialog.class);
		dialog.ok(null);
		deliver(caller, dialog);
	}

	@Test
	public void marketListsNeighboursListingsNewestFirstAndSearches() {
		signIn(server.neighbour("13900000101", "123456", "卖家甲"));
		post("旧台灯", "家电", 0);
		post("婴儿车", "母婴", 1);
		SecondaryMarketActivity market = market(signIn(server.neighbour("13900000102", "123456", "买家乙")));
		// rows kept locally from before show first; wait for the server's newest
		idleUntil(() -> titles(market).size() >= 2 && "婴儿车".equals(titles(market).get(0)));
		assertEquals(Arrays.asList("婴儿车", "旧台灯"), titles(market).subList(0, 2));
		// Adapter position 1 is built directly. Both posts share the trade place and the asking
		// price 50, so the row shows that place text and 50, not the original 80.
		View row = list(market).getAdapter().getView(1, null, list(market));
		assertEquals("幸福小区 1号楼", ((TextView) row.findViewById(R.id.commodity_place)).getText().toString());
		assertEquals("50", ((TextView) row.findViewById(R.id.commodity_price)).getText().toString());

		((EditText) market.findViewById(R.id.filterKey)).setText("台灯");
		// Typing in the filter field is enough to narrow the list; no search button is pressed.
		idleUntil(() -> titles(market).equals(Arrays.asList("旧台灯")));
	}

	@Test
	public void neighboursItemShowsViewsAndLeadsToTheSeller() {
		JSONObject seller = server.neighbour("13900000201", "123456", "卖家丙");
		signIn(seller);
		post("山地自行车", "其他", 0);
		SecondaryMarketActivity market = market(signIn(server.neighbour("13900000202", "123456", "买家丁")));
		idleUntil(() -> titles(market).contains("山地自行车"));
		tapRow(market, titles(market).indexOf("山地自行车"));
		CommodityDetailNeighborActivity item = opened(CommodityDetailNeighborActivity.class);
		assertEquals("山地自行车", ((TextView) item.findViewById(R.id.store_detail_subject)).getText().toString());
		assertEquals("卖家丙", ((TextView) item.findViewById(R.id.store_detail_creater)).getText().toString());
		TextView views = item.findViewById(R.id.store_detail_reviewCount);
		// the screen records its view and asks for the count at once (two requests in flight), so
		// it shows 0 or 1; the server keeps the one view
		idleUntil(() -> views.getText().toString().matches("已有[01]人浏览"));
		Reply count = new Reply();
		// The count is read from the server directly, because the screen's figure may come back
		// before its own view is recorded.
		StoreApi.getBrowseLogCount(item, ((StoreItemBean) item.getIntent().getSerializableExtra("store")).getId(), count);
		assertEquals("1", count.get().optString("msg"));

		TextView sendMsg = item.findViewById(R.id.store_detail_sendMsg);
		assertEquals("查看TA的资料", sendMsg.getText().toString());
		// For someone else's item this button opens the seller's profile. The launch is recorded
		// on the application, and it carries the seller as a FriendBean.
		sendMsg.performClick();
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NeighborDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(seller.getString("wkId"), ((FriendBean) profile.getSerializableExtra("user")).getWkId());
	}

	@Test
	public void ownItemIsClosedAndLeavesTheMarket() {
		MainActivity main = signIn(server.neighbour("13900000301", "123456", "卖家戊"));
		post("旧沙发", "家具", 0);
		SecondaryMarketActivity market = market(main);
		idleUntil(() -> titles(market).contains("旧沙发"));
		tapRow(market, titles(market).indexOf("旧沙发"));
		CommodityDetailSelfActivity item = opened(CommodityDetailSelfActivity.class);
		// Closing one's own listing needs the dialog's OK. The screen then ends with result code
		// 1, and after deliver the listing leaves the market list.
		item.findViewById(R.id.detail_close).performClick();
		confirm(item);
		idleUntilToast("本交易已关闭");
		assertEquals(1, shadowOf(item).getResultCode());
		deliver(market, item);
		idleUntil(() -> !titles(market).contains("旧沙发"));
	}

	@Test
	public void sellPublishesWhatWasEntered() throws Exception {
		SecondaryMarketActivity market = market(signIn(server.neighbour("13900000401", "123456", "卖家己")));
		market.findViewById(R.id.title_sell).performClick();
		SellActivity sell = opened(SellActivity.class);
		((EditText) sell.findViewById(R.id.item_name)).setText("儿童书架");
		((EditText) sell.findViewById(R.id.et_item_descp)).setText("实木，少用");
		((EditText) sell.findViewById(R.id.item_price)).setText("120");
		((EditText) sell.findViewById(R.id.item_origin_price)).setText("300");
		((EditText) sell.findViewById(R.id.et_carType)).setText("无");
		((EditText) sell.findViewById(R.id.et_contacts)).setText("李女士");
		((EditText) sell.findViewById(R.id.et_phone)).setText("13900000401");
		// category from the server's list
		sell.findViewById(R.id.rl_type).performClick();
		SellStdmodeList types = opened(SellStdmodeList.class);
		ListView typeList = types.findViewById(R.id.stdmode_list);
		// Position 2 of the category list the server sends is 家具; each row is a map that holds the
		// name under "stdmode".
		int furniture = 2;
		assertEquals("家具", ((java.util.Map) typeList.getItemAtPosition(furniture)).get("stdmode"));
		typeList.performItemClick(null, furniture, furniture);
		deliver(sell, types);
		assertEquals("家具", ((TextView) sell.findViewById(R.id.tv_category)).getText().toString());
		// one picture from the picker
		GridView grid = sell.findViewById(R.id.image_gridview);
		// The grid's last cell opens the picture picker. answer then replies to that launch with
		// the path of the PNG written just below.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		File photo = new File(sell.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		answer(sell, SelectPicMainActivity.class, Activity.RESULT_OK, picked(photo.getPath()));

		sell.findViewById(R.id.ll_issuse).performClick();
		idleUntilToast("发布成功");
		// The result code is 1 after publishing; once it is delivered, the market shows the new
		// listing on top.
		assertEquals(1, shadowOf(sell).getResultCode());
		deliver(market, sell);
		idleUntil(() -> titles(market).indexOf("儿童书架") == 0);
		StoreItemBean shown = (StoreItemBean) list(market).getItemAtPosition(list(market).getHeaderViewsCount());
		assertEquals("120", shown.getPrice());
		assertEquals("家具", shown.getPrdTag());
		assertEquals("幸福小区", shown.getAddress().get(0).getCityParent());
		assertEquals(1, shown.getPics().size());
		// The picture was uploaded, so its id is now an http link, not the local file path.
		assertTrue(shown.getPics().get(0).getImgId().startsWith("http://"));
	}

	@Test
	public void myMarketListsOwnListingsAndDeletesOne() {
		MainActivity main = signIn(server.neighbour("13900000501", "123456", "卖家庚"));
		post("电饭煲", "家电", 0);
		post("羽毛球拍", "其他", 0);
		main.findViewById(R.id.btn_me).performClick();
		idleUntil(() -> main.findViewById(R.id.ll_second) != null);
		main.findViewById(R.id.ll_second).performClick();
		MyMarketActivity mine = opened(MyMarketActivity.class);
		idleUntil(() -> titles(mine).size() == 2);
		assertEquals(Arrays.asList("羽毛球拍", "电饭煲"), titles(mine));
		View row = list(mine).getAdapter().getView(1, null, list(mine));
		// In my market a live listing reads 显示中.
		assertEquals("显示中", ((TextView) row.findViewById(R.id.commodity_status)).getText().toString());

		// Row 1 is 电饭煲, the older listing, because titles come newest first; deleting it leaves
		// only 羽毛球拍.
		tapRow(mine, 1);
		MyStoreDetailActivity item = opened(MyStoreDetailActivity.class);
		item.findViewById(R.id.detail_delete).performClick();
		confirm(item);
		idleUntilToast("本交易已删除");
		deliver(mine, item);
		idleUntil(() -> titles(mine).equals(Arrays.asList("羽毛球拍")));
	}

	/** The filter popup: category, only this community, barter only. */
	@Test
	public void filtersKeepCategoryCommunityAndBarter() {
		signIn(server.neighbour("13900000601", "123456", "本小区"));
		post("数码相机A", "数码", 1);
		post("数码相机B", "数码", 0);
		JSONObject far = server.neighbour("13900000602", "123456", "外小区");
		((JSONObject) far.getJSONArray("udept").get(0)).put("deptId", "2");
		signIn(far);
		post("数码相机C", "数码", 1);
		post("沙发垫", "家具", 1);
		SecondaryMarketActivity market = market(signIn(server.neighbour("13900000603", "123456", "看的人")));
		// The filter popup builds its category boxes from the stored categories, so they must be
		// stored before it opens.
		idleUntil(() -> titles(market).contains("数码相机A") && tagsStored(market));

		LinearLayout tags = filter(market);
		((CheckBox) tags.findViewWithTag("数码")).setChecked(true);
		commit();
		// Category 数码 keeps the three cameras, newest first, and drops 沙发垫.
		idleUntil(() -> titles(market).equals(Arrays.asList("数码相机C", "数码相机B", "数码相机A")));

		filter(market);
		((CheckBox) popup().getContentView().findViewById(R.id.only_this_nomoney)).setChecked(true);
		// Choices stay set when the popup opens again, so barter-only adds to the category filter
		// and B, posted without barter, drops out.
		commit();
		idleUntil(() -> titles(market).equals(Arrays.asList("数码相机C", "数码相机A")));

		filter(market);
		((CheckBox) popup().getContentView().findViewById(R.id.only_this_community)).setChecked(true);
		// With all three filters set only A remains, since C is a barter camera but sits in
		// community 2.
		commit();
		idleUntil(() -> titles(market).equals(Arrays.asList("数码相机A")));
	}

	/** the categories the server sent are stored (the filter popup builds its tags from them) */
	private static boolean tagsStored(Activity screen) {
		// getPrdtags throws the checked SQLException, which the polling lambda cannot pass on, so
		// it is rethrown as an AssertionError.
		try {
			return !StoreDBprdtagHelper.getInstance(screen).getPrdtags().isEmpty();
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
	}

	private static PopupWindow popup() {
		// The filter button's popup is recorded on the application, so the latest one is the popup
		// just shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static LinearLayout filter(SecondaryMarketActivity market) {
		market.findViewById(R.id.store_filter).performClick();
		return popup().getContentView().findViewById(R.id.lLayout);
	}

	private static void commit() {
		popup().getContentView().findViewById(R.id.bt_commit).performClick();
	}

	/** The sell form names the first thing missing; nothing is posted without a picture. */
	@Test
	public void sellAsksForWhatIsMissing() {
		SecondaryMarketActivity market = market(signIn(server.neighbour("13900000701", "123456", "卖家辛")));
		market.findViewById(R.id.title_sell).performClick();
		SellActivity sell = opened(SellActivity.class);
		// The form names one gap at a time: the title first, then the description, and then, once
		// the other text fields below are filled, the picture.
		sell.findViewById(R.id.ll_issuse).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) sell.findViewById(R.id.item_name)).setText("花盆");
		sell.findViewById(R.id.ll_issuse).performClick();
		assertEquals("请输入物品介绍", ShadowToast.getTextOfLatestToast());
		((EditText) sell.findViewById(R.id.et_item_descp)).setText("陶土");
		((EditText) sell.findViewById(R.id.et_carType)).setText("无");
		((EditText) sell.findViewById(R.id.et_contacts)).setText("赵");
		((EditText) sell.findViewById(R.id.et_phone)).setText("13900000701");
		sell.findViewById(R.id.ll_issuse).performClick();
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		// A refused form stays open, and nothing is posted.
		assertFalse(sell.isFinishing());
	}
}
