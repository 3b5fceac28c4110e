/*
 * Form for recording an issued policy against a quotation. Owner, plate, price and insurer arrive
 * as intent extras. initDate fetches the quotation to show the total and the insured items. The
 * policy number comes back from OfferPriceWindow under request 1000. Both dates share one
 * DatePickerDialog, with TYPE choosing which field receives the pick. Extra item lines are edited
 * in a list backed by itemSelete. The OK button validates the form, converts the dates to
 * milliseconds and submits them with the non-empty item texts; on server code "00" it sets result
 * 200 and finishes.
 */
package com.fenvovan.hlj.ui.carInsurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.IdentitfiedAmountAdapter;
import com.fenvovan.hlj.adapter.committee.vote.VoteSelectItemAdapter;
import com.fenvovan.hlj.bean.insurances.QuotationDetailsItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.StringUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryPolicyActivity extends Activity implements OnClickListener  {
	private LinearLayout back, ll_OK,addItemTv;
	/**
	 * The dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final static int DATE_DIALOG = 0;
	private RelativeLayout insuredDate_re, effectiveDate_re,policyKey_re;
	private TextView insuredDate, effectiveDate, insuredCom,totalTv,
	policyPrice, carOwnerName, carOwnerIDNum, carNum, policyKey;
	private NoScrollListView hasInsurance, listView;
	private IdentitfiedAmountAdapter adapter;
	private Context context;
	private String PolicyId;
	String idNumber, licensePlate, owner, price, insurer;
	/**
	 * 1 routes the picked date to insuredDate; any other value, including the initial -1, routes
	 * it to effectiveDate.
	 */
	private int TYPE = -1;
	private Calendar c = null;
	private List<QuotationDetailsItem> list = new ArrayList<QuotationDetailsItem>();
	private VoteSelectItemAdapter voteItemAdapter;
	/**
	 * Backs the item list; each entry is one row, so appending "" and notifying adds a blank row.
	 */
	private List<String> itemSelete = new ArrayList<String>();
	private String wkId;
	double total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entry_policy_layout);
		context = this;
		wkId = BaseApplication.getAuser().getWkId();
		try {
			PolicyId = getIntent().getStringExtra("PolicyId");
			idNumber = getIntent().getStringExtra("idNumber");
			owner = getIntent().getStringExtra("name");
			licensePlate = getIntent().getStringExtra("licensePlate");
			price = getIntent().getStringExtra("price");
			insurer = getIntent().getStringExtra("insurer");
		} catch (Exception e) {
		}
		initView();
		initlistener();
		initDate();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		insuredDate_re = (RelativeLayout) findViewById(R.id.insuredDate_re);
		effectiveDate_re = (RelativeLayout) findViewById(R.id.effectiveDate_re);
		insuredDate = (TextView) findViewById(R.id.insuredDate);
		effectiveDate = (TextView) findViewById(R.id.effectiveDate);
		hasInsurance = (NoScrollListView) findViewById(R.id.hasInsurance);
		policyKey_re = (RelativeLayout) findViewById(R.id.policyKey_re);
		ll_OK = (LinearLayout) findViewById(R.id.ll_OK);
		insuredCom = (TextView) findViewById(R.id.insuredCom);
		policyPrice = (TextView) findViewById(R.id.policyPrice);
		carOwnerName = (TextView) findViewById(R.id.carOwnerName);
		carOwnerIDNum = (TextView) findViewById(R.id.carOwnerIDNum);
		carNum = (TextView) findViewById(R.id.carNum);
		policyKey = (TextView) findViewById(R.id.policyKey);
		totalTv = (TextView) findViewById(R.id.total);

		insuredCom.setText(insurer);
		policyPrice.setText(price);
		carNum.setText(licensePlate);
		carOwnerName.setText(owner);
		carOwnerIDNum.setText(idNumber);

		addItemTv = (LinearLayout) findViewById(R.id.tv_add_item);
		listView = (NoScrollListView) findViewById(R.id.nsl_selete_choose);
		// The form starts with two blank item rows.
		itemSelete.add("");
		itemSelete.add("");
		voteItemAdapter = new VoteSelectItemAdapter(context, itemSelete, "Insurance");
		listView.setAdapter(voteItemAdapter);
		voteItemAdapter.notifyDataSetChanged();
	}

	private void initlistener() {
		back.setOnClickListener(this);
		insuredDate_re.setOnClickListener(this);
		effectiveDate_re.setOnClickListener(this);
		addItemTv.setOnClickListener(this);
		policyKey_re.setOnClickListener(this);
		ll_OK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.policyKey_re:
			// The returned value is handled in onActivityResult under request code 1000.
			startActivityForResult(new Intent(context, OfferPriceWindow.class).putExtra("title", "保单号"), 1000);
			break;
		case R.id.insuredDate_re:
			TYPE = 1;
			// showDialog builds the dialog once through onCreateDialog and reuses it, so TYPE set
			// just before is what tells both fields apart.
			showDialog(DATE_DIALOG);
			break;
		case R.id.effectiveDate_re:
			TYPE = 2;
			showDialog(DATE_DIALOG);
			break;
		case R.id.ll_OK:
			// The checks run in order (policy number, insured date, effective date), and only the
			// first empty one is reported.
			if (TextUtils.isEmpty(policyKey.getText().toString())) {
				ToastUtil.showToast(context, "请填写保单号");
			} else if (TextUtils.isEmpty(insuredDate.getText().toString().trim())) {
				ToastUtil.showToast(context, "请选择投保日期");
			} else if (TextUtils.isEmpty(effectiveDate.getText().toString().trim())) {
				ToastUtil.showToast(context, "请选择生效日期");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date1 = null;
				Date date2 = null;
				try {
					// Single-digit months and days written by onDateSet still parse, because the
					// fields are separated by hyphens.
					date1 = sdf.parse(insuredDate.getText().toString().trim());
					date2 = sdf.parse(effectiveDate.getText().toString().trim());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// Each date becomes the epoch milliseconds of local midnight on the chosen day.
				long insuredtime = date1.getTime();
				long effectivetime = date2.getTime();
				List<String> listStr = new ArrayList<String>();
				// Reads the text straight from each item row's EditText, keeping only non-empty
				// entries.
				for (int i = 0; i < listView.getChildCount(); i++) {
					View itemView = listView.getChildAt(i);
					EditText itemEdit = (EditText) itemView.findViewById(R.id.et_item);
					String cont = itemEdit.getText().toString();
					if(!StringUtil.isEmpty(cont))
						listStr.add(cont);
				}
				InsurancesApi.CarInsurerEntryPolicy(context, wkId, PolicyId, policyKey.getText().toString().trim(), insuredtime, effectivetime, listStr,
						new IApiCallBack() {
							@Override
							public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
								if (errorCode != -1) {
									try {
										String code = response.getString("errorcode");
										if ("00".equals(code)) {
											// Reports success to the caller with result code 200.
											setResult(200);
											finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}

			break;
		case R.id.tv_add_item:
			// A new row is added only when every existing row has text; the first empty row is
			// named by its 1-based number, and the method returns without adding.
			List<String> listStr = new ArrayList<String>();
			for (int i = 0; i < listView.getChildCount(); i++) {
				View itemView = listView.getChildAt(i);
				EditText itemEdit = (EditText) itemView.findViewById(R.id.et_item);
				String cont = itemEdit.getText().toString();
				if (StringUtil.isEmpty(cont)) {
					ToastUtil.showToast(context, "礼包" + (i + 1) + "还没有内容！");
					return;
				}
				listStr.add(cont);
			}
			itemSelete.add("");
			voteItemAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void initDate() {
		InsurancesApi.CarInsurerQuotedPriceDetails(context, wkId, PolicyId, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							JSONArray array = response.getJSONObject("response").getJSONArray("list");
							// The total is shown via String.valueOf on a Double, so a value of
							// 1234.5 displays as "1234.5".
							Double total = response.getJSONObject("response").getDouble("total");
							totalTv.setText(String.valueOf(total));
							for (int i = 0; i < array.length(); i++) {
								String json = array.get(i).toString();
								QuotationDetailsItem test = FastJsonUtil.parseObject(json, QuotationDetailsItem.class);
								// Keeps insured items whose price text is not exactly "0.00"; a
								// price written as "0" would still pass this string comparison.
								if (test.getIsInsure() != 0 && !"0.00".equals(test.getPrice().toString())) {
									list.add(test);
								}
							}
							adapter = new IdentitfiedAmountAdapter(context, list);
							hasInsurance.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled window leaves the policy number
		// unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1000:
				String value = data.getExtras().getString("value");
				// Drops the first character of the returned string, so "xABC" becomes "ABC".
				policyKey.setText(value.substring(1, value.length()));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// The picker opens on today's date, taken when the dialog is first built.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					// Today is read in the GMT+8 zone; Time.month and the picker's month are both
					// 0-based, so they are compared directly.
					Time time = new Time("GMT+8");
					time.setToNow();
					int nowyear = time.year;
					int nowmonth = time.month;
					int nowday = time.monthDay;
					// Only accept dates that are not before today
					if ((nowyear <= year && (nowyear < year || nowmonth <= month) && (nowyear < year || nowmonth < month || nowday <= dayOfMonth))) {
						// Adds 1 to the 0-based month, so a pick in January is written as month 1,
						// without zero padding.
						String value = year + "-" + (month + 1) + "-" + dayOfMonth;
						if (TYPE == 1) {
							insuredDate.setText(value);
						} else
							effectiveDate.setText(value);
					} else
						Toast.makeText(context, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

}
