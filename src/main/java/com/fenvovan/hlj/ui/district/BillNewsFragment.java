/*
 * Shows a paged, pull-to-refresh list of items fetched through FaanzhiyinApi.getFaan and saves
 * every fetched item through DistrictDBHelper. When a callback reports errorCode -1, it shows the
 * saved rows from getList(1) instead. initData fills the static list for the current page,
 * replacing it on page 1 and appending on later pages, and then setAdapter rebuilds or refreshes
 * the static adapter. getAllData sends the same request but stores the items in allnewsList.
 * Pull-down resets page to 1, pull-up increments it, and rollBackPage undoes the increment when a
 * load fails or returns a count of zero. list and adpater are static so FaanMoreSetting can remove
 * a deleted item and refresh the view.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.FaanzhiyinListViewAdapter;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.bean.district.FaanResponBean;
import com.fenvovan.hlj.db.DistrictDBHelper;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillNewsFragment extends Fragment {

	private View view;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Shared list shown by the adapter: on page 1 it is replaced by the list object the response
	 * bean returns, and on later pages items are appended to it.
	 */
	public static List<FaanItemBean> list = new ArrayList<FaanItemBean>();
	/**
	 * Filled only by getAllData, either from the response or from the database; nothing in this
	 * class reads it.
	 */
	public static List<FaanItemBean> allnewsList = new ArrayList<FaanItemBean>();
	/**
	 * Static so FaanMoreSetting can call notifyDataSetChanged after it removes an item from list.
	 */
	public static FaanzhiyinListViewAdapter adpater;
	/**
	 * When true, onResume resets to page 1 and reloads both lists; this class never changes it.
	 */
	public static  Boolean HASSEND = false;
	public static  Boolean first = true;
	/**
	 * One-based page number sent with each request: pull-up raises it before loading, and
	 * rollBackPage lowers it again if the load fails.
	 */
	private int page = 1;
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	public static FaanResponBean faanItemResponseBean;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		getAllData();
	}
	/**
	 * Page 1 replaces the list object, so the adapter must be rebuilt to point at it; later pages
	 * add items to the same object, so a notify is enough.
	 */
	private void setAdapter() {

		// A new adapter is built on page 1 or when none exists yet. Only on page 1 is it attached
		// to the view and the progress dialog closed.
		if (page == 1 || adpater == null) {
			adpater = new FaanzhiyinListViewAdapter(getActivity(), list);
		}
		if (page == 1) {
			adpater.notifyDataSetChanged();
			pullToRefreshListView.setAdapter(adpater);
			pullToRefreshListView.setFocusable(false);
			DialogUtil.closeProgressDialog();

		} else {
			adpater.notifyDataSetChanged();
		}
	}
	/**
	 * Keeps page at 1 or more. For example, pull-up moves page from 2 to 3; if page 3 returns a
	 * count of 0, page goes back to 2, so the next pull-up asks for page 3 again.
	 */
	private void rollBackPage() {
		if (page > 1) {
			page--;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			initData();
			break;
		default:
			break;
		}

	}
	

	public void initData() {
		FaanzhiyinApi.getFaan(getActivity(),
				BaseApplication.getAuser().getWkId(), 1, page,
				new IApiCallBack() {

					@Override
					public void onGetResult(String reuqestUrl,
							JSONObject response, int errorCode) {
						// Ends the pull animation before any outcome is handled, so it stops on
						// success, error and offline paths alike.
						pullToRefreshListView.onRefreshComplete();
			            if (errorCode!=-1) {/**有网**/
							try {
								// If the errorcode field is missing, this throws a JSONException,
								// which is caught below and rolls the page back.
								String responseCode = response
										.getString("errorcode");
								try {
									// Only "00" counts as success; any other code rolls the page
									// back and leaves the list unchanged.
									if ("00"
											.equals(responseCode)) {
										faanItemResponseBean = FastJsonUtil.parseObject(response.toString(),FaanResponBean.class);
										if (faanItemResponseBean!=null&&faanItemResponseBean.isSuccess()) {
											if (page==1) {
												list = faanItemResponseBean.getResponse().getItem();
											}else{
												list.addAll(faanItemResponseBean.getResponse().getItem());
											}
											if (list != null&&list.size()>0) {
												// Every item in list is written again on each load,
												// including items from earlier pages, not only the
												// new ones.
												for (final FaanItemBean faan : list) {
													try {
														DistrictDBHelper
																.getInstance(
																		getActivity())
																.insertDistrict(
															 faan);
													} catch (SQLException e) {
														e.printStackTrace();
													}
												}
											 // setAdapter runs only for a non-empty list, so an
											 // empty page-1 reply leaves the old adapter on
											 // screen.
											 setAdapter();
										   }
											 // A count of zero or less means there is no further
											 // page: the user sees a bottom-reached toast and the
											 // page number is restored.
											 if (faanItemResponseBean.getResponse().getCount()<=0) {
												  ToastUtil.showToast(getActivity(), "已经到底了！");
												  rollBackPage();
											}
											 
										}
									} else {
										rollBackPage();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									DialogUtil.closeProgressDialog();
									rollBackPage();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								rollBackPage();
							}
						} else {
                            // Offline: the list is cleared and refilled from the database's
                            // getList(1), and the page increment is undone.
                            list.clear();
							try {
								if (DistrictDBHelper.getInstance(getActivity())
										.getList(1) != null) {
									list.addAll(DistrictDBHelper.getInstance(getActivity())
											.getList(1));
								}
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							setAdapter();
							rollBackPage();
						}
					}
				});
	
	}
	
	
	/**
	 * Sends the same request as initData with the current page. It does not check errorcode, does
	 * not write to the database and does not touch the pull view, and any parsing exception is
	 * ignored.
	 */
	public void getAllData() {
		FaanzhiyinApi.getFaan(getActivity(),
				BaseApplication.getAuser().getWkId(), 1, page,
				new IApiCallBack() {

					@Override
					public void onGetResult(String reuqestUrl,
							JSONObject response, int errorCode) {
			            if (errorCode!=-1) {/**有网**/
							try {
								FaanResponBean faanItemResponseBean = FastJsonUtil.parseObject(response.toString(),FaanResponBean.class);
								if (faanItemResponseBean!=null&&faanItemResponseBean.isSuccess()) {
									allnewsList = faanItemResponseBean.getResponse().getItem();
								}
							}catch (Exception ex) {}
						} else {
							allnewsList.clear();
							try {
								if (DistrictDBHelper.getInstance(getActivity())
										.getList(1) != null) {
									allnewsList
											.addAll(DistrictDBHelper.getInstance(
													getActivity()).getList(1));
								}
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, and it is detached from its old parent first
		// because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.bill_news_layout, container,
					false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Jumps the list to row 20 before the next page is requested.
						pullToRefreshListView.getRefreshableView().setSelection(20);
						page++;
						initData();
					}
                     
				});

		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The detail screen gets its values from the tapped row's TextViews, not from the
				// bean in list.
				TextView tv_title = (TextView) arg1
						.findViewById(R.id.news_list_text_title);
				TextView tv_data = (TextView) arg1
						.findViewById(R.id.news_list_text_data);
				TextView tv_cont = (TextView) arg1
						.findViewById(R.id.news_list_text_cont);

				TextView tv_name = (TextView) arg1
						.findViewById(R.id.news_list_name);

				TextView tv_id = (TextView) arg1.findViewById(R.id.news_list_id);

				TextView tv_digest = (TextView) arg1
						.findViewById(R.id.news_list_digest);
				Intent intent = new Intent(getActivity(),
						FaanzhiyinXiangQing.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("title", tv_title.getText().toString());

				bundle.putString("data", tv_data.getText().toString());

				bundle.putString("cont", tv_cont.getText().toString());

				bundle.putString("name", tv_name.getText().toString());
				
				bundle.putString("id", tv_id.getText().toString());

				bundle.putString("digest", tv_digest.getText().toString());
				
				FaanItemBean faanitembean = list.get(arg2 -1);
				
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set from outside this class, this flag makes every resume restart from page 1 and reload
		// both lists.
		if (HASSEND) {
			page = 1;
			initData();
			getAllData();
		}
		
	}
	

}
