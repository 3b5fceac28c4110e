/*
 * Shows one car-insurance quotation request: initDate loads the car owner, the car details and the
 * requested insurance items. The intent extras "Already" and "single" pick one of two modes. In
 * the first, initCompany lists insurers to quote against. Otherwise, initHasCompany lists the
 * quotes already made and, outside "single" mode, also lists insurers that can be added. Picking
 * an insurer opens YEWUQuotedpriceActivity (request 1000), and a successful return reloads the
 * quotes. Picking a quote opens QuotedPriceDetailsActivity (request 5000), and a successful return
 * closes this screen with RESULT_OK. The static staticlist exposes every parsed insurance item to
 * other classes.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.CarOwnerCompanyAdapter;
import com.fenvovan.hlj.adapter.bidding.QuotationAdapter;
import com.fenvovan.hlj.adapter.bidding.YEWUCompanyAdapter;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.bean.car.CarPicBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyItem;
import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyResponse;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.bean.insurances.YEWUCompanyItem;
import com.fenvovan.hlj.bean.insurances.YEWUCompanyResponse;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.me.CarXiangQing;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.server.bidding.QuotedPriceDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YEWUQuotationDetailsActivity extends Activity implements
		View.OnClickListener {
	private Context context;
	private NoScrollListView insurance_lv, company_lv, companyCopy_lv;
	private YEWUCompanyAdapter comAdapter;
	private CarOwnerCompanyAdapter comHasAdapter;
	private TextView text, licensePlate, gray_text;
	private LinearLayout ll_bottom, backLl, back, carNum_ll;
	private FriendBean friend;
	/**
	 * Insurers from initCompany; cleared before each refill so repeated responses do not duplicate
	 * rows.
	 */
	private List<YEWUCompanyItem> comlist = new ArrayList<YEWUCompanyItem>();
	private QuotationAdapter adapter;
	private ProgressDialog dialog;
	/**
	 * Only the insurance items whose isInsure is non-zero; it is appended to and never cleared,
	 * and initDate fills it once per onCreate.
	 */
	private List<QuotationDetailsItem> list = new ArrayList<QuotationDetailsItem>();
	/**
	 * Public and static, so it outlives this activity and is shared by all instances; holds every
	 * item of the last "Insurance" array, isInsure zero or not.
	 */
	public static List<QuotationDetailsItem> staticlist = new ArrayList<QuotationDetailsItem>();
	private CarItemBean carbean = null;
	private String wkId = "";
	/**
	 * Replaced wholesale by the server's quote list in initHasCompany.
	 */
	private List<CarOwnerCompanyItem> item = new ArrayList<CarOwnerCompanyItem>();
	/**
	 * Subset of item with status 1, shown in "single" mode; cleared before each refill.
	 */
	private List<CarOwnerCompanyItem> itemCopy = new ArrayList<CarOwnerCompanyItem>();
	/**
	 * Intent extras: KeyId identifies the request; Already and single select the display mode.
	 */
	private String KeyId, Already, single;
	private View lineShow;
	private String chassisNum, engineNum, vehicleType;// 车架号，发动机号，车型
	private String paymentOrder, travelArea, transferVehicle, license, name,
			id;
	private long registerTime;
	private String carPic = "";
	/**
	 * One map per insurer with keys "insurer" and "insurerId", bound to rows by setAdapter.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	SimpleAdapter adapterSim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_details_layout);
		// Missing extras leave these fields null; every later check compares constant-first, so
		// null simply selects the default mode.
		try {
			KeyId = getIntent().getStringExtra("KeyId");// 获取ID
			Already = getIntent().getStringExtra("Already");
			single = getIntent().getStringExtra("single");
		} catch (Exception e) {
		}
		context = this;
		wkId = BaseApplication.getAuser().getWkId();
		initView();
		// Example: Already="Already", single=null fails the first test, so existing quotes are
		// shown; both null gives the insurer list.
		if (!"Already".equals(Already) && !"single".equals(single)) {
			initCompany();
		} else {
			lineShow.setVisibility(View.VISIBLE);
			initHasCompany();
		}
		// Runs after initView because its callback writes into licensePlate and insurance_lv.
		initDate();
		initListener();
	}

	/**
	 * Builds a new SimpleAdapter over mData, mapping "insurer" and "insurerId" onto the row views
	 * of the same ids; it replaces whatever adapter companyCopy_lv had.
	 */
	private void setAdapter() {
		adapterSim = new SimpleAdapter(this, mData,
				R.layout.yewu_company_list_layout, new String[] { "insurer",
						"insurerId" }, new int[] { R.id.insurer,
						R.id.insurerId });
		companyCopy_lv.setAdapter(adapterSim);
	}

	/**
	 * 获取已有保险公司
	 */
	private void initHasCompany() {
		// Fetches the quotes for KeyId; called from onCreate, from onResume and after a successful
		// request 1000, so onResume also repeats it right after onCreate.
		InsurancesApi.CarInsurerQuotedPriceList(context, wkId, KeyId,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response,
							int errorCode) {
						// An errorCode of -1 is dropped silently, leaving the lists as they were.
						if (errorCode != -1) {
							try {

								String code = response.getString("errorcode");
								// Only errorcode "00" is parsed; any other code leaves the lists
								// unchanged.
								if ("00".equals(code)) {
									CarOwnerCompanyResponse res = FastJsonUtil
											.parseObject(response.toString(),
													CarOwnerCompanyResponse.class);
									if (res != null && res.isSuccess()) {
										item = res.getResponse().getItem();
										if (item.size() > 0) {
											// Example: statuses [0, 1, 1] put two quotes into
											// itemCopy; in other modes all three are shown.
											if ("single".equals(single)) {
												gray_text
														.setVisibility(View.VISIBLE);
												gray_text.setText("客户已下单，请确认保单信息并录入保单");
												if (!itemCopy
														.isEmpty()) {
													itemCopy
															.clear();
												}
												for (int i = 0; i < item.size(); i++) {
													if (item.get(i).getStatus() == 1) {
														itemCopy.add(item
																.get(i));
													}
												}
												comHasAdapter = new CarOwnerCompanyAdapter(
														context, itemCopy);
												company_lv
														.setAdapter(comHasAdapter);
											} else {
												gray_text
														.setVisibility(View.VISIBLE);
												gray_text
														.setText("可以进行修改报价或追加报价");
												comHasAdapter = new CarOwnerCompanyAdapter(
														context, item);
												company_lv
														.setAdapter(comHasAdapter);
											}

										}

										// Outside "single" mode the response also carries an
										// "insurer" array, which is rebuilt into mData and shown
										// in companyCopy_lv.
										if (!"single".equals(single)) {
											JSONArray jsonArray = response
													.getJSONArray("insurer");
											if (jsonArray.length() > 0) {
												// Clearing first keeps repeated calls from stacking
												// duplicate rows.
												if (!mData.isEmpty()) {
													mData.clear();
												}
												for (int i = 0; i < jsonArray
														.length(); i++) {
													String insurer = jsonArray
															.getJSONObject(i)
															.getString(
																	"insurer");
													String insurerId = jsonArray
															.getJSONObject(i)
															.getString(
																	"insurerId");
													// This local map shadows the field item only inside
													// the loop.
													Map<String, Object> item = new HashMap<String, Object>();
													item.put("insurer", insurer);
													item.put("insurerId",
															insurerId);
													mData.add(item);
												}
												setAdapter();
											}
										}
									}
								}
							} catch (JSONException e) {
								// A missing key, such as "insurer", aborts the rest of the
								// handler, leaving whatever was already set.
								e.printStackTrace();
							}
						}
					}

				});
	}

	private void initListener() {
		ll_bottom.setOnClickListener(this);
		back.setOnClickListener(this);
		carNum_ll.setOnClickListener(this);
		// Reads the policy id from the clicked row's view, so the quote rows must contain
		// R.id.policyId.
		company_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				if ("Already".equals(Already) || "single".equals(single)) {
					TextView policyId = (TextView) view
							.findViewById(R.id.policyId);
					String PolicyId = policyId.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("PolicyId", PolicyId);
					bundle.putString("isYEWU", "YES");
					bundle.putString("single", single);
					// friend is set only once initDate's callback succeeds; before that no owner
					// is passed.
					if (friend != null) {
						bundle.putSerializable("carOwners", friend);
					}
					// Request 5000; a RESULT_OK reply makes onActivityResult finish this activity
					// too.
					IntentUtil.startActivityForResult(context,
							QuotedPriceDetailsActivity.class, 5000, bundle);
				} else {
					TextView policyId = (TextView) view
							.findViewById(R.id.policyId);
					String PolicyId = policyId.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("PolicyId", PolicyId);
					bundle.putString("isYEWU", "YES");
					bundle.putString("single", single);
					if (friend != null) {
						bundle.putSerializable("carOwners", friend);
					}
					IntentUtil.startActivityForResult(context,
							QuotedPriceDetailsActivity.class, 5000, bundle);
				}
			}
		});
		// Reads from the row's views, so whichever adapter fills this list must supply
		// R.id.insurer and R.id.insurerId.
		companyCopy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				TextView name = (TextView) view.findViewById(R.id.insurer);
				TextView id = (TextView) view.findViewById(R.id.insurerId);
				String insurer = name.getText().toString();
				String insurerId = id.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("KeyId", KeyId);
				bundle.putString("insurerId", insurerId);
				bundle.putString("insurer", insurer);
				bundle.putString("licensePlate", licensePlate.getText()
						.toString());
				// These car fields stay null until initDate's callback has stored them.
				bundle.putString("engineNum", engineNum);
				bundle.putString("chassisNum", chassisNum);
				bundle.putString("vehicleType", vehicleType);
				// Request 1000; a RESULT_OK reply reloads the quotes through initHasCompany.
				IntentUtil.startActivityForResult(context,
						YEWUQuotedpriceActivity.class, 1000, bundle);
			}
		});
	}

	private void initView() {
		lineShow = findViewById(R.id.lineShow);
		gray_text = (TextView) findViewById(R.id.gray_text);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		text = (TextView) findViewById(R.id.text);
		company_lv = (NoScrollListView) findViewById(R.id.company_lv);
		companyCopy_lv = (NoScrollListView) findViewById(R.id.companyCopy_lv);
		insurance_lv = (NoScrollListView) findViewById(R.id.insurance_lv);
		// The insurance item list is read-only here.
		insurance_lv.setEnabled(false);
		licensePlate = (TextView) findViewById(R.id.licensePlate);
		back = (LinearLayout) findViewById(R.id.ll_back);
		carNum_ll = (LinearLayout) findViewById(R.id.carNum_ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the quotes each time the screen returns to the foreground in the quote-viewing
		// modes.
		if ("Already".equals(Already) || "single".equals(single)) {
			lineShow.setVisibility(View.VISIBLE);
			initHasCompany();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.carNum_ll:
			// carbean and carPic come from initDate; before its reply they are null and "".
			Bundle bundle = new Bundle();
			bundle.putString("Insurance", "Insurance");
			bundle.putString("carPic",carPic);
			bundle.putSerializable("bean", carbean);
			IntentUtil.startActivity(context, CarXiangQing.class, bundle);
			break;
		}
	}

	/**
	 * Results other than RESULT_OK, and unknown request codes, are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				initHasCompany();
				break;
			case 5000:
				// Passes success back to whichever activity started this one.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * Loads the insurers to quote against, used only in the default mode.
	 */
	private void initCompany() {
		InsurancesApi.CarInsurerList(context, wkId, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							YEWUCompanyResponse res = FastJsonUtil.parseObject(
									response.toString(), YEWUCompanyResponse.class);
							if (res != null && res.isSuccess()) {
								List<YEWUCompanyItem> item = res.getResponse()
										.getItem();
								// A null or empty list keeps the previous rows and leaves the hint
								// hidden.
								if (item != null) {
									if (item.size() > 0) {
										if (comlist.size() > 0) {
											comlist.clear();
										}
										comlist.addAll(item);
										gray_text.setVisibility(View.VISIBLE);
										gray_text.setText("选择保险公司进行报价");
										comAdapter = new YEWUCompanyAdapter(
												context, comlist);
										companyCopy_lv.setAdapter(comAdapter);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Shows a progress dialog, then loads the project details for KeyId; the callback fills the
	 * car fields used by the click handlers.
	 */
	private void initDate() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载...");
		// Touching outside cancels the dialog without stopping the request.
		dialog.setCanceledOnTouchOutside(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		InsurancesApi.CarInsuranceProjectDetails(context, wkId, KeyId,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response,
							int errorCode) {
						if (errorCode != -1) {
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {

									// Owner and car info are nested under "response"; a missing
									// object throws JSONException and skips the rest.
									friend = FastJsonUtil.parseObject(response
											.getJSONObject("response")
											.getJSONObject("carOwners")
											.toString(), FriendBean.class);
									carbean = FastJsonUtil.parseObject(response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.toString(), CarItemBean.class);
									// Only the first attached file's picture URL is kept for the
									// car details screen.
									if (carbean.getFiles().size() > 0) {
										carPic = ((CarPicBean) carbean.getFiles().get(0))
												.getPicUrl();
									}
									String carNum = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("licensePlate");
									licensePlate.setText(carNum);
									JSONArray jsonArray = response.getJSONObject(
											"response").getJSONArray(
											"Insurance");
									engineNum = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("engineNum");
									chassisNum = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("chassisNum");
									vehicleType = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("vehicleType");
									id = response.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("id");
									name = response.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("name");
									travelArea = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("travelArea");
									engineNum = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("engineNum");
									chassisNum = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("chassisNum");
									vehicleType = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("vehicleType");
									transferVehicle = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getString("transferVehicle");
									// registerTime must be numeric; getLong throws on a value that
									// cannot be read as a number.
									registerTime = response
											.getJSONObject("response")
											.getJSONObject("carInfos")
											.getLong("registerTime");
									// The dialog is dismissed only after a non-empty "Insurance"
									// array has been shown.
									if (jsonArray.length() > 0) {
										if (staticlist.size() > 0) {
											staticlist.clear();
										}
										for (int i = 0; i < jsonArray.length(); i++) {
											String itemJson = jsonArray.get(i)
													.toString();
											QuotationDetailsItem test = FastJsonUtil
													.parseObject(
															itemJson,
															QuotationDetailsItem.class);
											staticlist.add(test);
											// Example: items with isInsure values 1, 0 and 2 all
											// enter staticlist, but only the first and last enter
											// list and the adapter.
											if (test.getIsInsure() != 0) {
												list.add(test);
											}
										}
										adapter = new QuotationAdapter(context,
												list);
										insurance_lv.setAdapter(adapter);
										dialog.dismiss();
									}
								} else {
									// Any errorcode other than "00" closes the dialog and reports
									// that loading the details failed.
									dialog.dismiss();
									ToastUtil.showToast(context, "获取详情失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// errorCode -1 is reported as a network problem.
							dialog.dismiss();
							ToastUtil.showToast(context, "请检查网络！");
						}
					}
				});
	}
}
