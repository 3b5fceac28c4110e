/*
 * Shows an order summary passed in by the caller and submits the order through InsurancesApi when
 * the confirm row is tapped. onCreate reads the intent extras, fills the views and wires back and
 * confirm. onClick starts the request behind a progress dialog, and onGetResult receives the reply
 * and opens OrderResultsActivity on success. When that screen returns OK, this screen also
 * finishes with RESULT_OK, passing the result back up.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderActivity extends Activity implements OnClickListener,IApiCallBack{

	private TextView paymentOrderTv;
	private TextView orderTotalTv;
	private TextView nameTv;
	private TextView phoneNum;
	private TextView placeTv;
	private TextView totalTv;
	private LinearLayout back,ll_OK;
	private Context context;
	/**
	 * Each field is filled from the intent extra of the same name. PolicyId, IdNum and placeId are
	 * only sent with the order, and the others are only displayed.
	 */
	private String paymentOrder,total,name,phone,place,PolicyId,IdNum,placeId;
	private ProgressDialog dialog;
	/**
	 * True from the moment a request is sent until onGetResult runs.
	 */
	private boolean ordering;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_order_layout);
		context = this;
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在下单...");
		// Touching outside hides the dialog but does not clear ordering.
		dialog.setCanceledOnTouchOutside(true);
		
		// A missing extra comes back as null, and setText then shows it as empty text.
		try {
			PolicyId = getIntent().getStringExtra("PolicyId");
			IdNum = getIntent().getStringExtra("IdNum");
			placeId = getIntent().getStringExtra("placeId");
			paymentOrder = getIntent().getStringExtra("paymentOrder");
			total = getIntent().getStringExtra("total");
			name = getIntent().getStringExtra("name");
			phone = getIntent().getStringExtra("phone");
			place = getIntent().getStringExtra("place");
		} catch (Exception e) {
			
		}
		iniView();
		iniListener();
		iniData();
	}
	
	private void iniView() {
		paymentOrderTv = (TextView) findViewById(R.id.paymentOrder);
		orderTotalTv = (TextView) findViewById(R.id.orderTotal);
		nameTv = (TextView) findViewById(R.id.place_name);
		phoneNum = (TextView) findViewById(R.id.place_phone);
		placeTv=(TextView) findViewById(R.id.place_area);
		totalTv = (TextView) findViewById(R.id.total);
		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_OK = (LinearLayout) findViewById(R.id.ll_OK);
	}
	private void iniListener() {
		back.setOnClickListener(this);
		ll_OK.setOnClickListener(this);
	}
	private void iniData() {
		paymentOrderTv.setText(paymentOrder);
		// total fills both orderTotalTv and totalTv.
		orderTotalTv.setText(total);
		nameTv.setText(name);
		phoneNum.setText(phone);
		placeTv.setText(place);
		totalTv.setText(total);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_OK:
			// Only one order request is sent until its reply arrives.
			if(ordering){
				break;
			}
			ordering = true;
			if(!dialog.isShowing()){
				dialog.show();
			}
			// Sends the current user's WkId with the three ids. This activity is the callback, so
			// the reply arrives in onGetResult.
			InsurancesApi.CarInsurerDecideOrder(context,BaseApplication.getAuser().getWkId(),
					PolicyId, IdNum, placeId, this);
			
			break;
		}
		
	}
	@Override
	public void onGetResult(String url, JSONObject result, int statusCode) {
		// Cleared first, so a later tap can send again whatever the outcome.
		ordering = false;
		// A status code of -1 counts as a failed request. Otherwise the reply's "errorcode"
		// decides, and "00" means success.
		if(statusCode != -1){
			try {
				String errorCode = result.getString("errorcode");
				if("00".equals(errorCode)){
					dialog.dismiss();
					// Request code 101 links the reply from OrderResultsActivity to
					// onActivityResult below.
					IntentUtil.startActivityForResult(context, OrderResultsActivity.class, 101);
				}else {
					dialog.dismiss();
					ToastUtil.showToast(context, "下单失败，请稍后再试！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			dialog.dismiss();
			ToastUtil.showToast(context, "下单失败，请稍后再试！");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK from request 101 closes this screen. Leaving the results screen with back,
		// without confirming, keeps this screen open.
		if(resultCode==RESULT_OK&&requestCode==101){
			setResult(RESULT_OK);
			finish();
		}
	}
}
