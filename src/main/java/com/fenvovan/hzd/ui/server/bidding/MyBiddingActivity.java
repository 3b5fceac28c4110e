/*
 * Shows the quotation items for the logged-in user's WkId and leads either to adding a new one or
 * to an item's details. initDate requests the items through InsurancesApi and, on a successful
 * response, replaces the list adapter with one built from the parsed items. It runs from onCreate
 * and again from every onResume, so the list reloads whenever the screen returns to the
 * foreground. Tapping a row passes that row's KeyId and status, read from its own TextViews, to
 * InsuranceDetailsActivity.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.MyBaddingAdapter;
import com.fenvovan.hlj.bean.insurances.QuotationResponseBean;
import com.fenvovan.hlj.bean.insurances.WaitQuotationItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBiddingActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private  NoScrollListView mListView;
	private LinearLayout backLl,add_ll;
	private MyBaddingAdapter adapter;
	/**
	 * Replaced wholesale by each successful load; stays empty until the first response arrives.
	 */
	private List<WaitQuotationItem> item = new ArrayList<WaitQuotationItem>();
	private ImageView addImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bidding_activity);
		context = this;
		initView();
		initListener();
		// Because onResume always follows onCreate, the first display issues two requests, and
		// whichever answers last sets the adapter.
		initDate();
	}

	

	private void initView() {
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		addImg = (ImageView) findViewById(R.id.add);
		add_ll = (LinearLayout)findViewById(R.id.add_ll);
		mListView = (NoScrollListView) findViewById(R.id.pull_refresh_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDate();
	}

	private void initDate() {
		InsurancesApi.CarInsuranceProjects(context, BaseApplication.getAuser().getWkId(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An errorCode of -1, an errorcode other than "00", or an unsuccessful bean all
				// leave the current adapter as it is.
				if (errorCode != -1) {
					try {
						// getString throws JSONException when errorcode is absent; the catch below
						// only prints the stack trace.
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							QuotationResponseBean quoResponse = FastJsonUtil.parseObject(response.toString(),
									QuotationResponseBean.class);
							if (quoResponse != null && quoResponse.isSuccess()) {
								item = quoResponse.getResponse().getItem();
								// A fresh adapter is built on every load rather than updating the
								// existing one.
								adapter = new MyBaddingAdapter(context, item);
								mListView.setAdapter(adapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initListener() {
		backLl.setOnClickListener(this);
		addImg.setOnClickListener(this);
		add_ll.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// KeyId and status come from the tapped row's views rather than from item, so they
				// carry whatever the adapter displayed.
				TextView keyid = (TextView) view.findViewById(R.id.keyid);
				TextView tv_status= (TextView) view.findViewById(R.id.tv_status);
				String status = tv_status.getText().toString();
				String KeyId = keyid.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("KeyId", KeyId);
				bundle.putString("status", status);
				IntentUtil.startActivity(context, InsuranceDetailsActivity.class, bundle);
			}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.add:
			// The add image and the add row both open AddBiddingActivity; returning from it
			// triggers onResume and therefore a reload.
			IntentUtil.startActivity(context, AddBiddingActivity.class);
			break;
		case R.id.add_ll:
			IntentUtil.startActivity(context, AddBiddingActivity.class);
			break;
		}
	}
}
