/*
 * Checkout screen that loads the cart from the server, lists each item's name, quantity and
 * subtotal, and shows the amount to pay. intData fills the id array and mData from the cart reply,
 * and setAdapter binds mData to the list and closes the progress dialog. Clicks pick a payment
 * method. Once createOrders gets a non-empty order list it sets isPay, so leaving by the back
 * button or back key returns -1 and the cart screen reloads. The load and order requests share one
 * progress dialog, and every outcome of the load reply dismisses it.
 */
package com.fenvovan.hlj.ui.supermarket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.supermarket.MarketOrderItemBean;
import com.fenvovan.hlj.db.supermarket.TheCartDBHelper;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.AlipayUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算界面
 */
public class MarketOrderActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private RelativeLayout payforWechat, payforJfb;
	private TextView text1;// 标记
	private TextView all_price;
	/**
	 * Row maps keyed name, count and subtotal, matching the from-keys in setAdapter; rows are
	 * appended and never cleared, and intData fills it once per onCreate.
	 */
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ProgressDialog dialog;
	/**
	 * Server ids of the cart rows, filled by intData in reply order and sent unchanged by
	 * createOrders, which relies on the cart having loaded first.
	 */
	private int[] id;// 购物车条目id
	SimpleAdapter adapter;// 列表数据的适配器
	private float costTotal;// 总价格
	private CheckBox wechatCb, zfbCb;
	private ListView cost_details;
	private LinearLayout ll_topay;// 去支付
	/**
	 * Set on the pay click: when both boxes are checked 1 wins because the Alipay check runs
	 * second; if neither is checked it keeps its last value, 0 at start.
	 */
	int pay_method; // 支付方式 ：0--微信 ， 1--支付宝
	/**
	 * Only createOrders sets it to true; both exits then send -1 so the caller reloads its cart.
	 */
	private Boolean isPay = false;// 是否支付 ：true--已支付，false--未支付
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.market_order_layout);
		context = MarketOrderActivity.this;
		// intData and its callback use the dialog and the views found in intView, so it has to run
		// last.
		intView();
		setListener();
		intData();
	}

	// 初始化视图
	private void intView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		text1 = (TextView) findViewById(R.id.text1);
		all_price = (TextView) findViewById(R.id.all_price);
		ll_topay = (LinearLayout) findViewById(R.id.ll_topay);
		wechatCb = (CheckBox) findViewById(R.id.wechatCb);
		zfbCb = (CheckBox) findViewById(R.id.zfbCb);
		cost_details = (ListView) findViewById(R.id.cost_details);
		cost_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// 提交申请网络请求数据的菊花
		dialog = new ProgressDialog(MarketOrderActivity.this);
		dialog.setMessage("请稍后...");
		dialog.setCanceledOnTouchOutside(true);
		payforWechat = (RelativeLayout) findViewById(R.id.payfor_wechat);
		payforJfb = (RelativeLayout) findViewById(R.id.payfor_zfb);

	}

	private void setListener() {
		ll_topay.setOnClickListener(this);
		back.setOnClickListener(this);
		payforWechat.setOnClickListener(this);
		payforJfb.setOnClickListener(this);

	}

	private void intData() {
		// Shows the shared dialog unless it is already up.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// 获取购物车信息
		SupermarketApi.GetCartList(MarketOrderActivity.this,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						// Any errorCode other than -1 means a reply arrived; the server's own
						// result is then the "errorcode" string, where "00" is success.
						if (errorCode != -1) {// 没连接超时
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {// 请求成功
									JSONArray List = response.getJSONObject(
											"response").getJSONArray("item");
									// Sized to the item count before the loop so id[i] lines up
									// with row i of the list.
									id = new int[List.length()];
									// The total comes from the top level of the reply, not from
									// the nested response object that holds the items.
									costTotal = (float) response
											.getDouble("costTotal");
									// 实付款
									// 保留小数点后两位
									DecimalFormat df2 = new DecimalFormat(
											"##.00");
									// Exactly 0 shows a bare "0" without the label; between 0 and
									// 1 the raw double is shown because the "##.00" pattern has no
									// required integer digit and would turn 0.5 into ".50";
									// anything else, negatives included, goes through the pattern,
									// so 12.5 shows as 12.50.
									if (costTotal == 0) {
										all_price.setText("0");
									} else if (costTotal > 0 && costTotal < 1) {
										// 保留以后小数点位数
										all_price.setText("实付款："
												+ "￥"
												+ String.valueOf(response
														.getDouble("costTotal")));
									} else
										all_price.setText("实付款："
												+ "￥"
												+ String.valueOf(df2
														.format(costTotal)));
									// text1 becomes visible only when there is at least one item;
									// an empty cart just closes the dialog and the list gets no
									// adapter.
									if (List.length() > 0) {
										text1.setVisibility(View.VISIBLE);
										for (int i = 0; i < List.length(); i++) {
											// Each item's id goes into id[i] and a row map is
											// built; quantity 3 becomes "X3" and a subtotal of 8.5
											// becomes "￥8.5", since the double is printed without
											// the two-decimal pattern.
											id[i] = List.getJSONObject(i)
													.getInt("id");
											// 商品名称
											String name = List.getJSONObject(i)
													.getString("goods_name");
											// 商品数量
											String count = "X"
													+ String.valueOf(List
															.getJSONObject(i)
															.getInt("quantity"));
											// 小计
											String subtotal = "￥"
													+ String.valueOf(List
															.getJSONObject(i)
															.getDouble(
																	"subtotal"));
											// Keys must match the from-array in setAdapter or
											// those row fields show empty.
											Map<String, Object> item = new HashMap<String, Object>();
											item.put("name", name);
											item.put("count", count);
											item.put("subtotal", subtotal);
											mData.add(item);
										}
										// The adapter is built once, after every row is in mData;
										// setAdapter also closes the dialog.
										setAdapter();

									} else {
										if (dialog.isShowing()) {
											dialog.dismiss();
										}
									}
								} else {
									dialog.dismiss();
									ToastUtil.showToast(context, "获取购物车信息失败");
								}
							} catch (JSONException e) {
								// A missing or mistyped field ends parsing here; rows already
								// added to mData are not shown because setAdapter is not reached.
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								e.printStackTrace();
							}
						} else {
							dialog.dismiss();
							ToastUtil.showToast(context, "请检查网络！");
						}
					}
				});

	}

	// 设置适配器
	private void setAdapter() {
		// 适配器
		adapter = new SimpleAdapter(context, mData,
				R.layout.order_list_layout, new String[] { "name", "count",
						"subtotal" }, new int[] { R.id.subject,
						R.id.goods_count, R.id.subtotal });
		cost_details.setAdapter(adapter);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			// -1 equals RESULT_OK, on which the cart screen's onActivityResult reloads, so it is
			// only sent after createOrders has marked the order paid.
			if (isPay) {
				// 返回码为-1，刷新本地订单；返回码为0，不刷新本地订单。
				setResult(-1);
			}
			finish();
			break;
		case R.id.ll_topay:
			if (wechatCb.isChecked()) {
				pay_method = 0;
			}
			if (zfbCb.isChecked()) {
				pay_method = 1;
			}
			if (wechatCb.isChecked() || zfbCb.isChecked()) {
				// 开发中 暂停支付
				AlipayUtil.check(context);
				ToastUtil.showToast(context, "开发中...");
			} else {
				ToastUtil.showToast(context, "请选择支付方式");
			}
			break;
		case R.id.payfor_wechat:
			ToastUtil.showToast(context, "还未开通微信支付，敬请期待");
			break;
		case R.id.payfor_zfb:
			// Choosing Alipay always leaves zfbCb checked and clears wechatCb; the WeChat row only
			// shows a toast and never checks its box here.
			if (wechatCb.isChecked()) {
				wechatCb.setChecked(false);
				zfbCb.setChecked(true);
			} else {
				zfbCb.setChecked(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPay) {
				// 如果已经支付，回到购物车页面，则刷新购物车
				setResult(-1);
			}
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 提交订单
	 */
	private void createOrders() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Sends the id array from intData with the chosen pay_method; a "00" reply's response.item
		// list is parsed into MarketOrderItemBean objects.
		SupermarketApi.CreateOrders(context, id, pay_method,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {// 没连接超时
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)
										&& response.has("response")
										&& response.getJSONObject("response")
												.has("item")) {
									List<MarketOrderItemBean> List = JSON
											.parseArray(
													response.getJSONObject(
															"response")
															.getJSONArray(
																	"item")
															.toString(),
													MarketOrderItemBean.class);
									// Only a non-empty order list marks the order paid, closes the
									// dialog, starts payment and then deletes the local cart rows
									// stored under the current user's WkId; a database error there
									// is only logged.
									if (List.size() > 0) {
										isPay = true;
										dialog.dismiss();
										String sign = "";
										String noncestr = "";
										// 调起支付
										AlipayUtil.pay(context, noncestr,
												sign);
										// 把已经支付的商品从本地的数据库中删除
										try {
											TheCartDBHelper
													.getInstance(context)
													.delete(BaseApplication
															.getAuser()
															.getWkId());
										} catch (SQLException e) {
											e.printStackTrace();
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
}
