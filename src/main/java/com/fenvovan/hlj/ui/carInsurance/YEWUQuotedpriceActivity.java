/*
 * Lets the user enter an insurer's quote for one vehicle, split over ten coverage rows plus a
 * payment order number, and submits it through InsurancesApi. onCreate reads the vehicle and
 * insurer from the launching Intent. It labels the coverage rows from
 * YEWUQuotationDetailsActivity.staticlist and shows a running total. Tapping a row opens
 * OfferPriceWindow; onActivityResult stores the returned value in one of price1..price10 (or
 * paymentOrder) and recomputes the total. Tapping OK copies the ten ids and prices into parallel
 * slots, checks that a payment order is shown and the total is positive, then posts one
 * YEWUQuotedPricePutItem and closes on success.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.insurances.InsurancesPriceItem;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.bean.insurances.YEWUQuotedPricePutItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险公司报价收单
 * 
 */
public class YEWUQuotedpriceActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_OK, back;
	private TextView title_tv;
	private TextView licensePlate_tv;// 车牌号（中文大写字母+号码）
	private TextView engineNum_tv;// 发动机号码
	private TextView chassisNum_tv;// 车架号
	private TextView vehicleType_tv;// 车型
	private TextView companyName_tv;// 公司名称
	private TextView total_tv;// 累计
	private EditText remark;// 备注

	/**
	 * 缴费单号
	 */
	private RelativeLayout paymentOrder_re;
	/**
	 * 交强险
	 */
	private RelativeLayout JQX_re;
	/**
	 * 车损险
	 */
	private RelativeLayout CSX_re;
	/**
	 * 三者险
	 */
	private RelativeLayout SZX_re;
	/**
	 * 盗抢险
	 */
	private RelativeLayout DQX_re;
	/**
	 * 司机险
	 */
	private RelativeLayout SJX_re;
	/**
	 * 乘客险
	 */
	private RelativeLayout CKX_re;
	/**
	 * 玻璃险
	 */
	private RelativeLayout BLX_re;
	/**
	 * 涉水险
	 */
	private RelativeLayout SSX_re;
	/**
	 * 划痕险
	 */
	private RelativeLayout HHX_re;
	/**
	 * 自燃险
	 */
	private RelativeLayout ZRX_re;
	/**
	 * 缴费单号
	 */
	private TextView paymentOrder_tv;
	/**
	 * 交强险报价
	 */
	private TextView JQX_tv;
	/**
	 * 车损险报价
	 */
	private TextView CSX_tv;
	/**
	 * 三者险报价
	 */
	private TextView SZX_tv;
	/**
	 * 盗抢险报价
	 */
	private TextView DQX_tv;
	/**
	 * 司机险报价
	 */
	private TextView SJX_tv;
	/**
	 * 乘客险报价
	 */
	private TextView CKX_tv;
	/**
	 * 玻璃险报价
	 */
	private TextView BLX_tv;
	/**
	 * 涉水险报价
	 */
	private TextView SSX_tv;
	/**
	 * 划痕险报价
	 */
	private TextView HHX_tv;
	/**
	 * 自燃险报价
	 */
	private TextView ZRX_tv;

	/**
	 * Row captions, filled by initData with the coverage name plus any amount or deductible detail
	 * in parentheses.
	 */
	private TextView left_JQX, left_CSX, left_SZX, left_DQX, left_SJX,
			left_CKX, left_BLX, left_SSX, left_HHX, left_ZRX;

	/**
	 * Passed to InsurancesApi.QuotedPrice as the quote type; nothing in this class changes it from
	 * 0.
	 */
	private int type = 0;
	private String KeyId;
	private String insurerid;// 保险公司id
	/**
	 * Parsed from insurerid in onCreate; the submission itself sends the string insurerid, not
	 * this int.
	 */
	private int insurerId;
	/**
	 * Taken from the current user in onCreate and sent with each submission.
	 */
	private String wkId;
	private Context context;
	/**
	 * Set, together with paymentOrder_tv's text, only by the result for request 1000; null until
	 * then.
	 */
	private String paymentOrder;
	private String insurer;
	/**
	 * 车牌号
	 */
	private String licensePlate;
	/**
	 * 发动机号
	 */
	private String engineNum;
	/**
	 * 车架号
	 */
	private String chassisNum;
	/**
	 * 车型
	 */
	private String vehicleType;

	/**
	 * Prices of the ten rows in the order JQX, CSX, SZX, DQX, SJX, CKX, BLX, SSX, HHX, ZRX. Each
	 * stays 0 until its row returns a non-blank value, and a later value for the same row replaces
	 * the earlier one rather than adding to it.
	 */
	private double price1 = 0;
	private double price2 = 0;
	private double price3 = 0;
	private double price4 = 0;
	private double price5 = 0;
	private double price6 = 0;
	private double price7 = 0;
	private double price8 = 0;
	private double price9 = 0;
	private double price10 = 0;

	/**
	 * Coverage ids in the same row order as price1..price10, taken from staticlist by initData. A
	 * coverage absent from that list leaves its id null, and that slot is still submitted with its
	 * price.
	 */
	private String id1;
	private String id2;
	private String id3;
	private String id4;
	private String id5;
	private String id6;
	private String id7;
	private String id8;
	private String id9;
	private String id10;

	/**
	 * Parallel to price: slot i of each describes the same coverage. Both are filled by
	 * setInsurancesPrice just before submission.
	 */
	private List<String> id = new ArrayList<String>();

	private double price[] = new double[10];

	/**
	 * Both lists are cleared and rebuilt on every OK tap. After a failed or rejected tap, the next
	 * tap therefore sends one put item with ten entries, not accumulated copies.
	 */
	private List<InsurancesPriceItem> Insurances = new ArrayList<InsurancesPriceItem>();
	private List<YEWUQuotedPricePutItem> item = new ArrayList<YEWUQuotedPricePutItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yewu_quotedprice_layout);
		context = this;
		// getStringExtra returns null for a missing key, so any absent extra simply leaves its
		// field null.
		try {
			KeyId = getIntent().getStringExtra("KeyId");
			insurerid = getIntent().getStringExtra("insurerId");
			insurer = getIntent().getStringExtra("insurer");
			licensePlate = getIntent().getStringExtra("licensePlate");
			engineNum = getIntent().getStringExtra("engineNum");
			chassisNum = getIntent().getStringExtra("chassisNum");
			vehicleType = getIntent().getStringExtra("vehicleType");
		} catch (Exception e) {
		}
		// Integer.valueOf throws NumberFormatException when the "insurerId" extra is null or not a
		// decimal integer, so callers must always pass it.
		insurerId = Integer.valueOf(insurerid).intValue();

		wkId = BaseApplication.getAuser().getWkId();
		// initView must come first, because initData writes the left_ captions and setTotal writes
		// total_tv. With all prices still 0, setTotal shows "0.0" here.
		initView();
		initData();
		setTotal();
		initListener();

	}

	// 相对应的保险名称ID赋值给INsurancesPrice的列表里的id。
	private void setInsurancesPrice() {
		// Cleared first so the list holds exactly ten ids however many times OK is tapped.
		id.clear();
		id.add(id1);
		id.add(id2);
		id.add(id3);
		id.add(id4);
		id.add(id5);
		id.add(id6);
		id.add(id7);
		id.add(id8);
		id.add(id9);
		id.add(id10);

		// Re-copied from the fields so the array reflects the latest results from
		// onActivityResult.
		price[0] = price1;
		price[1] = price2;
		price[2] = price3;
		price[3] = price4;
		price[4] = price5;
		price[5] = price6;
		price[6] = price7;
		price[7] = price8;
		price[8] = price9;
		price[9] = price10;
	}

	// 向服务器子提交报价
	private void QuotedPrice(List<YEWUQuotedPricePutItem> item) {
		// Only errorcode "00" shows success, returns RESULT_OK to the caller and closes the
		// screen. Any other errorcode, a code of -1 or a JSON parse error leaves the screen open
		// and shows a failure message.
		InsurancesApi.QuotedPrice(context, wkId, KeyId, type, item,
				new IApiCallBack() {
					@Override
					public void onGetResult(String arg0, JSONObject json,
							int code) {
						if (code != -1) {
							try {
								String errorcode = json
										.getString("errorcode");
								if ("00".equals(errorcode)) {
									ToastUtil.showToast(context, "报价成功");
									YEWUQuotedpriceActivity.this
											.setResult(RESULT_OK);
									YEWUQuotedpriceActivity.this.finish();
								} else {
									ToastUtil.showToast(context, "报价失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(context, "报价失败");
							}
						} else {
							ToastUtil.showToast(context, "报价失败");
						}
					}
				});
	}

	// 初始化数据
	private void initData() {
		// Reads the static list that YEWUQuotationDetailsActivity holds, so it must be populated
		// before this screen opens. An empty list leaves every caption as laid out and every id
		// null.
		int len = YEWUQuotationDetailsActivity.staticlist.size();
		for (int i = 0; i < len; i++) {
			QuotationDetailsItem item = YEWUQuotationDetailsActivity.staticlist
					.get(i);
			String code = item.getCode();
			String amount = "";
			if (item.getAmount() != null) {
				amount = item.getAmount().toString();
			}
			String isNotDeductible = "";
			// The deductible flag takes precedence. An item with isDeductible 1 gets "不计免赔"
			// whatever its isInsure value; only otherwise do isInsure 2 or 3 add "国产" or "进口".
			if (item.getIsDeductible() == 1) {
				isNotDeductible = "不计免赔";
			} else if (item.getIsInsure() == 2) {
				isNotDeductible = "国产";
			} else if (item.getIsInsure() == 3) {
				isNotDeductible = "进口";
			}
			String amountOrIsNot = amount + isNotDeductible;
			// Example: a null amount with isDeductible 0 and isInsure 3 gives "进口", shown as
			// "(进口)". A null amount with no flags gives "", so the caption keeps only the name and
			// a trailing space.
			if (!"".equals(amountOrIsNot.trim())) {
				amountOrIsNot = "(" + amountOrIsNot + ")";
			} else {
				amountOrIsNot = "";
			}
			// Codes outside these ten are ignored. If a code appears twice, the later item's id
			// overwrites the earlier one.
			if ("JQX".equals(code)) {
				id1 = item.getId();
				left_JQX.setText("交强险" + " " + amountOrIsNot);
			} else if ("CSX".equals(code)) {
				id2 = item.getId();
				left_CSX.setText("车损险" + " " + amountOrIsNot);
			} else if ("SZX".equals(code)) {
				id3 = item.getId();
				left_SZX.setText("三者险" + " " + amountOrIsNot);
			} else if ("DQX".equals(code)) {
				id4 = item.getId();
				left_DQX.setText("盗抢险" + " " + amountOrIsNot);
			} else if ("SJX".equals(code)) {
				id5 = item.getId();
				left_SJX.setText("司机险" + " " + amountOrIsNot);
			} else if ("CKX".equals(code)) {
				id6 = item.getId();
				left_CKX.setText("乘客险" + " " + amountOrIsNot);
			} else if ("BLX".equals(code)) {
				id7 = item.getId();
				left_BLX.setText("玻璃险" + " " + amountOrIsNot);
			} else if ("SSX".equals(code)) {
				id8 = item.getId();
				left_SSX.setText("涉水险" + " " + amountOrIsNot);
			} else if ("HHX".equals(code)) {
				id9 = item.getId();
				left_HHX.setText("划痕险" + " " + amountOrIsNot);
			} else if ("ZRX".equals(code)) {
				id10 = item.getId();
				left_ZRX.setText("自燃险" + " " + amountOrIsNot);
			}
		}
	}

	/**
	 * Header fields come straight from the Intent extras; the title and the company name both show
	 * insurer.
	 */
	private void initView() {
		ll_OK = (LinearLayout) findViewById(R.id.ll_OK);
		back = (LinearLayout) findViewById(R.id.ll_back);

		title_tv = (TextView) findViewById(R.id.title_tv);
		licensePlate_tv = (TextView) findViewById(R.id.licensePlate);
		engineNum_tv = (TextView) findViewById(R.id.engineNum);
		chassisNum_tv = (TextView) findViewById(R.id.chassisNum);
		vehicleType_tv = (TextView) findViewById(R.id.vehicleType);
		companyName_tv = (TextView) findViewById(R.id.companyName);
		total_tv = (TextView) findViewById(R.id.total);
		remark = (EditText) findViewById(R.id.remark);

		paymentOrder_re = (RelativeLayout) findViewById(R.id.paymentOrder_re);
		JQX_re = (RelativeLayout) findViewById(R.id.JQX_re);
		CSX_re = (RelativeLayout) findViewById(R.id.CSX_re);
		SZX_re = (RelativeLayout) findViewById(R.id.SZX_re);
		DQX_re = (RelativeLayout) findViewById(R.id.DQX_re);
		SJX_re = (RelativeLayout) findViewById(R.id.SJX_re);
		CKX_re = (RelativeLayout) findViewById(R.id.CKX_re);
		BLX_re = (RelativeLayout) findViewById(R.id.BLX_re);
		SSX_re = (RelativeLayout) findViewById(R.id.SSX_re);
		HHX_re = (RelativeLayout) findViewById(R.id.HHX_re);
		ZRX_re = (RelativeLayout) findViewById(R.id.ZRX_re);

		paymentOrder_tv = (TextView) findViewById(R.id.paymentOrder);
		JQX_tv = (TextView) findViewById(R.id.JQX_tv);
		CSX_tv = (TextView) findViewById(R.id.CSX_tv);
		SZX_tv = (TextView) findViewById(R.id.SZX_tv);
		DQX_tv = (TextView) findViewById(R.id.DQX_tv);
		SJX_tv = (TextView) findViewById(R.id.SJX_tv);
		CKX_tv = (TextView) findViewById(R.id.CKX_tv);
		BLX_tv = (TextView) findViewById(R.id.BLX_tv);
		SSX_tv = (TextView) findViewById(R.id.SSX_tv);
		HHX_tv = (TextView) findViewById(R.id.HHX_tv);
		ZRX_tv = (TextView) findViewById(R.id.ZRX_tv);

		left_JQX = (TextView) findViewById(R.id.left_JQX);
		left_CSX = (TextView) findViewById(R.id.left_CSX);
		left_SZX = (TextView) findViewById(R.id.left_SZX);
		left_DQX = (TextView) findViewById(R.id.left_DQX);
		left_SJX = (TextView) findViewById(R.id.left_SJX);
		left_CKX = (TextView) findViewById(R.id.left_CKX);
		left_BLX = (TextView) findViewById(R.id.left_BLX);
		left_SSX = (TextView) findViewById(R.id.left_SSX);
		left_HHX = (TextView) findViewById(R.id.left_HHX);
		left_ZRX = (TextView) findViewById(R.id.left_ZRX);
		
		title_tv.setText(insurer);
		licensePlate_tv.setText(licensePlate);
		engineNum_tv.setText(engineNum);
		chassisNum_tv.setText(chassisNum);
		vehicleType_tv.setText(vehicleType);
		companyName_tv.setText(insurer);
	}

	private void initListener() {
		ll_OK.setOnClickListener(this);
		back.setOnClickListener(this);
		paymentOrder_re.setOnClickListener(this);
		JQX_re.setOnClickListener(this);
		CSX_re.setOnClickListener(this);
		SZX_re.setOnClickListener(this);
		DQX_re.setOnClickListener(this);
		SJX_re.setOnClickListener(this);
		CKX_re.setOnClickListener(this);
		BLX_re.setOnClickListener(this);
		SSX_re.setOnClickListener(this);
		HHX_re.setOnClickListener(this);
		ZRX_re.setOnClickListener(this);
	}

	/**
	 * Sums all ten prices; rows never priced count as 0. Example: JQX 950 and CSX 1200.5 give
	 * 2150.5.
	 */
	private void setTotal() {
		price[0] = price1;
		price[1] = price2;
		price[2] = price3;
		price[3] = price4;
		price[4] = price5;
		price[5] = price6;
		price[6] = price7;
		price[7] = price8;
		price[8] = price9;
		price[9] = price10;
		double total = 0;
		for (int i = 0; i < 10; i++) {
			total += price[i];
		}
		// String.valueOf(double) always prints a decimal part, so whole totals appear as, for
		// example, "2150.0".
		total_tv.setText(String.valueOf(total));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_OK:
			setInsurancesPrice();
			Insurances.clear();
			item.clear();
			double msg = 0;
			// Builds one entry per row in the fixed row order, summing the same total that
			// setTotal shows.
			for (int i = 0; i < 10; i++) {
				InsurancesPriceItem items = new InsurancesPriceItem();
				items.setId(id.get(i));
				items.setPrice(price[i]);
				Insurances.add(items);
				msg = msg + price[i];
			}
			// The put item is built and added before the checks below. An early return leaves it
			// in the lists unsent; the next tap clears it.
			YEWUQuotedPricePutItem items = new YEWUQuotedPricePutItem();
			items.setPaymentOrder(paymentOrder);
			items.setInsurerId(insurerid);
			items.setTotal(msg);
			items.setRemark(remark.getText().toString());
			items.setInsurances(Insurances);
			item.add(items);
			// Checks the displayed payment order text, which is set at the same time as the
			// paymentOrder field.
			if(TextUtils.isEmpty(paymentOrder_tv.getText().toString().trim())){
				ToastUtil.showToast(context, "请输入缴费单号");
				return;
			}
			// A total of 0, meaning no row priced, blocks submission.
			if (msg <= 0) {
				ToastUtil.showToast(context, "请先报价！");
				return;
			}
			QuotedPrice(item);
			break;
		case R.id.paymentOrder_re:// 缴费单号
			// Each row opens the same OfferPriceWindow with its own title and a distinct request
			// code. onActivityResult matches that code to decide which row receives the returned
			// value.
			Intent intent = new Intent(context, OfferPriceWindow.class).putExtra("title", "缴费单号");
			startActivityForResult(intent, 1000);
			break;
		case R.id.JQX_re:// 交强险
			Intent intent11 = new Intent(context, OfferPriceWindow.class).putExtra("title", "交强险");
			startActivityForResult(intent11, 10000000);
			break;
		case R.id.CSX_re:// 车损险
			Intent intent12 = new Intent(context, OfferPriceWindow.class).putExtra("title", "车损险");
			startActivityForResult(intent12, 10000001);
			break;
		case R.id.SZX_re:// 三者险
			Intent intent13 = new Intent(context, OfferPriceWindow.class).putExtra("title", "三者险");
			startActivityForResult(intent13, 10000010);
			break;
		case R.id.DQX_re:// 盗抢险
			Intent intent14 = new Intent(context, OfferPriceWindow.class).putExtra("title", "盗抢险");
			startActivityForResult(intent14, 10000011);
			break;
		case R.id.SJX_re:// 司机
			Intent intent15 = new Intent(context, OfferPriceWindow.class).putExtra("title", "司机险");
			startActivityForResult(intent15, 10000100);
			break;
		case R.id.CKX_re:// 乘客险
			Intent intent16 = new Intent(context, OfferPriceWindow.class).putExtra("title", "乘客险");
			startActivityForResult(intent16, 10000101);
			break;
		case R.id.BLX_re:// 玻璃险
			Intent intent17 = new Intent(context, OfferPriceWindow.class).putExtra("title", "玻璃险");
			startActivityForResult(intent17, 10000110);
			break;
		case R.id.SSX_re:// 涉水险
			Intent intent18 = new Intent(context, OfferPriceWindow.class).putExtra("title", "涉水险");
			startActivityForResult(intent18, 10000111);
			break;
		case R.id.HHX_re:// 划痕险
			Intent intent19 = new Intent(context, OfferPriceWindow.class).putExtra("title", "划痕险");
			startActivityForResult(intent19, 10001000);
			break;
		case R.id.ZRX_re:// 自燃险
			Intent intent20 = new Intent(context, OfferPriceWindow.class).putExtra("title", "自燃险");
			startActivityForResult(intent20, 10001001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as leaving the window without confirming, changes nothing.
		if (resultCode == RESULT_OK) {
			// A RESULT_OK reply must carry a "value" extra in its Intent.
			String value = data.getExtras().getString("value");
			JQX_tv = (TextView) findViewById(R.id.JQX_tv);
			CSX_tv = (TextView) findViewById(R.id.CSX_tv);
			SZX_tv = (TextView) findViewById(R.id.SZX_tv);
			DQX_tv = (TextView) findViewById(R.id.DQX_tv);
			SJX_tv = (TextView) findViewById(R.id.SJX_tv);
			CKX_tv = (TextView) findViewById(R.id.CKX_tv);
			BLX_tv = (TextView) findViewById(R.id.BLX_tv);
			SSX_tv = (TextView) findViewById(R.id.SSX_tv);
			HHX_tv = (TextView) findViewById(R.id.HHX_tv);
			ZRX_tv = (TextView) findViewById(R.id.ZRX_tv);
			switch (requestCode) {
			case 1000:
				// The value is stored without the window's "￥ " prefix, both as shown and as sent.
				paymentOrder_tv
						.setText(value.substring(1, value.length()).trim());
				paymentOrder = value.substring(1, value.length()).trim();
				break;
			case 10000000:
				// A blank value is ignored, keeping the row's previous text and price. Otherwise
				// the full value is shown, but only the text after its first character is parsed.
				// For example, "￥ 300" yields 300.0, because parseDouble ignores the leading
				// space.
				if (!"".equals(value.toString().trim())) {
					JQX_tv.setText(value);
					price1 = Double.parseDouble(value.substring(1,
							value.length()));
					// Refreshes the shown total immediately after each row changes.
					setTotal();
				}
				break;
			case 10000001:
				if (!"".equals(value.toString().trim())) {
					CSX_tv.setText(value);
					price2 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000010:
				if (!"".equals(value.toString().trim())) {
					SZX_tv.setText(value);
					price3 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000011:
				if (!"".equals(value.toString().trim())) {
					DQX_tv.setText(value);
					price4 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000100:
				if (!"".equals(value.toString().trim())) {
					SJX_tv.setText(value);
					price5 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000101:
				if (!"".equals(value.toString().trim())) {
					CKX_tv.setText(value);
					price6 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000110:
				if (!"".equals(value.toString().trim())) {
					BLX_tv.setText(value);
					price7 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10000111:
				if (!"".equals(value.toString().trim())) {
					SSX_tv.setText(value);
					price8 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10001000:
				if (!"".equals(value.toString().trim())) {
					HHX_tv.setText(value);
					price9 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			case 10001001:
				if (!"".equals(value.toString().trim())) {
					ZRX_tv.setText(value);
					price10 = Double.parseDouble(value.substring(1,
							value.length()));
					setTotal();
				}
				break;
			}
		}
	}
}
