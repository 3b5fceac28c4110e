/*
 * Shows the details of one issued car-insurance policy, loaded from the server for the id passed
 * in the intent. onCreate reads the intent extras, binds the views, wires the back button and then
 * requests the quotation details. The asynchronous callback fills the text fields and keeps only
 * insured items in list for the IdentitfiedAmountAdapter. It also wraps each pack string in a
 * one-key map in mData for a SimpleAdapter, or hides the pack section when there are none. Both
 * collections are only appended to, so each activity instance expects one load.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.IdentitfiedAmountAdapter;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadySingleDetailsActivity extends Activity implements OnClickListener{
	private LinearLayout back,ll_packs;
	private TextView titleTv,policyKey,insuredDate,effectiveDate,insuredCom,policyPrice,carOwnerName,carOwnerIDNum,carNum,bottom_price;
	private NoScrollListView hasInsurance,packs_list;
	private IdentitfiedAmountAdapter adapter;
	private Context context;
	/**
	 * PolicyId comes from the "KeyId" extra; where only decides whether the title is replaced.
	 */
	private String PolicyId,where;
	private List<QuotationDetailsItem> list = new ArrayList<QuotationDetailsItem>();
	/**
	 * Each map holds a single "pack" entry, the key that setSimpleAdapter binds to the row's text
	 * view.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	SimpleAdapter simAdapter; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.already_single_details_layout);
		context = this;
		// A missing extra leaves the field null; the literal-first equals in initView then keeps
		// the layout's default title.
		try {
			PolicyId = getIntent().getStringExtra("KeyId");
			where = getIntent().getStringExtra("where");
		} catch (Exception e) {}		
		// Views must be bound before initDate, because its callback writes straight into them.
		initView();
		initlistener();
		initDate();
	}

	private void initView()
	{
		back = (LinearLayout) findViewById(R.id.ll_back);
		ll_packs = (LinearLayout) findViewById(R.id.ll_packs);
		titleTv = (TextView) findViewById(R.id.title_tv);
		if("single".equals(where)){
			titleTv.setText("已出单");
		}
		policyKey = (TextView) findViewById(R.id.policyKey);
		insuredDate = (TextView) findViewById(R.id.insuredDate);
		effectiveDate = (TextView) findViewById(R.id.effectiveDate);
		insuredCom = (TextView) findViewById(R.id.insuredCom);
		policyPrice = (TextView) findViewById(R.id.policyPrice);
		carOwnerName = (TextView) findViewById(R.id.carOwnerName);
		carOwnerIDNum = (TextView) findViewById(R.id.carOwnerIDNum);
		carNum = (TextView) findViewById(R.id.carNum);
		bottom_price = (TextView) findViewById(R.id.bottom_price);
		hasInsurance = (NoScrollListView) findViewById(R.id.hasInsurance);
		packs_list = (NoScrollListView) findViewById(R.id.packs_list);
	}

	private void initlistener()
	{
		back.setOnClickListener(this);
	}
	
	private void initDate() {		
		InsurancesApi.CarInsurerQuotedPriceDetails(context, BaseApplication.getAuser().getWkId(), PolicyId, new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					// An errorCode of -1 is treated as a failed request and leaves the screen
					// empty.
					if(errorCode != -1)
					{
						String code= response.getString("errorcode");
						// Only the server code "00" counts as success; any other code leaves every
						// field blank.
						if ("00".equals(code))
						{
							JSONArray array =  response.getJSONObject("response").getJSONArray("list");
							JSONArray packList = response.getJSONObject("response").getJSONArray("packs");
							// The timestamps are used as epoch milliseconds, then formatted as
							// yyyy-MM-dd in the device's default time zone.
							long log1 = response.getJSONObject("response").getLong("insuredDate");
							long log2 = response.getJSONObject("response").getLong("effectiveDate");
							
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String time1 = sdf.format(new Date(log1));
							String time2 = sdf.format(new Date(log2));
							insuredDate.setText(time1);
							effectiveDate.setText(time2);
							policyKey.setText(response.getJSONObject("response").getString("policyKey"));
							insuredCom.setText(response.getJSONObject("response").getString("insurer"));
							// The header price gets a currency sign, while bottom_price shows the
							// same total without it.
							policyPrice.setText("￥" + response.getJSONObject("response").getString("total"));
							carOwnerName.setText(response.getJSONObject("response").getJSONObject("VehicleInfo").getString("name"));
							carOwnerIDNum.setText(response.getJSONObject("response").getString("idNumber"));
							carNum.setText(response.getJSONObject("response").getJSONObject("VehicleInfo").getString("licensePlate"));
							bottom_price.setText(response.getJSONObject("response").getString("total"));
							
							for (int i = 0; i < array.length(); i++) {
								String json = array.get(i).toString();
								QuotationDetailsItem test = FastJsonUtil.parseObject(json, QuotationDetailsItem.class);
								// Items with isInsure equal to 0 are dropped, so only covered
								// items reach the adapter.
								if(test.getIsInsure() != 0)
								{
									list.add(test);
								}
							}
							
							// With an empty packs array the adapter is never built and the whole
							// pack block is hidden.
							if(packList.length() > 0)
							{
								for (int i = 0; i < packList.length(); i++) {
									String pack = packList.get(i).toString();
									Map<String, Object> item = new HashMap<String, Object>();
									item.put("pack", pack);
									mData.add(item);
								}
								setSimpleAdapter();
							}else{
								ll_packs.setVisibility(View.GONE);
							}
							
							// The adapter is created once per successful load from the filtered
							// list.
							adapter = new IdentitfiedAmountAdapter(context, list);
							hasInsurance.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void setSimpleAdapter()
	{
		// Maps each row's "pack" value into the row layout's text view.
		simAdapter = new SimpleAdapter(context, mData,R.layout.packs_list_layout,
				new String[] { "pack" },
				new int[] { R.id.text }
		);

		packs_list.setAdapter(simAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the back container is registered, so every other id falls through.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	
}
