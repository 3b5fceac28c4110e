/*
 * Cart screen that loads the user's cart from the server, lists the items, shows the total price
 * and the item count on the settlement button, and opens the manage and checkout screens. intData
 * fills the shared static cartList in place and binds it to a ShoppingCartAdapter, while intPrice
 * refreshes only the total. The select-all box marks each unchecked item, sends one update per
 * item, then refreshes price and list. Several views and the list are public static fields;
 * onDestroy clears the views it still owns, and the server callbacks return early once those are
 * null. A -1 result from a child screen reloads everything through intData.
 */
package com.fenvovan.hlj.ui.supermarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.supermarket.ShoppingCartAdapter;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.bean.supermarket.TheCartResponseBean;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品购物车
 */
public class ShoppingCarActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private ListView listView;
	/**
	 * Public static so they can be reached through the class without an instance; onDestroy nulls
	 * them only when they still hold this screen's views.
	 */
	public static CheckBox all_check;
	private float costTotal;
	public static TextView countTV, costTotal_tv;
	private int count;
	/**
	 * The list the adapter shows; intData changes it in place with clear and addAll, so an adapter
	 * already bound to it only needs notifyDataSetChanged.
	 */
	public static List<TheCartItemBean> cartList = new ArrayList<TheCartItemBean>();
	private ShoppingCartAdapter adapter;
	private int mPosition = 0;

	private LinearLayout ll_settlement;

	private TextView manage_shopping_car;
	private RelativeLayout supermarket_re;// 商城中的超市
	public static Boolean isCheck;// 全选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_car_layout);
		context = ShoppingCarActivity.this;
		// intData runs before intView; its callback uses listView, countTV and costTotal_tv, and
		// does nothing while either static text view is null.
		intData();
		intView();
		setListener();
	}

	/**
	 * 初始化视图
	 */
	private void intView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		listView = (ListView) findViewById(R.id.listView);
		setListViewHeightBasedOnChildren(listView);

		all_check = (CheckBox) findViewById(R.id.all_check);
		all_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only checking the box acts; unchecking it leaves the items alone. Each item with
				// isCheck 0 is set to 1 and sent to the server with its goods_id and its mark
				// value as quantity, while items already checked are not resent.
				if (all_check.isChecked()) {
					for (int i = 0; i < cartList.size(); i++) {
						if (cartList.get(i).getIsCheck() == 0) {
							cartList.get(i).setIsCheck(1);
							int goods_id = cartList.get(i).getGoods_id();
							// 数量
							int quantity = cartList.get(i).getMark();
							SupermarketApi.UpdateToCart(ShoppingCarActivity.this.context, goods_id, quantity, new IApiCallBack() {

										@Override
										public void onGetResult(String requestUrl, JSONObject response, int errorCode1) {
											// Only a lost connection (-1) produces a message; the
											// server's reply is not inspected further.
											if (errorCode1 != -1) {
												try {
													response.getString("errorcode");

												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												ToastUtil.showToast(
														ShoppingCarActivity.this.context,
														"请先检查网络状态！");
											}
										}
									});
						}
						// Price and list refresh once, on the last index, after every item's
						// update call has been made; with an empty cartList the loop never runs
						// and nothing is refreshed.
						if (i == cartList.size() - 1) {
							intPrice();
							if (adapter != null) adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		countTV = (TextView) findViewById(R.id.count);
		all_check = (CheckBox) findViewById(R.id.all_check);
		costTotal_tv = (TextView) findViewById(R.id.costTotal_tv);
		supermarket_re = (RelativeLayout) findViewById(R.id.supermarket_re);
		// 管理
		manage_shopping_car = (TextView) findViewById(R.id.manage_shopping_car);
		// 结算
		ll_settlement = (LinearLayout) findViewById(R.id.ll_settlement);

	}

	private void setListener() {
		supermarket_re.setOnClickListener(this);
		back.setOnClickListener(this);
		ll_settlement.setOnClickListener(this);
		manage_shopping_car.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			// Always returns RESULT_OK, so the caller treats the cart as changed.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.supermarket_re:
			ToastUtil.showToast(context, "功能待开发");
			break;
		case R.id.manage_shopping_car:
			// Both child screens use request code 1; onActivityResult looks only at the result
			// code.
			IntentUtil.startActivityForResult(context,
					ManageShoppingCar.class, 1);
			break;
		case R.id.ll_settlement:
			IntentUtil.startActivityForResult(context,
					MarketOrderActivity.class, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算当前购物车中商品总价，
	 */
	public void intPrice() {
		SupermarketApi.GetCartList(ShoppingCarActivity.this, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (costTotal_tv == null || countTV == null) {
					return; // the screen was closed before the reply
				}
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							costTotal = (float) response.getDouble("costTotal");
							// 保留小数点后两位
							DecimalFormat df2 = new DecimalFormat("##.00");
							// Same three-way formatting as intData: 0.5 stays 0.5 and 12.5 shows
							// 12.50; only the total changes, not the list or the count.
							if (costTotal == 0) {
								costTotal_tv.setText("0");
							} else if (costTotal > 0 && costTotal < 1) {
								// 保留以后小数点位数
								costTotal_tv.setText(String.valueOf(response
										.getDouble("costTotal")));
							} else
								costTotal_tv.setText(String.valueOf(df2
										.format(costTotal)));

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(ShoppingCarActivity.this.context, "请检查网络！");
				}
			}
		});
	}

	/**
	 * 获取当前购物车中商品的种类
	 */
	public void intData() {
		SupermarketApi.GetCartList(ShoppingCarActivity.this,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (costTotal_tv == null || countTV == null) {
							return; // the screen was closed before the reply
						}
						if (errorCode != -1) {
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {
									costTotal = (float) response
											.getDouble("costTotal");

									// 保留小数点后两位
									DecimalFormat df2 = new DecimalFormat(
											"##.00");
									if (costTotal == 0) {
										costTotal_tv.setText("0");
									} else if (costTotal > 0 && costTotal < 1) {
										// 保留以后小数点位数
										costTotal_tv.setText(String.valueOf(response
												.getDouble("costTotal")));
									} else
										costTotal_tv.setText(String.valueOf(df2
												.format(costTotal)));

									// The same reply is parsed again into TheCartResponseBean for
									// the item count and list; the count is shown before isSuccess
									// is checked, so a count of 4 shows 去结算（4） even if the bean
									// reports failure.
									TheCartResponseBean theCartResponseBean = FastJsonUtil
											.parseObject(response.toString(),
													TheCartResponseBean.class);
									count = theCartResponseBean.getResponse()
											.getCount();
									countTV.setText("去结算（" + String.valueOf(count)
											+ "）");
									if (theCartResponseBean.isSuccess()) {
										if (theCartResponseBean != null) {
											List<TheCartItemBean> marketList = theCartResponseBean
													.getResponse().getItem();
											if (marketList != null
													&& marketList.size() > 0) { // 有商品
												// The list is replaced in place, so an adapter
												// already bound to cartList only needs a refresh;
												// the first load creates and binds it.
												cartList.clear();
												cartList.addAll(marketList);
												if (adapter != null) adapter.notifyDataSetChanged();
												else {
													adapter = new ShoppingCartAdapter(context, cartList);
													listView.setAdapter(adapter);
												}
											} else { // 购物车中没商品
												// An empty or missing item list binds a fresh
												// adapter over the emptied cartList, clearing the
												// rows, and tells the user nothing has been added.
												cartList.clear();
												if (marketList != null) {
													cartList.addAll(marketList);
												}
												adapter = new ShoppingCartAdapter(context,cartList);
												listView.setAdapter(adapter);
												ToastUtil.showToast(context,
														"还未添加商品");
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(
									ShoppingCarActivity.this.context, "请检查网络！");
						}
					}
				});

	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			// Sets the height to the sum of every row's measured height plus the dividers between
			// rows: three 100-pixel rows with a 2-pixel divider give 300 + 2 × 2 = 304. Without an
			// adapter nothing changes.
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, which MarketOrderActivity sends only after a paid order; it reloads the
		// whole cart, and any other code leaves it as shown.
		switch (resultCode) {
		case -1:
			intData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each static is cleared only if it still holds this screen's view, so a newer instance
		// that has rebound it is left alone; the server callbacks then see null and skip their
		// updates.
		if (all_check == findViewById(R.id.all_check)) all_check = null;
		if (countTV == findViewById(R.id.count)) countTV = null;
		if (costTotal_tv == findViewById(R.id.costTotal_tv)) costTotal_tv = null;
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Matches the ll_back button: always RESULT_OK, so the caller refreshes.
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

}
