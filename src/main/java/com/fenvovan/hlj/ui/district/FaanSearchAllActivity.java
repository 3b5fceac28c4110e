/*
 * Builds a search screen over items merged from BillNewsFragment.allnewsList and
 * BillFalvFragment.allfalvlist. onCreate copies both lists into allList and runs the filter once
 * with an empty string, which shows every item. Each later edit of the query box runs MyFilter
 * again. publishResults sorts the matches into newsList (type 1) and falvList (type 2), and
 * iniListData shows at most three of each, with a "more" row that opens FaanSecondSearchActivity
 * carrying the current query. Tapping a row opens FaanzhiyinXiangQing, and a RESULT_OK coming back
 * from any child screen closes this one.
 */
package com.fenvovan.hlj.ui.district;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.FaanzhiyinListViewAdapter;
import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hlj.bean.district.FaanResponBean;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 普法维护搜索界面
 */
public class FaanSearchAllActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/** 返回 **/
	private TextView back;
	/** 清除 **/
	private ImageButton clear;
	/** 查询框 **/
	private EditText query;
	/** 保养类 布局 **/
	private LinearLayout ll_news;
	/** 法律类 布局 **/
	private LinearLayout ll_law;
	/** 保养更多 **/
	private LinearLayout newsMore;
	/** 法律更多 **/
	private LinearLayout lawMore;
	/** 没有记录 **/
	private TextView noList;
	/** 保养类列表 **/
	private ListView list_news;
	/** 法律类列表 **/
	private ListView list_law;
	/** context **/
	private Context context;
	/** 过滤器 **/
	private MyFilter myFilter;
	/** 全部的List **/
	List<FaanItemBean> allList = new ArrayList<FaanItemBean>();

	/** 保养List **/
	List<FaanItemBean> newsList = new ArrayList<FaanItemBean>();
	/** 法律List **/
	List<FaanItemBean> falvList = new ArrayList<FaanItemBean>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faansearchactivity);
		context = this;

		// iniView must run before onClickListener, because the listeners are attached to the views
		// it looks up; the other order would hit null fields.
		iniView();
		onClickListener();

		// The static lists are copied once here, so later changes to them are not seen by this
		// screen.
		allList.addAll(BillNewsFragment.allnewsList);
		allList.addAll(BillFalvFragment.allfalvlist);

		// An empty constraint makes performFiltering return allList itself, so the screen opens
		// with every item grouped by type; the result arrives later through publishResults.
		getFilter().filter("");

	}

	/**
	 * Total reported by the server in intNewsListData; only the API callback assigns it.
	 */
	int count;

	/**
	 * Page counter for intNewsListData, starting at 1 and incremented after each request.
	 */
	int i = 1;

	List<FaanItemBean> AllnewsList = new ArrayList<FaanItemBean>();

	/**
	 * 获取news列表数据
	 */
	private void intNewsListData() {
		// Each pass sends a request for the user's wkId. The callback replaces AllnewsList when i
		// is 1 and appends for later values. The loop condition reads count, which only the
		// callback writes.
		do {
			FaanzhiyinApi.getFaan(context, BaseApplication.getAuser().getWkId(), 1, 1, new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl,
								JSONObject response, int errorCode) {
							try {
								// An errorCode of -1 skips parsing entirely; any exception in the
								// block is caught and dropped, so count keeps its previous value.
								if (errorCode != -1) {
									FaanResponBean faanItemResponseBean = FastJsonUtil
											.parseObject(response.toString(),
													FaanResponBean.class);
									if (faanItemResponseBean != null
											&& faanItemResponseBean.isSuccess()) {
										if (i == 1) {
											AllnewsList = faanItemResponseBean
													.getResponse().getItem();
										} else {
											AllnewsList
													.addAll(faanItemResponseBean
															.getResponse()
															.getItem());
										}
									}
									count = faanItemResponseBean.getResponse()
											.getCount();
								}
							} catch (Exception e) {

							}
						}
					});
			i++;
		} while (count <= 0);
	}

	/**
	 * 初始化列表数据
	 */
	private void iniListData() {
		// 保养Adapter的设置
		if (newsList.size() > 0 && newsList != null) {
			ll_news.setVisibility(View.VISIBLE);
			// With more than three matches, only the first three go into a new list and the more
			// row is shown; for example, 5 matches show rows 0 to 2.
			if (newsList.size() > 3) {
				// 显示更多布局
				newsMore.setVisibility(View.VISIBLE);
				List<FaanItemBean> newlist = new ArrayList<FaanItemBean>();
				for (int i = 0; i < 3; i++) {
					newlist.add(newsList.get(i));
				}
				list_news.setAdapter(new FaanzhiyinListViewAdapter(this, newlist));
			} else {
				list_news.setAdapter(new FaanzhiyinListViewAdapter(
						this, newsList));
				newsMore.setVisibility(View.GONE);
			}

			// The height is set to the sum of the row heights, so the list shows all of its rows
			// at full size instead of scrolling inside its own bounds.
			setListViewHeightBasedOnChildren(list_news);
		} else {
			ll_news.setVisibility(View.GONE);
		}

		// 法律法规Adapter的设置
		if (falvList.size() > 0 && falvList != null) {
			ll_law.setVisibility(View.VISIBLE);
			if (falvList.size() > 3) {
				// 显示更多布局
				lawMore.setVisibility(View.VISIBLE);
				List<FaanItemBean> newlist = new ArrayList<FaanItemBean>();
				for (int i = 0; i < 3; i++) {
					newlist.add(falvList.get(i));
				}
				list_law.setAdapter(new FaanzhiyinListViewAdapter(this, newlist));
			} else {
				list_law.setAdapter(new FaanzhiyinListViewAdapter(
						this, falvList));
				lawMore.setVisibility(View.GONE);
			}
			setListViewHeightBasedOnChildren(list_law);
		} else {
			ll_law.setVisibility(View.GONE);
		}

	}

	/**
	 * 单击事件监听
	 */
	private void onClickListener() {
		// 头部布局
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		// 更多事件
		newsMore.setOnClickListener(this);
		lawMore.setOnClickListener(this);

		// Every keystroke refilters; the clear button is visible only while the query is
		// non-empty.
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 过滤数据
				getFilter().filter(s);
				if ("".equals(s.toString())) {
					clear.setVisibility(View.GONE);
				} else {
					clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// listview条目的点击事件
		list_news.setOnItemClickListener(this);
		list_law.setOnItemClickListener(this);
	}

	/**
	 * listview条目的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The details are read back from the tapped row's TextViews, not from the list data, so
		// the adapter's row layout must contain every one of these ids.
		TextView title = (TextView) view.findViewById(R.id.news_list_text_title);
		TextView data = (TextView) view.findViewById(R.id.news_list_text_data);
		TextView time = (TextView) view.findViewById(R.id.news_list_text_time);
		TextView cont = (TextView) view.findViewById(R.id.news_list_text_cont);
		TextView name = (TextView) view.findViewById(R.id.news_list_name);
		TextView id2 = (TextView) view.findViewById(R.id.news_list_id);
		TextView digest2 = (TextView) view.findViewById(R.id.news_list_digest);
		Intent intent = new Intent(this, FaanzhiyinXiangQing.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title.getText().toString());
		bundle.putString("data", data.getText().toString());
		bundle.putString("time", time.getText().toString());
		bundle.putString("cont", cont.getText().toString());
		bundle.putString("name", name.getText().toString());
		bundle.putString("id", id2.getText().toString());
		bundle.putString("digest", digest2.getText().toString());
		// Marks the detail screen as opened from this combined search; FaanSecondSearchActivity
		// does not set this key.
		bundle.putString("isSearchAll", "YES");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * 初始化布局
	 */
	private void iniView() {
		// 没有搜索到内容
		noList = (TextView) findViewById(R.id.no_search);
		// 头部布局
		back = (TextView) findViewById(R.id.title_back);
		query = (EditText) findViewById(R.id.query);
		clear = (ImageButton) findViewById(R.id.search_clear);
		// 保养法规和法律法规的ListView隐藏和显示
		ll_news = (LinearLayout) findViewById(R.id.ll_news);
		ll_law = (LinearLayout) findViewById(R.id.ll_law);
		// 更多布局
		newsMore = (LinearLayout) findViewById(R.id.news_more);
		lawMore = (LinearLayout) findViewById(R.id.law_more);
		// 保养法规和法律法规ListView列表
		list_news = (ListView) findViewById(R.id.list_news);
		list_law = (ListView) findViewById(R.id.list_law);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按键事件
		case R.id.title_back:
			finish();
			break;
		case R.id.search_clear:
			query.setText("");
			break;

		// 更多按钮，显示更多法律法规
		case R.id.law_more:
			// The law more row sends digest 购车; FaanSecondSearchActivity loads the falv list for
			// any digest other than 保养.
			Intent intent2 = new Intent(this, FaanSecondSearchActivity.class);
			Bundle lawbundle = new Bundle();
			lawbundle.putString("digest", "购车");
			lawbundle.putString("searchText", query.getText().toString());
			intent2.putExtras(lawbundle);
			startActivityForResult(intent2, 2);
			break;
		// 更多按钮，显示更多保养
		case R.id.news_more:
			// The news more row sends digest 保养, which makes the second screen load
			// BillNewsFragment.allnewsList.
			Intent intent = new Intent(this, FaanSecondSearchActivity.class);
			Bundle newsbundle = new Bundle();
			newsbundle.putString("digest", "保养");
			newsbundle.putString("searchText", query.getText().toString());
			intent.putExtras(newsbundle);
			startActivityForResult(intent, 1);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 自定义过滤器
	 */
	private class MyFilter extends Filter {

		/**
		 * getFilter passes allList here, so both branches of performFiltering read the same list
		 * object.
		 */
		List<FaanItemBean> mOriginalList = null;

		public MyFilter(List<FaanItemBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized Filter.FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<FaanItemBean>();
			}
			// For an empty prefix, allList itself is returned rather than a copy; publishResults
			// only reads it.
			if (prefix == null || prefix.length() == 0) {
				// if the search prefix is null or its length is 0, we return the whole list
				results.values = allList;
				results.count = allList.size();
			} else {
				String prefixString = prefix.toString();// the search prefix
				final int count = mOriginalList.size();
				final ArrayList<FaanItemBean> newValues = new ArrayList<FaanItemBean>();
				for (int i = 0; i < count; i++) {
					FaanItemBean item = mOriginalList.get(i);
					// match the subject, or any of its blank-separated words
					String title = item.getSubjects();
					// Plain case-sensitive substring test on getSubjects(); for example, prefix
					// "ab" matches the subject "xabc".
					if (title.contains(prefixString)) {
						newValues.add(item);
					} else {
						final String[] words = title.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(item);
								break;// one matching word is enough, the rest need not be checked
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// Both type lists are emptied before the new results are spread over them; items whose
			// type is neither 1 nor 2 are dropped. For example, types [1,2,3,1] give two news rows
			// and one law row.
			newsList.clear();
			falvList.clear();
			if (results.count <= 0) {
				noList.setVisibility(View.VISIBLE);
			} else {
				noList.setVisibility(View.GONE);
			}
			for (int i = 0; i < results.count; i++) {
				if (((List<FaanItemBean>) results.values).get(i).getType() == 1) {
					newsList.add(((List<FaanItemBean>) results.values).get(i));
				} else if (((List<FaanItemBean>) results.values).get(i)
						.getType() == 2) {
					falvList.add(((List<FaanItemBean>) results.values).get(i));
				}
			}
			// Rebuilds both adapters and their sizes from the lists just filled.
			iniListData();

		}

	}

	/**
	 * 获取过滤器
	 */
	public Filter getFilter() {
		// Created once and reused, always bound to allList.
		if (myFilter == null) {
			myFilter = new MyFilter(allList);
		}

		return myFilter;
	}

	/**
	 * Listview 更改高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider sits between each pair of rows; for example, 3 rows of 100 px with a 2 px
		// divider give 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so RESULT_OK from the detail screen or from
		// FaanSecondSearchActivity closes this screen whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}

}
