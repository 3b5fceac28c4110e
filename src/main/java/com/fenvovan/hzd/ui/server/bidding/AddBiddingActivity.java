/*
 * Lets a car owner build and submit a new insurance request. On creation it adds one row per
 * insurance type and fetches the owner's cars. The user picks a car from a dialog (picked
 * automatically when there is exactly one), a start date from a date picker, and opens
 * InsureWindow per row; each row's answer returns through onActivityResult keyed by the row index.
 * submit checks car, date and at least one insured type, then posts everything with
 * CarInsuranceCreate and closes on success.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.bidding.QuotationAdapter;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.bean.car.MyCarResponBean;
import com.fenvovan.hlj.bean.insurances.InsurancesItem;
import com.fenvovan.hlj.http.insurances.InsurancesApi;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 车主新建投保单：选车辆、投保日期和各险种（InsureWindow），提交 CarInsuranceCreate
 */
public class AddBiddingActivity extends Activity implements View.OnClickListener {
	/** InsureWindow 的类型，顺序同 QuotationAdapter.CODES */
	private static final int[] TYPES = { InsuranceType.INSURANCE_JIAOQIANG, InsuranceType.INSURANCE_CHESUN,
			InsuranceType.INSURANCE_SANZHE, InsuranceType.INSURANCE_DAOQIANG, InsuranceType.INSURANCE_SIJI,
			InsuranceType.INSURANCE_CHENGKE, InsuranceType.INSURANCE_BOLI, InsuranceType.INSURANCE_SHESHUI,
			InsuranceType.INSURANCE_HUAHEN, InsuranceType.INSURANCE_ZIRAN };

	private Context context;
	private TextView licensePlate, insuranceDate;
	/**
	 * One amount label per row, indexed like TYPES and items.
	 */
	private TextView[] amountTvs = new TextView[TYPES.length];
	/**
	 * Parallel to TYPES: items.get(i) holds the choice for row i, and the whole list is sent on
	 * submit, insured rows or not.
	 */
	private List<InsurancesItem> items = new ArrayList<InsurancesItem>();
	/**
	 * Only cars whose delSign is 0; filled by getCars.
	 */
	private List<CarItemBean> cars = new ArrayList<CarItemBean>();
	private CarItemBean car;
	/** 0 表示还没选日期 */
	private long date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_bidding_layout);
		context = this;
		initView();
		getCars();
	}

	private void initView() {
		licensePlate = (TextView) findViewById(R.id.licensePlate);
		insuranceDate = (TextView) findViewById(R.id.insuranceDate);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.car_ll).setOnClickListener(this);
		findViewById(R.id.date_ll).setOnClickListener(this);
		findViewById(R.id.ll_OK).setOnClickListener(this);
		// 每个险种一行，默认不投保；点击打开 InsureWindow，请求码即行号
		LinearLayout insuranceLl = (LinearLayout) findViewById(R.id.insurance_ll);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TYPES.length; i++) {
			InsurancesItem item = new InsurancesItem();
			item.setCode(QuotationAdapter.CODES[i]);
			// Each row starts with amount " " until InsureWindow returns a value for it.
			item.setAmount(" ");
			items.add(item);
			View row = inflater.inflate(R.layout.add_bidding_item, insuranceLl, false);
			((TextView) row.findViewById(R.id.name)).setText(QuotationAdapter.NAMES[i]);
			amountTvs[i] = (TextView) row.findViewById(R.id.amount);
			final int index = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request code is the row index, which onActivityResult uses to find the
					// item and label to update.
					startActivityForResult(new Intent(context, InsureWindow.class).putExtra("type", TYPES[index]), index);
				}
			});
			insuranceLl.addView(row);
		}
	}

	/** 车主的车辆（未删除的），只有一辆时直接选上 */
	private void getCars() {
		MyCarApi.GetCar(context, BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// A network failure is ignored silently, leaving cars empty so tapping the car row
				// shows the add-a-car toast.
				if (errorCode == -1) {
					return;
				}
				MyCarResponBean bean = FastJsonUtil.parseObject(response.toString(), MyCarResponBean.class);
				if (bean != null && bean.isSuccess() && bean.getResponse() != null && bean.getResponse().getItem() != null) {
					cars.clear();
					for (CarItemBean c : bean.getResponse().getItem()) {
						if (c.getDelSign() == 0) {
							cars.add(c);
						}
					}
					// Auto-selects only when nothing is chosen yet, so a late response does not
					// overwrite the user's pick.
					if (cars.size() == 1 && car == null) {
						setCar(cars.get(0));
					}
				}
			}
		});
	}

	private void setCar(CarItemBean c) {
		car = c;
		licensePlate.setText(c.getLicensePlate());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.car_ll:
			if (cars.isEmpty()) {
				ToastUtil.showToast(context, "请先在“我的车辆”中添加车辆");
				return;
			}
			String[] plates = new String[cars.size()];
			for (int i = 0; i < plates.length; i++) {
				plates[i] = cars.get(i).getLicensePlate();
			}
			new AlertDialog.Builder(context).setTitle("选择车辆").setItems(plates, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setCar(cars.get(which));
				}
			}).show();
			break;
		case R.id.date_ll:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					Calendar picked = Calendar.getInstance();
					// clear() drops the current time of day, so picked becomes local midnight of
					// the chosen date.
					picked.clear();
					picked.set(year, month, dayOfMonth);
					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					// today is also set to midnight, so today itself passes and only earlier days
					// are refused; e.g. picking today gives equal times and is accepted.
					if (picked.before(today)) {
						ToastUtil.showToast(context, "日期不能小于当前日期");
						return;
					}
					// Stored as epoch milliseconds of that midnight and sent as is; any non-zero
					// value marks a date as chosen.
					date = picked.getTimeInMillis();
					insuranceDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.ll_OK:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		boolean insured = false;
		for (InsurancesItem item : items) {
			// insured ends true if any row has a non-zero isInsure.
			insured |= item.getIsInsure() != 0;
		}
		// Checks run in the order car, date, types, and only the first missing one is reported.
		if (car == null) {
			ToastUtil.showToast(context, "请选择车辆");
		} else if (date == 0) {
			ToastUtil.showToast(context, "请选择投保日期");
		} else if (!insured) {
			ToastUtil.showToast(context, "请选择投保险种");
		} else {
			InsurancesApi.CarInsuranceCreate(context, car.getId(), BaseApplication.getAuser().getWkId(), date, items,
					new IApiCallBack() {
						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							if (errorCode == -1) {
								ToastUtil.showToast(context, "请检查网络！");
							} else if ("00".equals(response.optString("errorcode"))) {
								// 返回后 MyBiddingActivity 在 onResume 里重新取列表
								ToastUtil.showToast(context, "提交成功");
								finish();
							} else {
								// Server message if present, else a generic failure text; the
								// activity stays open so the user can retry.
								ToastUtil.showToast(context, response.optString("msg", "提交失败"));
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled returns, missing data and request codes that are not row indices.
		if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode >= items.size()) {
			return;
		}
		InsurancesItem item = items.get(requestCode);
		item.setIsInsure(data.getIntExtra("isInsure", 0));
		item.setIsDeductible(data.getIntExtra("IsDeductible", 0));
		item.setAmount(data.getStringExtra("amount"));
		if (item.getIsInsure() == 0) {
			amountTvs[requestCode].setText("不投保");
		} else {
			// trim drops the trailing space if getDetail yields an empty string, leaving only the
			// insured word.
			amountTvs[requestCode].setText(("投保 " + QuotationAdapter.getDetail(item.getAmount(), item.getIsInsure(),
					item.getIsDeductible())).trim());
		}
	}
}
