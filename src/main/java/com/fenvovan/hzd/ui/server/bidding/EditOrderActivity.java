/*
 * Shows an order form for a car insurance policy, filled from the intent extras the caller passes,
 * and lets the user pick a delivery address and enter an ID number before sending the order on.
 * onCreate reads the extras, binds the views and copies the extras into them, wires the clicks,
 * then asks MyPlaceApi for the user's address list to pre-fill the address block. Each button
 * launches another screen for a result. onActivityResult writes the returned address or ID number
 * back into the same views and placeId that CarInsurerDecideOrder later reads. A successful order
 * closes this screen with result code 10001.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.place.MyPlaceItemBean;
import com.fenvovan.hlj.bean.place.MyPlaceResponBean;
import com.fenvovan.hlj.http.myplace.MyPlaceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.carInsurance.OfferPriceWindow;
import com.fenvovan.hlj.ui.carInsurance.SendOrderActivity;
import com.fenvovan.hlj.ui.me.AddPlaceActivity;
import com.fenvovan.hlj.ui.me.MyPlaceActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我要投保 自动填写订单信息
 */
public class EditOrderActivity extends Activity implements View.OnClickListener{
	private Context context;
	/**
	 * The text of IdNum and place_area doubles as the form state: CarInsurerDecideOrder will not
	 * proceed while either is empty.
	 */
	private TextView IdNum,total,place_area,place_name,place_phone,isDefault;//订单详情
	private LinearLayout ll_OK,back;
	private RelativeLayout IdNum_ll;
	private RelativeLayout select_place,add_place;//选择收货地点,添加收货地址
	/**
	 * Replaced wholesale by each address-list response, and read only inside that callback to
	 * choose which entry to show.
	 */
	private List<MyPlaceItemBean> list = new ArrayList<MyPlaceItemBean>();
	
	/**
	 * Values from the launching intent; each stays null when the caller omits it. PolicyId,
	 * paymentOrder and price are forwarded unchanged to SendOrderActivity, with price sent as
	 * total.
	 */
	private String PolicyId,insurer,paymentOrder,owner,licensePlate,chassisNum,engineNum,price;
	private TextView paymentOrder_tv,insurer_tv,owner_tv,licensePlate_tv,engineNum_tv,chassisNum_tv,bottom_insurer;
	
	/**
	 * Id of the address shown on screen, set by the list response or by the address picker and
	 * sent as placeId with the order; it is null until one of those arrives.
	 */
	private String placeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_order_layout);
		context=EditOrderActivity.this;
		// Extras are read before initView because initView copies them straight into the text
		// views.
		try{
			PolicyId=this.getIntent().getStringExtra("PolicyId");   //保单编号
			insurer=this.getIntent().getStringExtra("insurer");
			paymentOrder=this.getIntent().getStringExtra("paymentOrder");
			owner=this.getIntent().getStringExtra("owner"); 
			licensePlate=this.getIntent().getStringExtra("licensePlate"); //车牌号
			chassisNum=this.getIntent().getStringExtra("chassisNum");//车架号
			engineNum=this.getIntent().getStringExtra("engineNum");//发动机号
			price=this.getIntent().getStringExtra("price"); //初始总价
		}catch(Exception e){}
		
		// getDefaultPlace runs last because its callback writes into views that initView binds.
		initView();	
		initListener();	
		getDefaultPlace();
	}
	
	/*
	 * 获取默认的地址
	 */
	private void getDefaultPlace() {
		MyPlaceApi.GetPlaceList(context, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				// A network error (-1) leaves the address block as the layout defines it, and no
				// message is shown.
				if(errorCode!=-1){
					try {
						String code = response.getString("errorcode");
						// "00" means the user has addresses, "01" swaps in the add-address row
						// instead, and any other code changes nothing.
						if("00".equals(code)){
							MyPlaceResponBean responbean = FastJsonUtil.parseObject(response.toString(), MyPlaceResponBean.class);
							if(responbean!=null && responbean.isSuccess()){
								list = responbean.getResponse().getItem();
								if(list!=null && list.size()>0){
									select_place.setVisibility(View.VISIBLE);
									add_place.setVisibility(View.GONE);
									// A single address is shown as is, without the default marker.
									if(list.size()==1){
										place_name.setText(list.get(0).getConsignee());
										place_phone.setText(list.get(0).getPhoneNum());
										place_area.setText(list.get(0).getAddress());
										placeId = list.get(0).getId();
									}else{
										// isDef records whether any entry was flagged "1". When
										// several are flagged, the last one wins because later
										// matches overwrite the views.
										String isDef = "0";
										for(int i=0;i<list.size();i++)
										{
											if("1".equals(list.get(i).getIsDefault())){
												place_name.setText(list.get(i).getConsignee());
												place_phone.setText(list.get(i).getPhoneNum());
												place_area.setText(list.get(i).getAddress());
												isDefault.setVisibility(View.VISIBLE);
												placeId = list.get(i).getId();
												isDef = "1";
											}
											// On the last pass with no flagged entry, fall back to
											// the first address; for example, three entries all
											// marked "0" show entry 0.
											if(i==list.size()-1 && "0".equals(isDef)){
												place_name.setText(list.get(0).getConsignee());
												place_phone.setText(list.get(0).getPhoneNum());
												place_area.setText(list.get(0).getAddress());
												placeId = list.get(0).getId();
											}
										}
									}
								}
							}
						}else if("01".equals(code)){
							select_place.setVisibility(View.GONE);
							add_place.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void initView() {
		total = (TextView) this.findViewById(R.id.total);
		total.setText(price);
		IdNum = (TextView) this.findViewById(R.id.IdNum);
		ll_OK = (LinearLayout) this.findViewById(R.id.ll_OK);
		place_area = (TextView) this.findViewById(R.id.place_area);
		place_name = (TextView) this.findViewById(R.id.place_name);
		place_phone = (TextView) this.findViewById(R.id.place_phone);
		isDefault = (TextView) this.findViewById(R.id.isDefault);
		back = (LinearLayout) this.findViewById(R.id.ll_back);	
		IdNum_ll = (RelativeLayout) this.findViewById(R.id.IdNum_ll);
		add_place = (RelativeLayout) this.findViewById(R.id.add_place);
		paymentOrder_tv = (TextView) this.findViewById(R.id.paymentOrder);
		paymentOrder_tv.setText(paymentOrder);
		insurer_tv = (TextView) this.findViewById(R.id.insurer);
		insurer_tv.setText(insurer);
		owner_tv = (TextView) this.findViewById(R.id.owner);
		owner_tv.setText(owner);
		licensePlate_tv = (TextView) this.findViewById(R.id.licensePlate);
		licensePlate_tv.setText(licensePlate);
		engineNum_tv = (TextView) this.findViewById(R.id.engineNum);
		engineNum_tv.setText(engineNum);
		chassisNum_tv = (TextView) this.findViewById(R.id.chassisNum);
		chassisNum_tv.setText(chassisNum);
		bottom_insurer = (TextView) this.findViewById(R.id.bottom_insurer);
		bottom_insurer.setText(insurer);
		select_place = (RelativeLayout) this.findViewById(R.id.select_place);
		
	}

	private void initListener() {
		ll_OK.setOnClickListener(this);
		back.setOnClickListener(this);
		select_place.setOnClickListener(this);
		IdNum_ll.setOnClickListener(this);
		add_place.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each launch uses its own request code so that onActivityResult can tell the results
		// apart: 10002 adds an address, 10001 enters the ID number, 10000 picks an address and 101
		// submits the order.
		switch(v.getId())
		{
		case R.id.ll_back:
			finish();
			break;
		case R.id.add_place://添加地址
			startActivityForResult(new Intent(context, AddPlaceActivity.class), 10002);
			break;
		case R.id.IdNum_ll://输入身份证号码
			// The title extra labels the input screen, and its answer comes back under "value"
			// (handled as request 10001).
			startActivityForResult(new Intent(context, OfferPriceWindow.class).putExtra("title","身份证号码"),10001);
			break;
		case R.id.select_place://选择收货地址
			Bundle  bundle = new Bundle();
			bundle.putString("title", "选择配送地址");
			IntentUtil.startActivityForResult(context, MyPlaceActivity.class, 10000, bundle);
			break;
		case R.id.ll_OK:
			CarInsurerDecideOrder();
			break;
		default:
			break;
		}
	}

	/*
	 * 车险订单：校验身份证号码和配送地址后生成订单
	 */
	private void CarInsurerDecideOrder() {
		// The checks run in order, so a missing ID number is reported before a missing address;
		// only the address text is checked, not placeId.
		if("".equals(IdNum.getText().toString())){
			ToastUtil.showToast(context, "请输入身份号码");
		}else if("".equals(place_area.getText().toString())){
			ToastUtil.showToast(context, "请完善地址信息");
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("PolicyId", PolicyId);
			bundle.putString("IdNum", IdNum.getText().toString());
			bundle.putString("placeId", placeId);
			bundle.putString("paymentOrder", paymentOrder);
			bundle.putString("total", price);
			bundle.putString("name", place_name.getText().toString());
			bundle.putString("phone", place_phone.getText().toString());
			bundle.putString("place", place_area.getText().toString());
			// Request 101: when SendOrderActivity returns RESULT_OK, this screen passes 10001 back
			// to its own caller and closes.
			IntentUtil.startActivityForResult(context, SendOrderActivity.class, 101, bundle);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out, leaves the form
		// unchanged.
		if(resultCode==RESULT_OK)
		{
			switch(requestCode)
			{
			case 101://成功生成订单
				setResult(10001);
				finish();
				break;
			case 10000://选择收货地址
				// The picker returns the chosen address as separate id, name, phone and place
				// strings, which replace the shown address and placeId together.
				Bundle bundle1 = data.getExtras();
				String id = bundle1.getString("id");
				String name = bundle1.getString("name");
				String phone = bundle1.getString("phone");
				String place = bundle1.getString("place");
				place_name.setText(name);
				place_phone.setText(phone);
				place_area.setText(place);
				placeId = id;
				break;
			case 10001://输入身份证号码
				String value = data.getExtras().getString("value");
				// Leading and trailing spaces are stripped, so an input of only spaces becomes
				// empty and still fails the ID check.
				IdNum.setText(value.trim());
				break;
			case 10002://新增地址
				// After an address is added, the whole list is fetched again, which can switch the
				// row from add to select.
				getDefaultPlace();
				break;
			default:
				break;
			}
		}
	}
}
