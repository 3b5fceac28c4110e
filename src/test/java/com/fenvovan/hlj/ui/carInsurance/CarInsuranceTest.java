/*
 * Tests the car insurance bidding flow between a car owner and an insurance agent against the stub
 * server. Helpers prepare state through the app's own API classes: owner registers a user, signs
 * in and saves a car and an address; agent registers a user with usrType "1"; request and quote
 * create a request and a quote and return their ids; each Reply is checked by ok. The first test
 * walks the screens, sending results into them with answerRequest, and switches users with signIn,
 * idling the main looper after each switch so notices arrive; count then reads the stored notices
 * by type. The second test checks the server's refusals step by step and ends with the policy
 * notice on the owner's side.
 */
package com.fenvovan.hlj.ui.carInsurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvovan.hlj.ServerTestBase;
import com.fenvovan.hlj.bean.insurances.InsurancesItem;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.http.myplace.MyPlaceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.server.bidding.AddBiddingActivity;
import com.fenvovan.hzd.ui.server.bidding.EditOrderActivity;
import com.fenvovan.hzd.ui.server.bidding.InsuranceDetailsActivity;
import com.fenvovan.hzd.ui.server.bidding.MyBiddingActivity;
import com.fenvovan.hzd.ui.server.bidding.QuotedPriceDetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarInsuranceTest extends ServerTestBase {

	private static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The home grid's entry with this id, the user signed in. */
	private static void home(MainActivity main, int entry) {
		tab(main, R.id.btn_homeland, "homeland").getView().findViewById(entry).performClick();
	}

	private static void ok(Reply reply) {
		// The server's msg is the assertion message, so a failed call shows the server's own text.
		assertEquals(reply.get().optString("msg"), "00", reply.get().optString("errorcode"));
	}

	/** An owner with a car (and a delivery address), signed in. */
	private static JSONObject owner(String phone, String plate) {
		// The display name ends in the phone's last two digits, for example "13500000001" gives
		// "车主01".
		JSONObject owner = server.neighbour(phone, "123456", "车主" + phone.substring(9));
		signIn(owner);
		Reply car = new Reply();
		// The car is saved for the user just signed in, with an empty image list.
		MyCarApi.SaveCar(app(), owner.getString("wkId"), plate, "张三", "E123", "C456", "轿车", 1400000000000L, new ArrayList<String>(), car);
		ok(car);
		Reply address = new Reply();
		MyPlaceApi.SavePlace(app(), owner.getString("wkId"), "张三", "13912345678", "北京市", "朝阳路1号", address);
		ok(address);
		return owner;
	}

	private static JSONObject agent(String phone) {
		JSONObject agent = server.neighbour(phone, "123456", "业务员" + phone.substring(9));
		// usrType "1" is set on the record returned by server.neighbour.
		agent.put("usrType", "1");
		return agent;
	}

	/** A request for the signed-in owner's car, through the app's own request: its keyId. */
	private static String request() {
		Reply cars = new Reply();
		MyCarApi.GetCar(app(), BaseApplication.getAuser().getWkId(), cars);
		// The first car of the user's car list is taken; the owner helper saves exactly one.
		String carId = cars.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("id");
		InsurancesItem item = new InsurancesItem();
		// The request asks for one item, code JQX with isInsure 1.
		item.setCode("JQX");
		item.setIsInsure(1);
		List<InsurancesItem> items = new ArrayList<>();
		items.add(item);
		Reply created = new Reply();
		InsurancesApi.CarInsuranceCreate(app(), carId, BaseApplication.getAuser().getWkId(), System.currentTimeMillis(), items, created);
		ok(created);
		Reply list = new Reply();
		InsurancesApi.CarInsuranceProjects(app(), BaseApplication.getAuser().getWkId(), list);
		// The keyId of the first listed request is returned, which is the new one only when the
		// user had no request before.
		return list.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("keyId");
	}

	/** The agent's quote (through the app's own request) for company 1, with JQX's price: its policyId. */
	private static String quote(String keyId, double price) {
		Reply details = new Reply();
		InsurancesApi.CarInsuranceProjectDetails(app(), BaseApplication.getAuser().getWkId(), keyId, details);
		// The first entry of the details' Insurance array is taken as JQX, the only item request
		// puts in.
		String jqx = details.get().optJSONObject("response").optJSONArray("Insurance").optJSONObject(0).optString("id");
		com.fenvovan.hlj.bean.insurances.InsurancesPriceItem p = new com.fenvovan.hlj.bean.insurances.InsurancesPriceItem();
		p.setId(jqx);
		p.setPrice(price);
		com.fenvovan.hlj.bean.insurances.YEWUQuotedPricePutItem put = new com.fenvovan.hlj.bean.insurances.YEWUQuotedPricePutItem();
		put.setInsurerId("1");
		put.setPaymentOrder("P1");
		// With a single item the total equals its price, for example 800 gives a total of 800.
		put.setTotal(price);
		put.setInsurances(java.util.Collections.singletonList(p));
		Reply quoted = new Reply();
		InsurancesApi.QuotedPrice(app(), BaseApplication.getAuser().getWkId(), keyId, 0, java.util.Collections.singletonList(put), quoted);
		ok(quoted);
		Reply quotes = new Reply();
		InsurancesApi.CarInsurerQuotedPriceList(app(), BaseApplication.getAuser().getWkId(), keyId, quotes);
		// The policyId of the first quote listed for the request is returned.
		return quotes.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("policyId");
	}

	/** The window the screen started gives back its OK and value. */
	private static void answerRequest(Activity from, Class<?> window, int requestCode, Intent data) {
		// The started screen is checked first, then its RESULT_OK answer is fed back with the
		// request code that screen uses, so the code must match the screen's own.
		assertEquals(window.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		shadowOf(from).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	@Test
	public void ownerAsksAgentQuotesOwnerOrdersAndEachHearsOfTheOther() {
		JSONObject agent = agent("13500000009");
		JSONObject owner = owner("13500000001", "京A11111");
		// A request made through the API before any screen opens means the owner's list later
		// holds two rows.
		request();

		// a new request from the home grid, for the owner's one car
		MainActivity main = signIn(owner);
		home(main, R.id.insurance);
		MyBiddingActivity bidding = opened(MyBiddingActivity.class);
		bidding.findViewById(R.id.add).performClick();
		AddBiddingActivity add = opened(AddBiddingActivity.class);
		idleUntil(() -> "京A11111".equals(((TextView) add.findViewById(R.id.licensePlate)).getText().toString()));
		add.findViewById(R.id.date_ll).performClick();
		// Tomorrow's date is sent straight to the picker's listener instead of through the picker
		// widget.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		((android.widget.LinearLayout) add.findViewById(R.id.insurance_ll)).getChildAt(1).performClick();
		answerRequest(add, com.fenvovan.hzd.ui.server.bidding.InsureWindow.class, 1, new Intent().putExtra("isInsure", 1).putExtra("amount", "50万"));
		add.findViewById(R.id.ll_OK).performClick();
		idleUntil(() -> add.isFinishing());
		home(main, R.id.insurance);
		ListView requests = opened(MyBiddingActivity.class).findViewById(R.id.pull_refresh_list);
		// Two rows: the request made through the API and the one just created on screen.
		idleUntil(() -> requests.getAdapter() != null && requests.getAdapter().getCount() == 2);

		// the agent hears of both and quotes the newest through the quote screens
		main = signIn(agent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home(main, R.id.insurance_quotation);
		CarInsuranceActivity work = opened(CarInsuranceActivity.class);
		ListView waiting = ((PullToRefreshListView) work.findViewById(R.id.pullList)).getRefreshableView();
		// The row count excludes the list's headers and footers, leaving the two open requests.
		idleUntil(() -> waiting.getAdapter().getCount() - waiting.getHeaderViewsCount() - waiting.getFooterViewsCount() == 2);
		// The first data row sits right after the header views and must show the owner's plate.
		View first = waiting.getAdapter().getView(waiting.getHeaderViewsCount(), null, waiting);
		assertEquals("京A11111", text(first, R.id.licensePlate).getText().toString());
		waiting.performItemClick(first, waiting.getHeaderViewsCount(), 0);
		YEWUQuotationDetailsActivity details = opened(YEWUQuotationDetailsActivity.class);
		ListView companies = details.findViewById(R.id.companyCopy_lv);
		// Both waits are needed: the three company rows and the static list filled by the screen
		// must be ready before the first company is clicked.
		idleUntil(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 3);
		idleUntil(() -> !YEWUQuotationDetailsActivity.staticlist.isEmpty());
		companies.performItemClick(companies.getAdapter().getView(0, null, companies), 0, 0);
		YEWUQuotedpriceActivity price = opened(YEWUQuotedpriceActivity.class);
		price.findViewById(R.id.paymentOrder_re).performClick();
		// The payment order goes in as "￥ 2024001" and is read back later as "2024001"; the price
		// "￥ 1200" is read back as "￥1200.00".
		answerRequest(price, OfferPriceWindow.class, 1000, new Intent().putExtra("value", "￥ 2024001"));
		price.findViewById(R.id.CSX_re).performClick();
		answerRequest(price, OfferPriceWindow.class, 10000001, new Intent().putExtra("value", "￥ 1200"));
		price.findViewById(R.id.ll_OK).performClick();
		idleUntil(() -> price.isFinishing());
		// The agent's stored notices of type 1 count two, one for each request.
		assertEquals(2, count(1));

		// the owner hears of the quote, sees it under the request and orders it
		main = signIn(owner);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The owner has one stored notice of type 0, for the quote.
		assertEquals(1, count(0));
		home(main, R.id.insurance);
		ListView mine = opened(MyBiddingActivity.class).findViewById(R.id.pull_refresh_list);
		idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
		// Row 0 must be the quoted request, shown with the status 已报价.
		View quoted = mine.getAdapter().getView(0, null, mine);
		assertEquals("已报价", text(quoted, R.id.tv_status).getText().toString());
		mine.performItemClick(quoted, 0, 0);
		InsuranceDetailsActivity request = opened(InsuranceDetailsActivity.class);
		ListView quotes = request.findViewById(R.id.company_lv);
		idleUntil(() -> quotes.getAdapter() != null && quotes.getAdapter().getCount() == 1);
		quotes.performItemClick(quotes.getAdapter().getView(0, null, quotes), 0, 0);
		QuotedPriceDetailsActivity quote = opened(QuotedPriceDetailsActivity.class);
		// The quote's fields are filled asynchronously, so the wait ends when the payment order
		// text appears.
		idleUntil(() -> "2024001".equals(((TextView) quote.findViewById(R.id.paymentOrder)).getText().toString()));
		assertEquals("￥1200.00", ((TextView) quote.findViewById(R.id.total)).getText().toString());
		quote.findViewById(R.id.ll_OK).performClick();
		EditOrderActivity order = opened(EditOrderActivity.class);
		// The delivery address saved by the owner helper fills the order form.
		idleUntil(() -> "朝阳路1号".equals(((TextView) order.findViewById(R.id.place_area)).getText().toString()));
		order.findViewById(R.id.IdNum_ll).performClick();
		// The ID number also comes back through OfferPriceWindow, with request code 10001.
		answerRequest(order, OfferPriceWindow.class, 10001, new Intent().putExtra("value", "110101199001011234"));
		order.findViewById(R.id.ll_OK).performClick();
		SendOrderActivity send = opened(SendOrderActivity.class);
		send.findViewById(R.id.ll_OK).performClick();
		opened(OrderResultsActivity.class);

		// the agent hears of the order: it waits under "待出单"
		signIn(agent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Reply ordered = new Reply();
		// The "3" listing is the one the comment above names 待出单, and it must count exactly one
		// order.
		InsurancesApi.CarInsurerOffer(app(), agent.getString("wkId"), "3", 1, ordered);
		assertEquals(1, ordered.get().optJSONObject("response").optInt("count"));
	}

	/**
	 * The SQLException from the notice table is turned into an AssertionError so callers need no
	 * throws clause.
	 */
	private static int count(int type) {
		try {
			return NoticeInsuranceDBHelper.getInstance(app()).getListByWkIdAndType(type, false).size();
		} catch (java.sql.SQLException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void onlyAgentsQuoteOneOrderPerRequestAndThePolicyFollowsTheOrder() {
		owner("13500000002", "京B22222");
		// The owner's record is read back from the server store by mobile number.
		JSONObject owner = server.store.userByMobile("13500000002");
		String keyId = request();
		Reply notAgent = new Reply();
		// Asking for the agent's listing as the owner is refused with a message.
		InsurancesApi.CarInsurerOffer(app(), owner.getString("wkId"), "1", 1, notAgent);
		assertEquals("您不是保险业务员", notAgent.get().optString("msg"));

		JSONObject agent = agent("13500000008");
		signIn(agent);
		String policyId = quote(keyId, 800);
		Reply early = new Reply();
		// Entering a policy before the owner has ordered is refused.
		InsurancesApi.CarInsurerEntryPolicy(app(), agent.getString("wkId"), policyId, "BD001", 1L, 2L, new ArrayList<String>(), early);
		assertEquals("客户尚未下单", early.get().optString("msg"));

		signIn(owner);
		Reply places = new Reply();
		MyPlaceApi.GetPlaceList(app(), owner.getString("wkId"), places);
		String address = places.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("id");
		Reply badId = new Reply();
		// The ID number "12345" is rejected; the 18-character number ending in X below is
		// accepted.
		InsurancesApi.CarInsurerDecideOrder(app(), owner.getString("wkId"), policyId, "12345", address, badId);
		assertEquals("身份证号码格式不正确", badId.get().optString("msg"));
		Reply order = new Reply();
		InsurancesApi.CarInsurerDecideOrder(app(), owner.getString("wkId"), policyId, "11010119900101123X", address, order);
		ok(order);
		Reply again = new Reply();
		// Ordering the same policy a second time is refused.
		InsurancesApi.CarInsurerDecideOrder(app(), owner.getString("wkId"), policyId, "11010119900101123X", address, again);
		assertEquals("该投保单已下单", again.get().optString("msg"));

		signIn(agent);
		Reply entry = new Reply();
		InsurancesApi.CarInsurerEntryPolicy(app(), agent.getString("wkId"), policyId, "BD001", 1L, 2L, new ArrayList<String>(), entry);
		ok(entry);
		Reply issued = new Reply();
		// After the entry, the "4" listing holds the policy as its first item.
		InsurancesApi.CarInsurerOffer(app(), agent.getString("wkId"), "4", 1, issued);
		assertEquals(policyId, issued.get().optJSONObject("response").optJSONArray("item").optJSONObject(0).optString("policyId"));

		signIn(owner);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the owner's insurance helper: the policy's notice opens the policy
		NoticeInsuranceActivity notices = org.robolectric.Robolectric.buildActivity(NoticeInsuranceActivity.class).setup().get();
		ListView list = notices.findViewById(R.id.insurance_notice_listview);
		// The owner's notice list holds exactly one entry, the one for the policy, and clicking it
		// opens the policy details.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlreadySingleDetailsActivity policy = opened(AlreadySingleDetailsActivity.class);
		// The policy number BD001 entered by the agent appears once the details have loaded.
		idleUntil(() -> "BD001".equals(((TextView) policy.findViewById(R.id.policyKey)).getText().toString()));
	}
}
