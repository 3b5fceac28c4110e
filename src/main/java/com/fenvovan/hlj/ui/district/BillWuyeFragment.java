/*
 * Shows a fixed list of six entries built from three parallel string arrays and fetches no data:
 * initData and onGetResult have empty bodies. onCreate turns index i of text, data and time into
 * one map, and onCreateView binds those maps to news_list_layout through a SimpleAdapter. Tapping
 * any row opens FaanzhiyinXiangQing without extras.
 */
package com.fenvovan.hlj.ui.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.base.android.utils.IApiCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillWuyeFragment extends Fragment implements IApiCallBack {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView news_list;
	private SwipeRefreshLayout swipeRefreshLayout;
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * text, data and time are parallel arrays: index i of all three makes one row, so each needs
	 * at least six entries for the loop in onCreate.
	 */
	private String[] text = new String[] {
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）",
			"城市住宅小区物业管理立法思考——业主的自治责任与相关制度探讨（续）" };
	private String[] data = new String[] { "7月20日", "7月22日", "7月23日",
			"7月25日", "7月26日", "7月27日" };
	private String[] time = new String[] { "14:00", "14:00", "14:00", "14:00",
			"14:00", "14:00" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// The bound 6 matches the array length; a larger bound would read past the end of each
		// array.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("data", data[i]);
			map.put("time", time[i]);
			mData.add(map);
		}
	}
	

	private void initData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once, reused on later calls and removed from any previous parent
		// before it is returned.
		if (view == null) {
			view = inflater.inflate(R.layout.bill_news_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// The key order "text", "data", "time" matches the title, data and time TextViews in
		// news_list_layout one to one.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), mData,
				R.layout.news_list_layout, new String[] { "text", "data",
						"time" }, new int[] { R.id.news_list_text_title,
						R.id.news_list_text_data, R.id.news_list_text_time });
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Every row opens the same screen without extras, whatever position was tapped.
				IntentUtil.startActivity(getActivity(),
						FaanzhiyinXiangQing.class);
			}
		});
		return view;
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		
		
	}
}
