/*
 * Shows one car-insurance request: the car's plate, the coverage items it asks for, and the
 * insurers' quotes filtered by the status passed in. onCreate reads KeyId and status from the
 * intent, then fires two InsurancesApi calls. initDate loads the car and coverage list behind a
 * progress dialog, and initCompany loads the quotes. Tapping the plate opens the car details with
 * the bean the first call parsed. Tapping a quote opens QuotedPriceDetailsActivity with request
 * code 1006, and a RESULT_OK from it closes this screen as well.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.CarOwnerCompanyAdapter;
import com.fenvovan.hlj.adapter.bidding.QuotationAdapter;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.bean.car.CarPicBean;
import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyItem;
import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyResponse;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.me.CarXiangQing;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的下单 我的报价
 */
public class InsuranceDetailsActivity extends Activity implements View.OnClickListener{
	private Context context;
	private LinearLayout backLl,carNum_ll;//返回 
	private TextView licensePlate;
	private NoScrollListView insurance_lv,company_lv;
	private TextView gray_text,gray_text_null;

	private QuotationAdapter adapter;
	private CarOwnerCompanyAdapter comAdapter;
	/**
	 * Holds the car parsed by initDate from response.carInfos and stays null until that response
	 * arrives.
	 */
	private CarItemBean carbean;
	
	
	/**
	 * status decides which quotes initCompany shows and whether the quote screen is told the order
	 * is paid.
	 */
	private String KeyId,status;
	private String wkId;
	
	/**
	 * item holds every quote returned, while itemCopy collects only those whose numeric status
	 * matches the order status.
	 */
	private List<CarOwnerCompanyItem> item = new ArrayList<CarOwnerCompanyItem>();
	private List<CarOwnerCompanyItem> itemCopy = new ArrayList<CarOwnerCompanyItem>();
	private ProgressDialog dialog;
	private List<QuotationDetailsItem> list = new ArrayList<QuotationDetailsItem>();
	
	/**
	 * Stays empty when the car has no files; otherwise it holds the URL of the first file.
	 */
	private String carPic = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insurance_details_layout);
		try{
			KeyId=this.getIntent().getStringExtra("KeyId");
			status=this.getIntent().getStringExtra("status");
		}catch(Exception e){}
		
		context=InsuranceDetailsActivity.this;
		wkId=BaseApplication.getAuser().getWkId();
		initDate();
		initCompany();
		initView();
		initListener();
	}

	private void initCompany() {
		InsurancesApi.CarInsurerQuotedPriceList(context, wkId, KeyId, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if(errorCode!=-1){
					String code;
					try {
						code = response.getString("errorcode");
						if("00".equals(code)){
							CarOwnerCompanyResponse comResponse = FastJsonUtil.parseObject(response.toString(), CarOwnerCompanyResponse.class);
							if(comResponse!=null && comResponse.isSuccess()){
								item = comResponse.getResponse().getItem();
								// An empty quote list shows gray_text_null instead of the count
								// text.
								if(item.size()>0){
									gray_text.setVisibility(View.VISIBLE);
									gray_text_null.setVisibility(View.GONE);
									// "已报价" lists every quote with its count. "待付款" keeps quotes
									// with status 1 and "已付款" keeps those with status 2, so
									// statuses [1, 2, 1] give two rows for 待付款 and one for 已付款.
									// Any other order status leaves itemCopy empty.
									if("已报价".equals(status))
									{
										gray_text.setText("目前有"+item.size()+"个报价供您选择");
										comAdapter = new CarOwnerCompanyAdapter(context, item);
										company_lv.setAdapter(comAdapter);
									}else{
										if("待付款".equals(status)){
											gray_text.setText("确认过的报价单");
											for(int i = 0;i<item.size();i++)
											{
												if(item.get(i).getStatus()==1)
												{
													itemCopy.add(item.get(i));
												}
											}
										}else if("已付款".equals(status)){
											gray_text.setText("已付款的报价单");
											for(int i = 0;i<item.size();i++)
											{
												if(item.get(i).getStatus()==2)
												{
													itemCopy.add(item.get(i));
												}
											}
										}

										comAdapter = new CarOwnerCompanyAdapter(context, itemCopy);
										company_lv.setAdapter(comAdapter);
									}

								}else{//没有报价来
									gray_text.setVisibility(View.GONE);
									gray_text_null.setVisibility(View.VISIBLE);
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



	private void initDate() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载...");
		// Touching outside the dialog closes it, so the user can dismiss it without waiting.
		dialog.setCanceledOnTouchOutside(true);
		if(!dialog.isShowing())
		{
			dialog.show();
		}
		InsurancesApi.CarInsuranceProjectDetails(context, wkId, KeyId, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if(errorCode!=-1){
					String code;
					try {
						code = response.getString("errorcode");
						if("00".equals(code)){
							// The plate is read from response.carInfos and set directly, and the
							// same object is also parsed into carbean.
							String carNum = response.getJSONObject("response").getJSONObject("carInfos").getString("licensePlate");
							licensePlate.setText(carNum);
							carbean = FastJsonUtil.parseObject(response.getJSONObject("response").getJSONObject("carInfos").toString(), CarItemBean.class);
							if(carbean.getFiles().size()>0)
							carPic = carbean.getFiles().get(0).getPicUrl();
							
							JSONArray array = response.getJSONObject("response").getJSONArray("Insurance");
							if(array.length()>0){
								for(int i=0;i<array.length();i++)
								{
									String itemJson = array.get(i).toString();
									QuotationDetailsItem test = FastJsonUtil.parseObject(itemJson, QuotationDetailsItem.class);
									// Items whose isInsure is 0 are dropped before the adapter is
									// built.
									if(test.getIsInsure()!=0)
									{
										list.add(test);
									}
								}
								adapter=new QuotationAdapter(context, list);
								insurance_lv.setAdapter(adapter);
								// The dialog is closed here on success, on a non-"00" code with a
								// toast, and on a network error (-1) with a toast.
								dialog.dismiss();
							}
						}else{
							dialog.dismiss();
							ToastUtil.showToast(context, "获取详情失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					dialog.dismiss();
					ToastUtil.showToast(context, "请检查网络！");
				}

			}
		});
	}


	private void initView() {
		gray_text = (TextView) this.findViewById(R.id.gray_text);
		gray_text_null = (TextView) this.findViewById(R.id.gray_text_null);
		company_lv = (NoScrollListView) this.findViewById(R.id.company_lv);
		insurance_lv = (NoScrollListView) this.findViewById(R.id.insurance_lv);
		// Disabled so that the coverage rows only display and do not respond to taps.
		insurance_lv.setEnabled(false);
		licensePlate = (TextView) this.findViewById(R.id.licensePlate);
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		carNum_ll = (LinearLayout) this.findViewById(R.id.carNum_ll);
	}

	private void initListener() {
		carNum_ll.setOnClickListener(this);
		backLl.setOnClickListener(this);
		company_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The policy id is read back from the tapped row's policyId text view rather than
				// from the adapter's list.
				TextView policyId = (TextView) view.findViewById(R.id.policyId);
				String PolicyId = policyId.getText().toString();			
				Bundle bundle = new Bundle();
				bundle.putString("PolicyId", PolicyId);
				// The quote screen gets a status extra only for paid orders; otherwise the extra
				// is absent.
				if("已付款".equals(status))
				{
					bundle.putString("status", "已付款");
				}
				IntentUtil.startActivityForResult(context, QuotedPriceDetailsActivity.class, 1006, bundle);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel from the quote screen, keeps this screen open.
		if(resultCode==RESULT_OK && requestCode==1006){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ll_back:
			finish();
			break;
		case R.id.carNum_ll:
			Bundle bundle = new Bundle();
			bundle.putString("Insurance", "Insurance");
			// The bean, the "Insurance" marker and the car picture URL hold whatever initDate has
			// filled in by the time of the tap.
			bundle.putSerializable("bean", carbean);
			bundle.putString("carPic", carPic);
			IntentUtil.startActivity(context, CarXiangQing.class, bundle);
			break;
		default:
			break;
		}
	}
}
