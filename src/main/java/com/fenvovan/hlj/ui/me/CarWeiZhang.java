/*
 * Shows the traffic-violation record for one licence plate, which the caller passes as the
 * "licensePlate" extra. onCreate binds the views and then calls MyCarApi.GetCarIllegals. The
 * callback fills three summary fields from top-level JSON values. It also parses the same response
 * with FastJsonUtil into IllegalResponBean to fill the list.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.IllegalListViewAdapter;
import com.fenvovan.hlj.bean.car.IllegalItemBean;
import com.fenvovan.hlj.bean.car.IllegalResponBean;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车违章信息
 * 
 */
public class CarWeiZhang extends Activity implements View.OnClickListener {
	private Context context;

	String carNum;
	private LinearLayout back;
	private ListView listview;
	private TextView noHandledSum, scoreSum, moneySum, get_car_number;
	/**
	 * Replaced by the parsed response items; the initial empty list is never shown.
	 */
	private List<IllegalItemBean> list = new ArrayList<IllegalItemBean>();
	private IllegalListViewAdapter adapter;
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_weizhang_activity);
		context = this;
		// The caller must supply extras; without them getExtras() returns null and this line
		// throws.
		carNum = getIntent().getExtras().getString("licensePlate");
		// Views must be bound before intData, because the asynchronous callback writes into them.
		intView();
		setListener();
		intData();
		// The plate is shown right away, without waiting for the request to return.
		get_car_number.setText(carNum);

	}

	private void intData() {
		MyCarApi.GetCarIllegals(this, carNum, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				if (errorCode != -1) {
					try {
						// If any of the three fields is missing, the JSONException skips the
						// remaining summary updates, but the list parsing below still runs.
						int NoHandledSum = response.getInt("noHandledSum");
						noHandledSum.setText(String.valueOf(NoHandledSum));
						// Read with get rather than a typed getter, so the value is shown as
						// returned; 3 becomes "3" and 200.5 becomes "200.5".
						scoreSum.setText(String.valueOf(response
								.get("scoreSum")));
						moneySum.setText(String.valueOf(response
								.get("moneySum")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					IllegalResponBean illegalresponbean = null;
					illegalresponbean = FastJsonUtil.parseObject(
							response.toString(), IllegalResponBean.class);
					// The adapter is set only for a successful parse with at least one item;
					// otherwise the list stays empty with no message.
					if (illegalresponbean != null
							&& illegalresponbean.isSuccess()) {
						list = illegalresponbean.getResponse().getItem();
						if (null != list && list.size() > 0) {
							adapter = new IllegalListViewAdapter(
									CarWeiZhang.this, list);
							listview.setAdapter(adapter);
						}
					}

				} else {
					// Only errorCode -1 shows the access-failure toast.
					ToastUtil
							.showToast(CarWeiZhang.this,
									getString(R.string.fail_access));
				}
			}
		});
	}

	/**
	 * Only the back row gets a listener here.
	 */
	private void setListener() {
		back.setOnClickListener(this);
	}

	private void intView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		listview = (ListView) findViewById(R.id.weizhang_listview);
		noHandledSum = (TextView) findViewById(R.id.noHandledSum);
		scoreSum = (TextView) findViewById(R.id.scoreSum);
		moneySum = (TextView) findViewById(R.id.moneySum);
		get_car_number = (TextView) findViewById(R.id.get_car_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;

		}
	}
}
