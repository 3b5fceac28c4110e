/*
 * Loads its list page by page from FaanzhiyinApi into the static list that the static adapter
 * wraps. Each item received is also written to the DistrictDBHelper cache, and that cache is read
 * back when the request reports no network. Pull-down reloads page 1, pull-up asks for the next
 * page, and onResume reloads page 1 once when another screen has set HASSEND. The first request
 * starts in onCreate, before any view exists, so the callback null-checks the list view and the
 * adapter.
 */
package com.fenvovan.hlj.ui.district;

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

import org.json.JSONObject;

/**
 * 法案指引的“购车”（type 2）列表，BillNewsFragment 的同类。list 与 adpater 由 FaanMoreSetting
 * 在删除后改动，allfalvlist 供 FaanSearchAllActivity 搜索。没有网络（errorCode -1）时显示缓存。
 */
public class BillFalvFragment extends Fragment {

	private static final int TYPE = 2;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	/** 始终是同一个对象，adpater 持有它 */
	public static List<FaanItemBean> list = new ArrayList<FaanItemBean>();
	/** 第一页的条目，供搜索 */
	public static List<FaanItemBean> allfalvlist = new ArrayList<FaanItemBean>();
	public static FaanzhiyinListViewAdapter adpater;
	/** ReleaseActivity / AlterFaan 发布或修改后置 true，onResume 时从第一页重新加载 */
	public static Boolean HASSEND = false;
	/**
	 * One-based number of the page last requested. Pull-up raises it before the request, and a
	 * failed or offline request lowers it again.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	public void initData() {
		FaanzhiyinApi.getFaan(getActivity(), BaseApplication.getAuser().getWkId(), TYPE, page,
				new IApiCallBack() {

					@Override
					public void onGetResult(String reuqestUrl, JSONObject response, int errorCode) {
						// The fragment may be detached by the time the reply arrives; without an
						// activity the toast and database calls below cannot run.
						if (getActivity() == null) {
							return;
						}
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}
						if (errorCode != -1) {/** 有网 **/
							FaanResponBean bean = null;
							// A parse failure leaves bean null and is handled as a failed page.
							// This includes a null response, whose toString call throws inside
							// this try.
							try {
								bean = FastJsonUtil.parseObject(response.toString(), FaanResponBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (bean == null || !bean.isSuccess() || bean.getResponse() == null) {
								// Undoes the pull-up increment. After a failure on page 4, page
								// returns to 3, so the next pull-up asks for 4 again.
								if (page > 1) {
									page--;
								}
								return;
							}
							List<FaanItemBean> items = bean.getResponse().getItem();
							// Page 1 clears the list and later pages append to it. The same list
							// object is kept so the adapter's reference stays valid.
							if (page == 1) {
								list.clear();
							}
							if (items != null) {
								list.addAll(items);
								for (FaanItemBean faan : items) {
									try {
										DistrictDBHelper.getInstance(getActivity()).insertDistrict(faan);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
							if (page == 1) {
								// The search copy is rebuilt only on page 1, so items from later
								// pages are not searchable.
								allfalvlist = new ArrayList<FaanItemBean>(list);
							}
							// A count of zero or less is taken as the end of the data.
							if (bean.getResponse().getCount() <= 0) {
								ToastUtil.showToast(getActivity(), "已经到底了！");
							}
						} else {
							// 离线：显示缓存
							if (page > 1) {
								page--;
							}
							// Offline, the cache replaces whatever was shown, and both the list
							// and the search copy receive all cached rows of this type.
							list.clear();
							try {
								List<FaanItemBean> cached = DistrictDBHelper.getInstance(getActivity()).getList(TYPE);
								if (cached != null) {
									list.addAll(cached);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
							allfalvlist = new ArrayList<FaanItemBean>(list);
						}
						if (adpater != null) {
							adpater.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across onCreateView calls and first detached from its old
		// parent, because Android throws when a view that still has a parent is added again.
		if (view == null) {
			view = inflater.inflate(R.layout.bill_news_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// A new adapter is made on every call but wraps the same static list. It replaces the
		// static reference used by the callback and by other screens.
		adpater = new FaanzhiyinListViewAdapter(getActivity(), list);
		pullToRefreshListView.setAdapter(adpater);
		// 下拉回到第一页，上拉加载下一页
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData();
			}
		});
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 与 BillNewsFragment 相同：详情页的内容取自这一行
				Bundle bundle = new Bundle();
				bundle.putString("title", text(arg1, R.id.news_list_text_title));
				bundle.putString("data", text(arg1, R.id.news_list_text_data));
				bundle.putString("cont", text(arg1, R.id.news_list_text_cont));
				bundle.putString("name", text(arg1, R.id.news_list_name));
				bundle.putString("id", text(arg1, R.id.news_list_id));
				bundle.putString("digest", text(arg1, R.id.news_list_digest));
				Intent intent = new Intent(getActivity(), FaanzhiyinXiangQing.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Reads the text of one child of the clicked row; each id passed must be a TextView in the row
	 * layout, or the cast fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so one publish causes only one reload.
		if (HASSEND) {
			HASSEND = false;
			page = 1;
			initData();
		}
	}
}
