/*
 * Drives the community supermarket screens under Robolectric against the test server: the goods
 * list, goods details, the cart, cart management and the order summary. supermarket() walks from
 * the home tab to the shop, and addToCart changes cart quantities straight through SupermarketApi
 * as the signed-in user. row() and text() render a list row and read one of its fields. Goods ids
 * 101 to 104 and 201 to 202 are goods the server holds, and the asserted totals follow from their
 * prices, such as 6.50 for apples.
 */
package com.fenvovan.hlj.ui.supermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Supermarket: the community mall's goods, goods details, the cart and the order summary; with the server stand-in. */
public class SupermarketTest extends ServerTestBase {

	private static SupermarketActivity supermarket(MainActivity main) {
		main.findViewById(R.id.btn_homeland).performClick();
		// The shop entry appears only once the home tab has loaded.
		idleUntil(() -> main.findViewById(R.id.ll_supermarket) != null);
		main.findViewById(R.id.ll_supermarket).performClick();
		return opened(SupermarketActivity.class);
	}

	/** the signed-in user changes the cart as the screens do */
	private static void addToCart(int goodsId, int quantity) {
		Reply reply = new Reply();
		SupermarketApi.UpdateToCart(RuntimeEnvironment.getApplication(), goodsId, quantity, reply);
		// "00" is success; "01" is the refusal seen below when a change would take a count under
		// zero.
		assertEquals("00", reply.get().optString("errorcode"));
	}

	private static View row(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		// A new row view is built from the adapter. The tests then click and read that same view
		// and wait for its text to change.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void supermarketListsTheCommunityMallsGoodsAndCountsTheCart() {
		SupermarketActivity market = supermarket(signIn(server.neighbour("13900001101", "123456", "顾客甲")));
		ListView list = market.findViewById(R.id.listView);
		// The four goods load asynchronously. The absence of the out-of-range toast shows that a
		// mall was found for the user's community.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertFalse(ShadowToast.showedToast("该配送地址还不在配送范围"));
		assertEquals("配送至：幸福小区便利店", ((TextView) market.findViewById(R.id.place_cb)).getText().toString());
		View apples = row(market, R.id.listView, 0);
		assertEquals("红富士苹果", text(apples, R.id.subject));
		// List prices show two decimals.
		assertEquals("￥6.50", text(apples, R.id.price));

		apples.findViewById(R.id.goods_add).performClick();
		idleUntil(() -> "1".equals(text(apples, R.id.goods_count)));
		apples.findViewById(R.id.goods_add).performClick();
		idleUntil(() -> "2".equals(text(apples, R.id.goods_count)));
		View milk = row(market, R.id.listView, 2);
		milk.findViewById(R.id.goods_add).performClick();
		TextView badge = market.findViewById(R.id.cart_count);
		// The badge counts cart lines, not units: two apples and one milk give 2, not 3.
		idleUntil(() -> "2".equals(badge.getText().toString()) && "1".equals(text(milk, R.id.goods_count)));
		apples.findViewById(R.id.goods_reduce).performClick();
		idleUntil(() -> "1".equals(text(apples, R.id.goods_count)));
		// Reducing apples from 2 to 1 keeps both lines in the cart, so the badge stays visible.
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void goodsDetailsShowTheItemAndPutItInTheCart() {
		SupermarketActivity market = supermarket(signIn(server.neighbour("13900001201", "123456", "顾客乙")));
		ListView list = market.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Row 1 is 香蕉; the details screen loads it after opening, hence the wait.
		list.performItemClick(row(market, R.id.listView, 1), 1, 1);
		GoodsDetailsActivity goods = opened(GoodsDetailsActivity.class);
		TextView subject = goods.findViewById(R.id.subject);
		idleUntil(() -> "香蕉".equals(subject.getText().toString()));
		// The details price shows 3.8 with a single decimal, unlike the list's two.
		assertEquals("￥3.8", ((TextView) goods.findViewById(R.id.price)).getText().toString());
		assertEquals("广西", ((TextView) goods.findViewById(R.id.origin)).getText().toString());
		// Opening the picture section lists one image.
		goods.findViewById(R.id.ll_lin).performClick();
		assertEquals(1, ((ListView) goods.findViewById(R.id.img_list)).getAdapter().getCount());

		goods.findViewById(R.id.goods_add).performClick();
		TextView badge = goods.findViewById(R.id.cart_count);
		idleUntil(() -> "1".equals(badge.getText().toString())
				&& "1".equals(((TextView) goods.findViewById(R.id.goods_count)).getText().toString()));
		goods.findViewById(R.id.ll_back).performClick();
		ListAdapter before = list.getAdapter();
		// Back ends the details screen. Once its result is delivered, the market builds a new
		// adapter, and the bananas row in it reads 1.
		deliver(market, goods);
		// the market loads its list again
		idleUntil(() -> list.getAdapter() != before && list.getAdapter().getCount() == 4
				&& "1".equals(text(row(market, R.id.listView, 1), R.id.goods_count)));
	}

	@Test
	public void cartGroupsBySupplierAndManagingDeletesTheChosenItems() {
		SupermarketActivity market = supermarket(signIn(server.neighbour("13900001301", "123456", "顾客丙")));
		// The cart holds one of 104, two of 101 (apples at 6.50) and one of 103, so there are
		// three lines.
		addToCart(104, 1);
		addToCart(101, 2);
		addToCart(103, 1);
		market.findViewById(R.id.img_top_right).performClick();
		ShoppingCarActivity cart = opened(ShoppingCarActivity.class);
		ListView list = cart.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("粮油商行", ((TheCartItemBean) list.getItemAtPosition(0)).getSupplier_name());
		assertEquals("农家果园", ((TheCartItemBean) list.getItemAtPosition(1)).getSupplier_name());
		// 64.90 is the sum of the checked lines; the apples alone are 2 × 6.50 = 13.00, the
		// subtotal shown on row 1.
		assertEquals("64.90", ((TextView) cart.findViewById(R.id.costTotal_tv)).getText().toString());
		assertEquals("去结算（3）", ((TextView) cart.findViewById(R.id.count)).getText().toString());
		assertEquals("小计：13.00", text(row(cart, R.id.listView, 1), R.id.subtotal));

		// leaving the apples out takes them out of the total
		row(cart, R.id.listView, 1).findViewById(R.id.item_cb).performClick();
		// Unchecking the apples gives 64.90 − 13.00 = 51.90.
		idleUntil(() -> "51.90".equals(((TextView) cart.findViewById(R.id.costTotal_tv)).getText().toString()));

		cart.findViewById(R.id.manage_shopping_car).performClick();
		ManageShoppingCar manage = opened(ManageShoppingCar.class);
		ListView rows = manage.findViewById(R.id.manage_cart_lv);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// Management opens with 2 lines chosen, the same two that are still checked in the cart.
		assertEquals("删除（2）", ((TextView) manage.findViewById(R.id.count_tv)).getText().toString());
		manage.findViewById(R.id.all_check).performClick();
		assertEquals("删除（3）", ((TextView) manage.findViewById(R.id.count_tv)).getText().toString());
		// Select-all gives 3 and unchecking row 0 leaves 2 to delete, so only row 0's 粮油商行 line
		// survives.
		row(manage, R.id.manage_cart_lv, 0).findViewById(R.id.item_cb).performClick();
		assertEquals("删除（2）", ((TextView) manage.findViewById(R.id.count_tv)).getText().toString());
		manage.findViewById(R.id.delete_ll).performClick();
		AlertDialog dialog = opened(AlertDialog.class);
		dialog.ok(null);
		deliver(manage, dialog);
		idleUntilToast("删除成功！");
		idleUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("粮油商行", ((TheCartItemBean) rows.getItemAtPosition(0)).getSupplier_name());
	}

	/** A supplier whose name holds another's keeps its goods to itself, in the cart and in managing it. */
	@Test
	public void cartKeepsEachItemUnderItsOwnSupplier() {
		SupermarketActivity market = supermarket(signIn(server.neighbour("13900001601", "123456", "顾客己")));
		// Items 201 and 202 come from two suppliers, one of whose names holds the other's. Both
		// screens must show exactly two lines, with none merged or repeated.
		addToCart(201, 1);
		addToCart(202, 1);
		market.findViewById(R.id.img_top_right).performClick();
		ShoppingCarActivity cart = opened(ShoppingCarActivity.class);
		ListView list = cart.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		cart.findViewById(R.id.manage_shopping_car).performClick();
		ManageShoppingCar manage = opened(ManageShoppingCar.class);
		ListView rows = manage.findViewById(R.id.manage_cart_lv);
		idleUntil(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void orderSummaryTotalsTheCartAndPayingStopsAtTheScreen() {
		SupermarketActivity market = supermarket(signIn(server.neighbour("13900001401", "123456", "顾客丁")));
		// Three bananas at 3.8 make 11.4. With one of 103 the total is 23.40, so 103 costs 12.00.
		addToCart(102, 3);
		addToCart(103, 1);
		market.findViewById(R.id.img_top_right).performClick();
		ShoppingCarActivity cart = opened(ShoppingCarActivity.class);
		cart.findViewById(R.id.ll_settlement).performClick();
		MarketOrderActivity order = opened(MarketOrderActivity.class);
		ListView items = order.findViewById(R.id.cost_details);
		idleUntil(() -> items.getAdapter() != null);
		assertEquals(2, items.getAdapter().getCount());
		Map<?, ?> bananas = (Map<?, ?>) items.getItemAtPosition(0);
		assertEquals("香蕉", bananas.get("name"));
		// Order lines are maps, and the count is written as X followed by the number.
		assertEquals("X3", bananas.get("count"));
		assertEquals("￥11.4", bananas.get("subtotal"));
		assertEquals("实付款：￥23.40", ((TextView) order.findViewById(R.id.all_price)).getText().toString());

		// Paying without a method is refused. The WeChat option only shows a notice, and the zfb
		// option checks its box, yet paying still stops at a notice.
		order.findViewById(R.id.ll_topay).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.payfor_wechat).performClick();
		assertEquals("还未开通微信支付，敬请期待", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.payfor_zfb).performClick();
		assertTrue(((CheckBox) order.findViewById(R.id.zfbCb)).isChecked());
		order.findViewById(R.id.ll_topay).performClick();
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.ll_back).performClick();
		// Backing out leaves the result RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
		// nothing was paid: the cart still holds both items
		Reply reply = new Reply();
		// The cart is read from the server to show that no order used it up.
		SupermarketApi.GetCartList(order, reply);
		assertEquals(2, reply.get().optJSONObject("response").optInt("count"));
	}

	/** A community without a mall lists nothing; a count never drops below zero. */
	@Test
	public void noMallNoGoodsAndCountsStayAtZeroOrAbove() {
		JSONObject elsewhere = server.neighbour("13900001501", "123456", "顾客戊");
		((JSONObject) elsewhere.getJSONArray("udept").get(0)).put("deptId", "9");
		SupermarketActivity market = supermarket(signIn(elsewhere));
		idleUntilToast("该配送地址还不在配送范围");
		assertEquals(0, ((ListView) market.findViewById(R.id.listView)).getAdapter().getCount());
		((CheckBox) market.findViewById(R.id.place_cb)).setChecked(true);
		// Checking the place box when there is no mall only shows a toast.
		assertEquals("你还未选择默认小区或者该小区无商城", ShadowToast.getTextOfLatestToast());

		Reply reply = new Reply();
		// Taking one of 101 from an empty cart is refused with "01", so the count cannot go
		// negative.
		SupermarketApi.UpdateToCart(market, 101, -1, reply);
		assertEquals("01", reply.get().optString("errorcode"));
		reply = new Reply();
		SupermarketApi.GetCartList(market, reply);
		assertEquals(0, reply.get().optJSONObject("response").optInt("count"));
		// The empty cart reports count 0 and an empty item array.
		assertFalse(reply.get().optJSONObject("response").optJSONArray("item").length() > 0);
	}
}
