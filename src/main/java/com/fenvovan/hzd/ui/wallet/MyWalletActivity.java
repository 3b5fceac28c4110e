/*
 * Shows the wallet screen: on every resume it asks the server for the binding state and for the
 * money details, and fills the balance text and the detail list from the replies. checkBinding
 * stores the mobile and password binding flags both here and in MainActivity's static fields, and
 * takes the phone number from the first binding item. onClick passes these values on to
 * SetAndChangePswActivity, so that screen only sees what the last completed reply set. moneyDetail
 * clears and refills detailList, which the adapter was built with, then notifies the adapter; a
 * pull-down resets page to 1 and reloads.
 */
package com.fenvovan.hzd.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenvovan.hlj.adapter.wallet.WalletDetailAdapter;
import com.fenvovan.hlj.bean.wallet.BindingMessage;
import com.fenvovan.hlj.bean.wallet.CheckBindingResponBean;
import com.fenvovan.hlj.bean.wallet.MoneyDetail;
import com.fenvovan.hlj.bean.wallet.MoneyDetailResponBean;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.ui.MainActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyWalletActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back, ll_more, moreDetails;
	private TextView text, balabceTv;
	private Button set_money_btn, get_money_btn;
	private NoScrollListView transaction_details;
	private WalletDetailAdapter adapter;
	private PullToRefreshScrollView scrollView;
	/**
	 * Request codes given to IntentUtil.startActivityForResult by onClick and getMoney when this
	 * screen opens the password, code or withdrawal screens.
	 */
	private final int GETCODE_TO_SETPSW = 100; // 忘记，设置密码跳转到获取验证码
	private final int BINDING_PHONE = 101;
	private final int GOTO_GET_MONEY = 102;
	private final int SET_OR_CHANGE_PSW = 103;
	private List<MoneyDetail> detailList = new ArrayList<MoneyDetail>();
	/**
	 * Holds -1 until a checkBinding reply arrives, and is passed as is to SetAndChangePswActivity,
	 * whose own default is also -1.
	 */
	private int is_password_binding = -1; // 是否设置支付密码了 1 设置 0 未设
	private int is_mobile_binding = -1; // 是否绑定了手机 1 绑定了 0未绑定
	/**
	 * Binding records from the last successful checkBinding reply; the first entry supplies phone.
	 */
	private List<BindingMessage> item = new ArrayList<BindingMessage>();
	/**
	 * Stays null until a checkBinding reply with at least one item arrives; while it is empty,
	 * getMoney does not open GetCodeSetPswActivity.
	 */
	private String phone;
	private View footview;
	private int page = 1;
	private Boolean isNeedSort = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_wallet_layout);
		context = this;
		initView();
		setListener();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Inflated with a null parent so it can be added as a list footer below; the more-details
		// button lives inside it, so moreDetails must be looked up on footview and not on the
		// activity layout.
		footview = LayoutInflater.from(context).inflate(
				R.layout.my_wallet_footview_more_detail, null);

		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		balabceTv = (TextView) findViewById(R.id.balabceTv);
		text = (TextView) findViewById(R.id.text);
		set_money_btn = (Button) findViewById(R.id.set_money_btn);
		get_money_btn = (Button) findViewById(R.id.get_money_btn);
		moreDetails = (LinearLayout) footview.findViewById(R.id.ll_more_details);
		transaction_details = (NoScrollListView) findViewById(R.id.transaction_details);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// detailList is handed to the adapter here and later refilled in place rather than
		// replaced, followed by notifyDataSetChanged.
		adapter = new WalletDetailAdapter(context, isNeedSort, detailList);
		transaction_details.setAdapter(adapter);
		transaction_details.addFooterView(footview);
		// The footer stays hidden until a money-detail reply returns at least one row.
		footview.setVisibility(View.GONE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		ll_more.setOnClickListener(this);
		balabceTv.setOnClickListener(this);
		set_money_btn.setOnClickListener(this);
		get_money_btn.setOnClickListener(this);
		moreDetails.setOnClickListener(this);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down always restarts from page 1 before reloading; onRefreshComplete in
				// the reply callback ends the refresh.
				page = 1;
				moneyDetail();	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on each resume, so coming back from the recharge or password screens
		// refreshes the flags and the balance.
		checkBinding();
		moneyDetail();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 退出
			finish();
			break;
		case R.id.ll_more:// 设置支付密码
			// Hands the current flags and phone to the password screen; if no checkBinding reply
			// has come yet, these are -1, -1 and null.
			Bundle bundle = new Bundle();
			bundle.putString("phone", phone);
			bundle.putInt("is_mobile_binding", is_mobile_binding);
			bundle.putInt("is_password_binding", is_password_binding);
			IntentUtil.startActivityForResult(context, SetAndChangePswActivity.class, SET_OR_CHANGE_PSW, bundle);
			break;
		case R.id.ll_more_details:// 更多明细
			IntentUtil.startActivity(context, MoneyRecordActivity.class);
			break;
		case R.id.set_money_btn:// 充值
			IntentUtil.startActivity(context, SetMoneyActivity.class);
			break;
		case R.id.get_money_btn:// 提现
			ToastUtil.showToast(context, "功能待完善");
			break;
		}

	}
//获取金额
	private void getMoney() {
		// Picks the withdrawal path from the binding flags: a mobile flag of 0 goes to phone
		// binding; a bound phone with a password flag of 0 goes to code verification, and only
		// when phone is known; anything else, including -1 before checkBinding replies, opens
		// GetMoneyActivity.
		if (is_mobile_binding == 0) { // 未绑定手机
			Bundle bundle = new Bundle();
			bundle.putBoolean("isGetMoney", true); // 跳转到绑定手机，然后是设置支付密码的界面，区别于所有的activity
			IntentUtil.startActivity(context, BindingPhoneActivity.class, bundle);
		} else { // 已经绑定手机
			if (is_password_binding == 0) { // 没有设置支付密码
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				bundle.putBoolean("isGetMoney", true); // 区别于所有的activity跳转，点击设置支付密码还是修改支付密码
				if (!TextUtils.isEmpty(phone)) {
					IntentUtil.startActivityForResult(context, GetCodeSetPswActivity.class,
							GETCODE_TO_SETPSW, bundle);
				}
			} else {	// 正常流程
				IntentUtil.startActivityForResult(context, GetMoneyActivity.class, GOTO_GET_MONEY);
			}
		}
	}

	private void moneyDetail() {
		AppToPayApi.moneyDetailList(context, page, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An errorCode of -1 marks a failed request; any other value is parsed as a reply.
				if (errorCode != -1){
					try {
						MoneyDetailResponBean responBean = FastJsonUtil.parseObject(response.toString(),
								MoneyDetailResponBean.class);
						if(responBean != null && responBean.isSuccess()){
							// total_fee is read from the raw JSON root, not from the parsed bean;
							// if that key is missing, getString throws and the catch below shows
							// the failure toast.
							balabceTv.setText(response.getString("total_fee"));
							if (responBean.getResponse().getItem() != null && responBean.getResponse().getItem().size() >= 0){
								// Replaces the list instead of appending to it, so each load shows
								// only the rows returned.
								detailList.clear();
								detailList.addAll(responBean.getResponse().getItem());
								// The header text and the footer are made visible on a non-empty
								// reply; nothing here hides them again after an empty one.
								if (detailList.size() > 0){
									text.setVisibility(View.VISIBLE);
									footview.setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							}
						}else{
							ToastUtil.showToast(context, "获取数据失败");
						}
					} catch (Exception e) {
						Log.i("AAAA", "数据异常");
						ToastUtil.showToast(context, "获取数据失败");
					}
				}else{
					ToastUtil.showToast(context, "获取数据失败");
				}
				// Reached on each of the three outcomes (success, parse failure, request failure),
				// so the pull-to-refresh view is always told the refresh has finished.
				scrollView.onRefreshComplete();
			}
		});
	}

	private void checkBinding(){
		AppToPayApi.checkBinding(context, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// A failed request changes nothing here; the flags and phone keep their previous
				// values.
				if (errorCode != -1){
				CheckBindingResponBean responBean = FastJsonUtil.parseObject(response.toString(),
						CheckBindingResponBean.class);
				if(responBean != null && responBean.isSuccess()){
					MyWalletActivity.this.is_mobile_binding = responBean.getIs_mobile_binding();
					is_password_binding = responBean.getIs_password_binding();
					// Copied into MainActivity's static fields so other screens, such as
					// SetUpToPayPswActivity, can read the flags without extras.
					MainActivity.is_mobile_binding = is_mobile_binding;
					MainActivity.is_password_binding = is_password_binding;
					List<BindingMessage> item = new ArrayList<BindingMessage>();
					item = responBean.getResponse().getItem();
					// Only a non-empty item list replaces the stored items and phone; an empty or
					// null one keeps the previous values.
					if (item !=null && item.size()>0){
						MyWalletActivity.this.item.clear();
						MyWalletActivity.this.item.addAll(item);
						MyWalletActivity.this.phone = MyWalletActivity.this.item.get(0).getMobile();
					}
				}
				}
			}
		});
	}
	
}
