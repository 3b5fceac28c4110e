/*
 * Lets the user enter a recipient name, phone number, region and detailed address for a frequently
 * used place, then saves it to the server. Tapping the region row opens RegionProvinceActivity
 * with request code 1000. onActivityResult writes the picked names into the address TextView, and
 * sendHttp later sends that text as the area. A progress dialog covers the save; on success the
 * activity sets RESULT_OK and finishes so its caller can react.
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

/**
 * 增加常去地
 * 
 */
public class AddPlaceActivity extends Activity implements View.OnClickListener {
	private Context context;
	private EditText name;
	private EditText phone;
	private TextView address;
	private EditText xiangxidizhi;

	private LinearLayout back, ll_address;
	private TextView save;
	/**
	 * Created once in onCreate and reused for every save attempt; each callback path below
	 * dismisses it.
	 */
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_place_layout);
		context = this;
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在保存...");
		dialog.setCanceledOnTouchOutside(true);
		// initView must run before initListener, since the listeners are attached to the fields
		// that initView assigns.
		initView();
		initListener();
	}

	private void initView() {
		address = (TextView) findViewById(R.id.address);
		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		save = (TextView) findViewById(R.id.baocun_but);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);

	}

	private void initListener() {
		back.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.baocun_but:
			saveArea();
			break;
		// Request code 1000 must match the check in onActivityResult, or the picked region is
		// ignored.
		case R.id.ll_address:
			// 选择区域
			IntentUtil.startActivityForResult(context,
					RegionProvinceActivity.class, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or any other request code, leaves the address text unchanged; a
		// result with parentName "A" and deptName "B" shows "A B".
		if (Activity.RESULT_OK == resultCode
				&& 1000 == requestCode) {
			// 选择用户地址返回结果
			String parentName = data.getStringExtra("parentName");
			String deptName = data.getStringExtra("deptName");
			address.setText(parentName + " " + deptName);
		}
	}

	private void saveArea() {
		// Checks run in order and stop at the first failure, so only one toast appears; values are
		// trimmed, so whitespace-only input counts as empty, and the phone is checked for presence
		// before its format.
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			ToastUtil.showToast(context, "请输入收件人！");
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.showToast(context, "请输入手机号码！");
		} else if (!(PhoneUtil.isMobileNumber(phone.getText().toString().trim()))) {
			ToastUtil.showToast(context, getString(R.string.phone_error));
		} else if ("选择地区".equals(address.getText().toString().trim())) {
			ToastUtil.showToast(context, "请选择区域！");
		} else if (TextUtils.isEmpty(xiangxidizhi.getText().toString().trim())) {
			ToastUtil.showToast(context, "请输入详细地址！");
		} else {
			sendHttp();
		}
	}

	private void sendHttp() {
		// The area sent to the server is the combined display text from the region picker, not
		// separate parent and dept values.
		String area = address.getText().toString().trim();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The user id comes from the logged-in user held by BaseApplication, and every field is
		// trimmed again before sending.
		MyPlaceApi.SavePlace(this, BaseApplication.getAuser().getWkId(), name
				.getText().toString().trim(), phone.getText().toString().trim(),
				area, xiangxidizhi.getText().toString().trim(),
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						// Only errorCode -1 counts as a failed call. The screen closes only when
						// errorcode is "00"; any other code dismisses the dialog and shows a failure toast.
						if((errorCode != -1)) {
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {
									  ToastUtil.showToast(AddPlaceActivity.this, "保存成功！");
									  // setResult is called before finish so the caller receives
									  // RESULT_OK.
									  setResult(Activity.RESULT_OK);
									  dialog.dismiss();
									  finish();
								} else {
									  dialog.dismiss();
									  ToastUtil.showToast(AddPlaceActivity.this, "保存失败！");
								}
							} catch (JSONException e) {
								// A response without an errorcode field lands here and is treated
								// as a failed save.
								e.printStackTrace();
								dialog.dismiss();
								ToastUtil.showToast(AddPlaceActivity.this, "保存失败！");
							}
						} else {
							dialog.dismiss();
							ToastUtil.showToast(AddPlaceActivity.this, "保存失败！");
						}
					}
				});
	}
}
