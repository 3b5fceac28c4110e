/*
 * Loads one quotation's details by PolicyId and shows the insurer, payment order, plate, owner,
 * remark, total and the insured lines. Intent extras decide the role: with isYEWU "YES" the action
 * button appears only when single is "single" and opens EntryPolicyActivity; otherwise it appears
 * unless status is "已付款" and opens EditOrderActivity. The button stays hidden until details load,
 * because its bundle is built from the loaded fields. A success code from either screen makes this
 * activity return RESULT_OK and finish.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.IdentitfiedAmountAdapter;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.carInsurance.EntryPolicyActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一张报价单的详情（CarInsurerQuotedPriceDetails）。
 * 车主（InsuranceDetailsActivity）：未付款时可确认下单（EditOrderActivity）；
 * 业务员（isYEWU="YES"）：客户已下单（single）时录入保单（EntryPolicyActivity），carOwners 为车主。
 * 下单或录入成功后返回 RESULT_OK，调用方随之关闭
 */
public class QuotedPriceDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes for the two follow-up screens, matched in onActivityResult together with each
	 * screen's own success result code.
	 */
	private static final int REQUEST_ORDER = 101;
	private static final int REQUEST_ENTRY = 200;

	private Context context;
	private String PolicyId, status, isYEWU, single;
	private FriendBean carOwners;
	private TextView insurer_tv, paymentOrder_tv, licensePlate_tv, owner_tv, remark_tv, total_tv, ok_tv;
	private View okLl;
	private NoScrollListView listView;
	private List<QuotationDetailsItem> list = new ArrayList<QuotationDetailsItem>();
	/** 详情返回后才有值，按钮在那之后才显示 */
	private String insurer, paymentOrder, licensePlate, owner, engineNum, chassisNum, total, idNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quoted_price_details_layout);
		context = this;
		PolicyId = getIntent().getStringExtra("PolicyId");
		status = getIntent().getStringExtra("status");
		isYEWU = getIntent().getStringExtra("isYEWU");
		single = getIntent().getStringExtra("single");
		// May be null; the car owner row is shown only when it is present.
		carOwners = (FriendBean) getIntent().getSerializableExtra("carOwners");
		initView();
		initData();
	}

	private void initView() {
		insurer_tv = (TextView) findViewById(R.id.insurer);
		paymentOrder_tv = (TextView) findViewById(R.id.paymentOrder);
		licensePlate_tv = (TextView) findViewById(R.id.licensePlate);
		owner_tv = (TextView) findViewById(R.id.owner);
		remark_tv = (TextView) findViewById(R.id.remark);
		total_tv = (TextView) findViewById(R.id.total);
		ok_tv = (TextView) findViewById(R.id.tv_ok);
		okLl = findViewById(R.id.ll_OK);
		listView = (NoScrollListView) findViewById(R.id.hasInsurance);
		// The list is display only.
		listView.setEnabled(false);
		findViewById(R.id.ll_back).setOnClickListener(this);
		okLl.setOnClickListener(this);
		if (carOwners != null) {
			findViewById(R.id.carOwner_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.carOwner_ll).setOnClickListener(this);
			((TextView) findViewById(R.id.carOwner)).setText(carOwners.getName());
		}
	}

	private boolean isYEWU() {
		return "YES".equals(isYEWU);
	}

	private void initData() {
		InsurancesApi.CarInsurerQuotedPriceDetails(context, BaseApplication.getAuser().getWkId(), PolicyId,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// On network failure or an error code the fields stay null and the button
						// stays hidden.
						if (errorCode == -1) {
							ToastUtil.showToast(context, "请检查网络！");
							return;
						}
						try {
							// getString and getJSONObject throw JSONException when a key is
							// missing; that is caught below, logged, and leaves the screen
							// unfilled.
							if (!"00".equals(response.getString("errorcode"))) {
								ToastUtil.showToast(context, "获取详情失败");
								return;
							}
							JSONObject res = response.getJSONObject("response");
							JSONObject vehicle = res.optJSONObject("VehicleInfo");
							// A missing VehicleInfo becomes an empty object, so owner and vehicle
							// fields read as empty strings instead of failing.
							if (vehicle == null) {
								vehicle = new JSONObject();
							}
							insurer = res.optString("insurer");
							paymentOrder = res.optString("paymentOrder");
							total = res.optString("total");
							idNumber = res.optString("idNumber");
							owner = vehicle.optString("name");
							licensePlate = vehicle.optString("licensePlate");
							engineNum = vehicle.optString("engineNum");
							chassisNum = vehicle.optString("chassisNum");
							insurer_tv.setText(insurer);
							paymentOrder_tv.setText(paymentOrder);
							licensePlate_tv.setText(licensePlate);
							owner_tv.setText(owner);
							remark_tv.setText(res.optString("remark"));
							total_tv.setText("￥" + total);
							JSONArray array = res.optJSONArray("list");
							list.clear();
							// No list array means an empty list.
							for (int i = 0; array != null && i < array.length(); i++) {
								QuotationDetailsItem item = FastJsonUtil.parseObject(array.get(i).toString(),
										QuotationDetailsItem.class);
								// Only items with a non-zero isInsure are shown; entries that fail
								// to parse are skipped.
								if (item != null && item.getIsInsure() != 0) {
									list.add(item);
								}
							}
							listView.setAdapter(new IdentitfiedAmountAdapter(context, list));
							// Called only after every field is set, since onClick reads them.
							showButton();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 业务员只在客户已下单时录入保单；车主在未付款时确认下单 */
	private void showButton() {
		// A salesperson never gets the order button, whatever the payment status.
		if (isYEWU()) {
			if ("single".equals(single)) {
				ok_tv.setText("录入保单");
				okLl.setVisibility(View.VISIBLE);
			}
		} else if (!"已付款".equals(status)) {
			ok_tv.setText("确认下单");
			okLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.carOwner_ll:
			Bundle user = new Bundle();
			user.putSerializable("user", carOwners);
			IntentUtil.startActivity(context, NeighborDetailActivity.class, user);
			break;
		case R.id.ll_OK:
			Bundle bundle = new Bundle();
			bundle.putString("PolicyId", PolicyId);
			bundle.putString("insurer", insurer);
			bundle.putString("licensePlate", licensePlate);
			bundle.putString("price", total);
			// The salesperson path sends the owner's idNumber and name; the owner path sends
			// payment order, owner and vehicle numbers instead.
			if (isYEWU()) {
				bundle.putString("idNumber", idNumber);
				bundle.putString("name", owner);
				IntentUtil.startActivityForResult(context, EntryPolicyActivity.class, REQUEST_ENTRY, bundle);
			} else {
				bundle.putString("paymentOrder", paymentOrder);
				bundle.putString("owner", owner);
				bundle.putString("chassisNum", chassisNum);
				bundle.putString("engineNum", engineNum);
				IntentUtil.startActivityForResult(context, EditOrderActivity.class, REQUEST_ORDER, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditOrderActivity 下单成功返回 10001，EntryPolicyActivity 录入成功返回 200
		if ((requestCode == REQUEST_ORDER && resultCode == 10001)
				|| (requestCode == REQUEST_ENTRY && resultCode == 200)) {
			// Lets the calling screen know the quotation was acted on.
			setResult(RESULT_OK);
			finish();
		}
	}
}
