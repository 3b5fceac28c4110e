/*
 * Edits an existing delivery address whose values arrive as the intent extras "id", "consignee",
 * "phone", "area" and "address", and submits the changes through MyPlaceApi.EditPlace. The region
 * line is replaced by the result of RegionProvinceActivity, started with request code 1000.
 * saveArea validates the fields before sendHttp runs. sendHttp shows the progress dialog, and its
 * callback dismisses it on every outcome, finishing with RESULT_OK only when errorcode is "00".
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.http.myplace.MyPlaceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PhoneUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPlaceActivity extends Activity implements View.OnClickListener{
	private LinearLayout back;
	private TextView save;
	private EditText phone,name,xiangxidizhi;
	private LinearLayout ll_address;
	private Context context;
	private TextView address;
	private ProgressDialog dialog;
	/**
	 * id is read once in onCreate from the extras and sent unchanged with every edit.
	 */
	String city,area,id;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.edit_place_layout);
	        context = this;
	        // The activity must be started with extras; the record id identifies which saved
	        // address is edited.
	        id = getIntent().getExtras().getString("id");
	        dialog = new ProgressDialog(context);
			dialog.setMessage("正在修改...");
			dialog.setCanceledOnTouchOutside(true);
	        initView();
	        initData();
	        setListener();
	    }
	 private void initView(){
		 back = (LinearLayout) findViewById(R.id.ll_back);
		 ll_address = (LinearLayout) findViewById(R.id.ll_address);
		 address = (TextView) findViewById(R.id.address);
		 save = (TextView) findViewById(R.id.baocun_but);
		 name = (EditText) findViewById(R.id.name);
		 phone = (EditText) findViewById(R.id.phone);
		 xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);
	 }
	 private void initData(){
		 // Prefills each field from the extras so the user edits the current values.
		 name.setText(getIntent().getExtras().getString("consignee"));
		 phone.setText(getIntent().getExtras().getString("phone"));
		 address.setText(getIntent().getExtras().getString("area"));
		 xiangxidizhi.setText(getIntent().getExtras().getString("address"));
	 }
	 private void setListener(){
		 back.setOnClickListener(this);
		 ll_address.setOnClickListener(this);
		 save.setOnClickListener(this);
	 }
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.baocun_but:
			saveArea();
			break;
		case R.id.ll_address:
			IntentUtil.startActivityForResult(
					context,
					RegionProvinceActivity.class,
					1000);
			break;
	
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
									final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only a successful result from the region picker updates the region, shown as
			// "parentName deptName" with a single space; that text is later sent as the area.
			if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
				 String parentName = data.getStringExtra("parentName");
	     		 String deptName = data.getStringExtra("deptName");
	     		 address.setText(parentName+" "+deptName);
			}
	}
	 private void saveArea() {
		    // Checks run in order (name, phone present, phone format, detailed address), and the
		    // first failure shows its toast and stops.
		    if (TextUtils.isEmpty(name.getText().toString().trim())) {
				ToastUtil.showToast(context, "请输入收件人！");
			} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
				ToastUtil.showToast(context, "请输入手机号码！");
			} else if (!PhoneUtil.isMobileNumber(phone.getText().toString()
					.trim())) {
				ToastUtil.showToast(context, getString(R.string.phone_error));
			} else if (TextUtils.isEmpty(xiangxidizhi.getText().toString().trim())) {
				ToastUtil.showToast(context, "请输入详细地址！");
			} else {
				sendHttp();
			}
	    }
	 private void sendHttp() {
		// The dialog is shown only if it is not already up, so repeated taps do not stack dialogs.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		MyPlaceApi.EditPlace(context, BaseApplication.getAuser().getWkId(), id,
				name.getText().toString().trim(),
				phone.getText().toString().trim(),
				address.getText().toString().trim(),
				xiangxidizhi.getText().toString().trim(), new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
											JSONObject response, int errorCode) {
						// A network failure (-1), a parse failure and a non-"00" errorcode all
						// dismiss the dialog and show the same retry toast, leaving the screen
						// open.
						if (errorCode != -1) {
							String code;
							try {
								code = response.getString("errorcode");
								if ("00".equals(code)) {
									ToastUtil.showToast(context, "修改成功!");
									// RESULT_OK tells the caller the address was changed.
									setResult(RESULT_OK);
									dialog.dismiss();
									finish();
								} else {
									dialog.dismiss();
									ToastUtil.showToast(context, "未能修改成功，请稍后再试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								dialog.dismiss();
								ToastUtil.showToast(context, "未能修改成功，请稍后再试！");
							}

						} else {
							dialog.dismiss();
							ToastUtil.showToast(context, "未能修改成功，请稍后再试！");
						}

					}

				});

	}
}
