/*
 * Shows a pull-to-refresh list of travel notes fetched page by page with category 0, and opens a
 * detail screen for a tapped note. Pull-down and pull-up both go through getHttpList, where page
 * and refreshFlag pick the requested page and decide whether its items replace or extend
 * travelNotesItems, the list the adapter wraps. The first load runs only while that list is empty,
 * so a re-created view keeps items already fetched. A broadcast on the travel refresh action with
 * which_should_refresh set to 1 starts a refresh, and each finished fetch sends one on that
 * action.
 */
package com.fenvovan.hzd.ui.travel.travelNotesFragmentPack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.Travel.TravelCopyFourStyleAdapter;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.TravelNotesDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelFragment extends Fragment{
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TravelCopyFourStyleAdapter adapter;
	private final int GO_TO_DETAIL = 102;
	private final int DELETE_CODE = 1000;
	private final int ADD = 1002;
	/**
	 * Index of the last tapped note in travelNotesItems, used by onActivityResult to find the note
	 * to patch or remove.
	 */
	private int tag;
	private List<TravelNotesModel.Item> travelNotesItems = new ArrayList<TravelNotesModel.Item>();
	/** 获得游记列表返回数据的Gson */
	private Gson gson = new Gson();
	/**
	 * One-based page to request next; pull-up raises it first, and a failed pull-up lowers it
	 * again in the callback.
	 */
	private int page = 1;
	/**
	 * Starts at 1, so the first load appends to the still-empty list, which ends the same as a
	 * replace.
	 */
	private int refreshFlag=1;
	/**
	 * Request in flight, cancelled before each new request is started.
	 */
	private AsyncHttpControl control = null;
	/**
	 * Category value sent with every list request.
	 */
	private int categary=0;
	private Boolean isTop= true;
	private BroadcastReceiver receiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused; removing it from an old parent lets it be returned
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.consulting_opinion_fragment,
					container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView();
		initListener();
		// Unlike a pull-down, this leaves page and refreshFlag as they are, so the first load uses
		// their initial values of 1 and 1.
		if (travelNotesItems.isEmpty()) {
			getHttpList();
		}
		// Registered once per instance and unregistered in onDestroy.
		if (receiver == null) {
			getBroacast();
		}
		return view;
	}
	 /**
     * 接收刷新列表的广播
     */
    private void getBroacast() {
            IntentFilter cmdFilter = new IntentFilter("com.fenvovan.hzd.travel.adapter.toast.broadcast");
            receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                    	int cmd = -1;
                    	try {
                    		// Broadcasts without this extra, including the completion broadcast
                    		// sent below, give -1 and are ignored.
                    		cmd = intent.getIntExtra("which_should_refresh", -1);
                    	} catch (Exception e) {
                    	}
                    	// Value 1 addresses this list; RoadBookFragment reacts to 2 on the same
                    	// action.
                    	if (cmd == 1) {
                    		pullToRefreshListView.setRefreshing();
                    	}
                    }
            };
            getActivity().registerReceiver(receiver, cmdFilter);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (receiver != null) {
    		getActivity().unregisterReceiver(receiver);
    	}
    }

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_opinion);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter shares travelNotesItems, so edits to that list appear after
        // notifyDataSetChanged.
        adapter = new TravelCopyFourStyleAdapter(getActivity(), travelNotesItems);
        listView.setAdapter(adapter);
	}

	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 刷新
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
				// Pull-down goes back to page 1 and replaces the list.
				page = 1;
				refreshFlag = -1;
				getHttpList();
			}

			// 加载
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the following page and appends it.
				page++;
				refreshFlag = 1;
				getHttpList();
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parentView, View itemView,
                            int position, long id) {
				// The list's click positions are one ahead of item indexes: position 1 maps to
				// index 0.
				tag = position - 1;
            		Intent intent = new Intent();
            		intent.setClass(getActivity(), TravelNotesDetailActivity.class);
            		intent.putExtra("id", travelNotesItems.get(position - 1).getId());
            		intent.putExtra("headImage", travelNotesItems.get(position - 1).getCreater_head());
            		intent.putExtra("praise", adapter.getItem(position -1).getHas_praised());
            		intent.putExtra("creater", adapter.getItem(position -1).getCreater());
            		startActivityForResult(intent, GO_TO_DETAIL);
            }

          });
	}



	/**
	 * 获得游记列表
	 */
	private void getHttpList() {
		// Cancels any earlier request before starting one for the current page and refreshFlag.
		CommonUtils.cancelAsyncHttp(control);
		control = TravelApi.getTravelNotesList(getActivity(), "list",categary,"", page, new IApiCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onGetResult(String mUrlPath, JSONObject json, int getStatusCode) {
				// Set only after a successful parse and list update; it decides the page rollback
				// below.
				boolean loaded = false;
				// Status -1 means the request itself failed; any other status is parsed for
				// errorcode.
				if (getStatusCode != -1) {
					try {
						final String code = json.getString("errorcode");
						// Only errorcode "00" updates the list, using refreshFlag as it stands
						// when the response arrives.
						if ("00".equals(code)) {
							TravelNotesModel travelNotesModel = gson.fromJson(json.toString(),
									new TypeToken<TravelNotesModel>() {
									}.getType());
							List<TravelNotesModel.Item> items = travelNotesModel.getResponse().getItem();
							if(refreshFlag==1){
								travelNotesItems.addAll(items);								
								
							}else if(refreshFlag==-1){
								travelNotesItems.clear();
								travelNotesItems.addAll(items);
							} 
							adapter.notifyDataSetChanged();
							loaded = true;
						} else if (getActivity() != null) {
							ToastUtil.showToast(getActivity(), "获取数据失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常，请检查您的网络！", Toast.LENGTH_SHORT)
							.show();
				}
				Intent intent1 = new Intent();
				intent1.putExtra("is_OK", true);
				Intent intent = new Intent("com.fenvovan.hzd.travel.adapter.toast.broadcast");
				intent.putExtra("is_OK", true);
				if (getActivity() != null) {
					getActivity().sendBroadcast(intent);
				}
				// A failed pull-up gives back its increment: page 3 after an error returns to 2,
				// so the next pull-up asks for page 3 again; page 1 never drops.
				if (!loaded && refreshFlag == 1 && page > 1) {
					page--;
				}
				// Runs after every outcome, attached or not, so the pull indicator is cleared even
				// when loading fails.
				pullToRefreshListView.onRefreshComplete();
			}
				
		});

	}

	/**
	 * Applies the detail screen's result to the note at index tag.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity mActivity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GO_TO_DETAIL:
				// 这里需要修改adapter数据
				try {
					// Missing extras come back as -1 and are skipped, browse_count falls back to
					// the current count, and any exception leaves the list unchanged.
					int praised = data.getIntExtra("has_praised", -1);
					int praise_count = data.getIntExtra("review_count", -1);
					int browse_count = data.getIntExtra("browse_count",adapter.getItem(tag).getBrowse_count());
					if (praised != -1)
						adapter.getItem(tag).setHas_praised(praised);
					if (praise_count != -1)
						adapter.getItem(tag).setReview_count(praise_count);
					adapter.getItem(tag).setBrowse_count(browse_count);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			}
		} else if (resultCode == DELETE_CODE) {
			// A deleted note is dropped locally with no new request.
			travelNotesItems.remove(tag);
			adapter.notifyDataSetChanged();
		} else if(resultCode == ADD){
			// ADD refetches page 1 and replaces the whole list.
			page = 1;
			refreshFlag=-1;
			getHttpList();
		}
	}


}
