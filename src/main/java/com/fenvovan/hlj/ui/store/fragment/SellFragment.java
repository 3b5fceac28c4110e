/*
 * Shows a pull-to-refresh list of SellItemBean rows and opens SellDetailActivity for the row the
 * user taps. The root view is inflated once and reused. Half a second after each view creation,
 * the list is put into its refreshing state. Pulling from either end calls getItemList with the
 * current category and barterType fields. API results arrive through onGetResult, and sortItem
 * orders itemList newest first.
 */
package com.fenvovan.hlj.ui.store.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.StoreSellFragmentAdapter;
import com.fenvovan.hlj.bean.store.SellItemBean;
import com.fenvovan.hlj.ui.store.SellDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SellFragment extends Fragment implements IApiCallBack{

	/**
	 * Request code used when a tapped row opens SellDetailActivity, so that result can be told
	 * apart from other requests.
	 */
	public static final int REQUEST_SELECT_ITEM = 0x56;

	private static final String STORE_TYPE_SELL = "0";
	private static final String STORE_TYPE_BUY = "1";
	private StoreSellFragmentAdapter mAdapter;
	/**
	 * Handed to the adapter in initView; sortItem reorders this same list in place.
	 */
	private List<SellItemBean> itemList = new ArrayList<SellItemBean>();
	private int REQUEST_CODE = 0;
	/**
	 * Read at each refresh and passed to getItemList as its first argument, with barterType as the
	 * second.
	 */
	public String category = null;
	public String barterType = null;
	
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Cached across onCreateView calls so the layout is inflated only once per fragment instance.
	 */
	private View view;
	private TextView noItemTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.store_fragment_sell, container, false);
		}
		// A reused view may still be attached to the old container, and returning a view that has
		// a parent makes the framework's addView throw IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Runs even when the view is reused, so a new adapter and new listeners replace the old
		// ones each time.
		initView(view);
		initListener();
		// Puts the list into its refreshing state 500 ms after the view is created, without the
		// user pulling.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mPullRefreshListView.setRefreshing(true);
			}
		}, 500);
		return view;
	}

	private void initView(View view) {
		noItemTv = (TextView) view.findViewById(R.id.tv_no_items);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(com.fenvovan.hlj.R.id.pull_refresh_list);
		// BOTH allows pulling from the top and the bottom, and both directions reach the same
		// onRefresh listener below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new StoreSellFragmentAdapter(getActivity(), itemList);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row object is stored under the key "sellItem", so SellDetailActivity must
				// read it back with that key.
				SellItemBean sellItem = (SellItemBean) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("sellItem", sellItem);
				IntentUtil.startActivityForResult(getActivity(), SellDetailActivity.class, REQUEST_SELECT_ITEM, bundle);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the field values current when the refresh fires, not the values at setup.
				getItemList(category, barterType);
			}
		});
	}

	private void initListener() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void getItemList(String prdTag, String exchgType) {
		
	}

	// Newest items first
	private void sortItem() {
		// The comparator returns 1 when lhs is earlier, so later dates sort first. For example,
		// items created on day 1 and day 3 end as [day 3, day 1]. Equal dates return 0, and
		// Collections.sort is stable, so those items keep their order. An item with a null
		// creation date throws a NullPointerException.
		Collections.sort(itemList, new Comparator<SellItemBean>() {

			@Override
			public int compare(SellItemBean lhs, SellItemBean rhs) {
				int result = 0;
				Date ld = lhs.getCreated();
				Date rd = rhs.getCreated();
				if (ld.before(rd)) {
					result = 1;
				} else if (ld.after(rd)) {
					result = -1;
				}
				return result;
			}
		});
	}
	
	/**
	 * IApiCallBack callback that receives the request URL, the parsed JSON root and an error code.
	 */
	@Override
	public void onGetResult(String requestUrl, JSONObject root, int errCode) {
		
		
	}

}
