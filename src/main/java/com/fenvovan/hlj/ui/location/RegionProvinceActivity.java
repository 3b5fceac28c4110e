/*
 * Drives a drill-down list of regions. Each tap pushes the row's code and name onto the picked
 * stacks and reloads the next level from the server, and back pops one level and reloads. Each
 * level shows the server's cityKV entries sorted by code string. When the number of picked
 * ancestors equals lastLevel(), the tap goes to onLastPicked instead. Here that happens at the
 * city level and returns province and city extras; subclasses raise the level and override the
 * hook.
 */
package com.fenvovan.hlj.ui.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.area.CityResponBean;
import com.fenvovan.hlj.http.location.LocationApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择地区：先选省份，再选城市。选中城市后返回
 * parentName（省）、deptName（市）、deptId（市的编号），以及 cityId、address（"省 市"）、cityName。
 * 各调用方要的键都放在同一个结果里（isNeedCityId、drive 不必分开处理）。
 * 每一级的列表都是服务器回的 cityKV（编号 → 名称）；AreaActivity 沿用这几级一直选到街道。
 */
public class RegionProvinceActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Indexed by the number of picked ancestors, so lastLevel() must stay at 3 or below or
	 * showLevel would index past the array.
	 */
	private static final String[] TITLES = { "选择省份", "选择城市", "选择区县", "选择街道" };

	protected Context context;
	private TextView titleTv;
	private ProgressDialog dialog;
	private ArrayAdapter<String> adapter;
	/** 当前这一级的编号和名称 */
	private final List<String> codes = new ArrayList<String>();
	/**
	 * names backs the adapter and codes is kept parallel to it, so list position i maps to
	 * codes.get(i).
	 */
	private final List<String> names = new ArrayList<String>();
	/** 已选的上级（省、市、区县），个数即当前的级 */
	private final List<String> pickedCodes = new ArrayList<String>();
	/**
	 * These lists grow on each non-final tap and shrink on back, and both always have the same
	 * length.
	 */
	private final List<String> pickedNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_activity);
		context = this;
		titleTv = (TextView) findViewById(R.id.title);
		findViewById(R.id.ll_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list);
		// The adapter wraps names directly, so the list is refreshed by clearing or filling names
		// and then calling notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, R.layout.location_list_item, R.id.name, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		showLevel();
	}

	/** 最后一级：这里是城市 */
	protected int lastLevel() {
		// Once the province is picked, a tap on a city finishes the screen.
		return 1;
	}

	/** 选中了最后一级的 code / name */
	protected void onLastPicked(String code, String name) {
		// With lastLevel() at 1, pickedNames holds exactly one entry here, the province.
		String province = pickedNames.get(0);
		Intent data = new Intent();
		data.putExtra("parentName", province);
		data.putExtra("deptName", name);
		data.putExtra("deptId", code);
		data.putExtra("cityId", code);
		// The address comes from the place_name string resource, with the province and then the
		// city as its two arguments.
		data.putExtra("address", String.format(getString(R.string.place_name), province, name));
		data.putExtra("cityName", name);
		setResult(RESULT_OK, data);
		finish();
	}

	/** 取当前一级的列表：省份；某省的城市；某市的区县；某区县的街道 */
	private void showLevel() {
		// The level equals the count of picked ancestors: 0 is provinces, 1 cities, 2 districts, 3
		// streets.
		final int level = pickedCodes.size();
		titleTv.setText(TITLES[level]);
		// Emptied before the request so the old level's rows are not left under the new title
		// while loading.
		codes.clear();
		names.clear();
		adapter.notifyDataSetChanged();
		dialog.setMessage("正在获取地区…");
		dialog.show();
		IApiCallBack callBack = new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// A reply is dropped if the user has moved to another level since the request, or
				// if the activity is finishing.
				if (level != pickedCodes.size() || isFinishing()) {
					return; // 已经换了一级
				}
				dialog.dismiss();
				// An errorCode of -1 marks a failed request; the response is then not parsed and
				// the generic failure text is shown.
				CityResponBean bean = errorCode != -1 ? FastJsonUtil.parseObject(response.toString(), CityResponBean.class) : null;
				if (bean == null || !bean.isSuccess() || bean.getResponse() == null || bean.getResponse().getCityKV() == null) {
					ToastUtil.showToast(context, bean != null ? bean.getMsg() : getString(R.string.fail_access));
					return;
				}
				Map<Object, Object> kv = bean.getResponse().getCityKV();
				List<String> keys = new ArrayList<String>();
				for (Object key : kv.keySet()) {
					keys.add(String.valueOf(key));
				}
				// Codes are sorted as strings, so "110000" comes before "120000", but "9" would
				// come after "10".
				Collections.sort(keys);
				for (String key : keys) {
					codes.add(key);
					names.add(String.valueOf(kv.get(key)));
				}
				adapter.notifyDataSetChanged();
			}
		};
		// For levels 1 to 3 the parent is the last picked ancestor, e.g. the province code when
		// loading cities.
		String parent = level == 0 ? null : pickedCodes.get(level - 1);
		switch (level) {
		case 0:
			LocationApi.getProvince(context, callBack);
			break;
		case 1:
			LocationApi.getCitysList(context, parent, callBack);
			break;
		case 2:
			LocationApi.getAreasList(context, parent, callBack);
			break;
		// The default branch covers level 3, which is the highest level TITLES allows.
		default:
			LocationApi.getStreetsList(context, parent, callBack);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Equality means the tapped row is on the final level, so it goes to the hook and is not
		// pushed.
		if (pickedCodes.size() == lastLevel()) {
			onLastPicked(codes.get(position), names.get(position));
		} else {
			pickedCodes.add(codes.get(position));
			pickedNames.add(names.get(position));
			showLevel();
		}
	}

	@Override
	public void onClick(View v) {
		// The back control is the only view with this listener, so it uses the same level-popping
		// behaviour as the back key.
		onBackPressed();
	}

	/** 返回上一级，第一级时关闭 */
	@Override
	public void onBackPressed() {
		// At the top level, back closes the screen without setting any result.
		if (pickedCodes.isEmpty()) {
			super.onBackPressed();
		} else {
			pickedCodes.remove(pickedCodes.size() - 1);
			pickedNames.remove(pickedNames.size() - 1);
			showLevel();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog is not left attached to a destroyed window.
		dialog.dismiss();
		super.onDestroy();
	}
}
