/*
 * Searches consulting experts across three categories and shows up to three hits per category on
 * one screen. On start it merges the three fragment lists into allList and runs MyFilter with an
 * empty prefix. MyFilter's publishResults sorts the entries by getUsrtype into searchOpinion,
 * searchLaw and searchService, then calls initData to redraw the sections. Each edit of the query
 * instead sends three server requests, for user types 5, 6 and 7, and each reply that still
 * matches the current text replaces one category list and redraws all sections. Tapping a row
 * opens the expert's resume, and a section's more button hands the query to
 * ConsultingSearchClassifyActivity.
 */
package com.fenvovan.hlj.ui.consulting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.consulting.ConsultingListAdapter;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.bean.consulting.ConsultingResponseBean;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingLawFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingOpinionFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingServiceFragment;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsultingSearchAllActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private MyFilter myFilter;
	/**
	 * Merged snapshot of the three fragments' static lists; MyFilter keeps a reference to this
	 * same list object, so clearing it here also empties the filter's source.
	 */
	List<ConsultingBean> allList = new ArrayList<ConsultingBean>();
	/**
	 * Per-category results that initData renders; publishResults fills them from the local filter
	 * and search(int) replaces them from server replies.
	 */
	List<ConsultingBean> searchOpinion = new ArrayList<ConsultingBean>();
	List<ConsultingBean> searchLaw = new ArrayList<ConsultingBean>();
	List<ConsultingBean> searchService = new ArrayList<ConsultingBean>();
	private TextView back;
	private EditText query;
	private ImageButton clear;
	private TextView noList;
	private LinearLayout llOpinion;
	private LinearLayout llLaw;
	private LinearLayout llService;
	private LinearLayout opinionMore;
	private LinearLayout lawMore;
	private LinearLayout serviceMore;
	private ListView lvOpinion;
	private ListView lvLaw;
	private ListView lvService;
	private Context context;
	/**
	 * Latest query text; each search(int) callback compares the term it captured against this to
	 * drop replies for older text.
	 */
	private String search = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_search_all_activity);
		context = this;
		allList.addAll(ConsultingOpinionFragment.opinionList);
		allList.addAll(ConsultingServiceFragment.serviceList);
		allList.addAll(ConsultingLawFragment.lawList);
		initView();
		initListener();
		// Filter.filter is asynchronous: performFiltering runs on a worker thread and
		// publishResults on the UI thread, so the first render comes after onCreate returns; the
		// empty prefix yields every merged entry.
		getFilter().filter("");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each of the three blocks shows its section only when it has results; with more than
		// three, only the first three go into the list and the more button appears, e.g. 5 hits
		// show rows 0 to 2 plus the button, while 2 hits show both rows and hide the button.
		if (searchOpinion.size() > 0 && searchOpinion != null) {
			llOpinion.setVisibility(View.VISIBLE);
			if (searchOpinion.size() > 3) {
				opinionMore.setVisibility(View.VISIBLE);
				List<ConsultingBean> newlist = new ArrayList<ConsultingBean>();
				for (int i = 0; i < 3; i++) {
					newlist.add(searchOpinion.get(i));
				}
				lvOpinion.setAdapter(new ConsultingListAdapter(this, newlist));
			} else {
				lvOpinion.setAdapter(new ConsultingListAdapter(this,
						searchOpinion));
				opinionMore.setVisibility(View.GONE);
			}
		} else {
			llOpinion.setVisibility(View.GONE);
		}
		// Resizes the list to the summed height of its rows so every row shows; it has to run
		// after setAdapter because it measures the adapter's current views.
		setListViewHeightBasedOnChildren(lvOpinion);
		if (searchLaw.size() > 0 && searchLaw != null) {
			llLaw.setVisibility(View.VISIBLE);
			if (searchLaw.size() > 3) {
				lawMore.setVisibility(View.VISIBLE);
				List<ConsultingBean> newlist = new ArrayList<ConsultingBean>();
				for (int i = 0; i < 3; i++) {
					newlist.add(searchLaw.get(i));
				}
				lvLaw.setAdapter(new ConsultingListAdapter(this, newlist));
			} else {
				lvLaw.setAdapter(new ConsultingListAdapter(this, searchLaw));
				lawMore.setVisibility(View.GONE);
			}
		} else {
			llLaw.setVisibility(View.GONE);
		}
		setListViewHeightBasedOnChildren(lvLaw);
		if (searchService.size() > 0 && searchService != null) {
			llService.setVisibility(View.VISIBLE);
			if (searchService.size() > 3) {
				serviceMore.setVisibility(View.VISIBLE);
				List<ConsultingBean> newlist = new ArrayList<ConsultingBean>();
				for (int i = 0; i < 3; i++) {
					newlist.add(searchService.get(i));
				}
				lvService.setAdapter(new ConsultingListAdapter(this, newlist));
			} else {
				lvService
						.setAdapter(new ConsultingListAdapter(this,
								searchService));
				serviceMore.setVisibility(View.GONE);
			}
		} else {
			llService.setVisibility(View.GONE);
		}
		setListViewHeightBasedOnChildren(lvService);
		// The no-results message appears only when all three categories are empty.
		if (searchOpinion.size() > 0 || searchLaw.size() > 0
				|| searchService.size() > 0) {
			noList.setVisibility(View.GONE);
		} else {
			noList.setText("没有搜索到符合的专家");
			noList.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (TextView) findViewById(R.id.title_back);
		query = (EditText) findViewById(R.id.query);
		clear = (ImageButton) findViewById(R.id.search_clear);
		llOpinion = (LinearLayout) findViewById(R.id.ll_opinion);
		llLaw = (LinearLayout) findViewById(R.id.ll_law);
		llService = (LinearLayout) findViewById(R.id.ll_service);
		opinionMore = (LinearLayout) findViewById(R.id.opinion_more);
		lawMore = (LinearLayout) findViewById(R.id.law_more);
		serviceMore = (LinearLayout) findViewById(R.id.service_more);
		lvOpinion = (ListView) findViewById(R.id.list_opinion);
		lvLaw = (ListView) findViewById(R.id.list_law);
		lvService = (ListView) findViewById(R.id.list_service);
		noList = (TextView) findViewById(R.id.no_search);
	}

	/**
	 * 初始化Listener
	 */
	private void initListener() {
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				if ("".equals(s.toString())) {
					clear.setVisibility(View.GONE);
				} else {
					clear.setVisibility(View.VISIBLE);
				}
				search = s.toString();
				// Empties the merged local list, which the filter shares, then asks the server for
				// each category; the replies arrive separately and each one redraws all three
				// sections.
				allList.clear();
				// The same type codes pick the target list in the callback: 5 opinion, 6 law, 7
				// service.
				search(5);
                search(6);
                search(7);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		lvOpinion.setOnItemClickListener(this);
		lvLaw.setOnItemClickListener(this);
		lvService.setOnItemClickListener(this);
		opinionMore.setOnClickListener(this);
		lawMore.setOnClickListener(this);
		serviceMore.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition reads from the list's own adapter, which for a truncated section is
		// the three-item copy, so the position matches the visible row.
		ConsultingBean user = (ConsultingBean) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		IntentUtil.startActivity(this, ConsultingResumeActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		// The bundle is only filled and used by the three more cases.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.search_clear:
			query.setText("");
			break;
		case R.id.opinion_more:
			// ConsultingSearchClassifyActivity maps this label back to user type 5, the law label
			// to 6 and any other label to 7.
			bundle.putString("identity", "意见领袖");
			// The current query text travels along so the category screen starts with the same
			// search.
			bundle.putString("searchText", query.getText().toString());
			IntentUtil.startActivity(context,
					ConsultingSearchClassifyActivity.class, bundle);
			break;
		case R.id.law_more:
			bundle.putString("identity", "法律咨询");
			bundle.putString("searchText", query.getText().toString());
			IntentUtil.startActivity(context,
					ConsultingSearchClassifyActivity.class, bundle);
			break;
		case R.id.service_more:
			bundle.putString("identity", "专业服务");
			bundle.putString("searchText", query.getText().toString());
			IntentUtil.startActivity(context,
					ConsultingSearchClassifyActivity.class, bundle);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public Filter getFilter() {
		// Created once, on first use, and bound to allList by reference.
		if (myFilter == null) {
			myFilter = new MyFilter(allList);
		}
		return myFilter;
	}

	/**
	 * Local name filter over the merged list; performFiltering collects matches off the UI thread
	 * and publishResults sorts them into the three category lists.
	 */
	private class MyFilter extends Filter {

		List<ConsultingBean> mOriginalList = null;

		public MyFilter(List<ConsultingBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalList == null) {
				mOriginalList = new ArrayList<ConsultingBean>();
			}
			// A null or empty prefix returns a copy of the full list.
			if (prefix == null || prefix.length() == 0) {
				// Copies allList, which is the same object as mOriginalList.
				List<ConsultingBean> copy = new ArrayList<ConsultingBean>(allList);
				results.values = copy;
				results.count = copy.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<ConsultingBean> newValues = new ArrayList<ConsultingBean>();

				for (int i = 0; i < count; i++) {
					final ConsultingBean user = mOriginalList.get(i);
					final String username = user.getName();

					// Matching is a case-sensitive substring test, not a true prefix test, e.g.
					// "ang" matches "Zhang Wei"; the per-word loop then checks each
					// space-separated part.
					if (username.contains(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].contains(prefixString)) {
								newValues.add(user);
								break;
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
			// Cleared first so each publish replaces the previous results instead of appending to
			// them.
			searchOpinion.clear();
			searchLaw.clear();
			searchService.clear();
			if (results.count <= 0) {
				noList.setVisibility(View.VISIBLE);
			} else {
				noList.setVisibility(View.GONE);
			}
			for (int i = 0; i < results.count; i++) {
				// Entries are routed by getUsrtype: 5 to opinion, 6 to law, every other value to
				// service, e.g. types [5, 7, 6, 9] give one opinion, one law and two service
				// entries.
				if (((List<ConsultingBean>) results.values).get(i).getUsrtype() == 5) {
					searchOpinion.add(((List<ConsultingBean>) results.values)
							.get(i));
				} else if (((List<ConsultingBean>) results.values).get(i)
						.getUsrtype() == 6) {
					searchLaw.add(((List<ConsultingBean>) results.values)
							.get(i));
				} else {
					searchService.add(((List<ConsultingBean>) results.values)
							.get(i));
				}
			}
			initData();
		}
	}

	/**
	 * 根据子项高度设置ListView的高度，使其完整显示
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// No adapter means nothing to measure, so the current height is kept.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Each row view is built without a recycled view and measured with spec 0, which is
		// UNSPECIFIED, so it reports its natural height.
		for (int i = 0; i < len; i++) { // listAdapter.getCount()
											// 返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// Height is the sum of the rows plus one divider between each pair, e.g. three 60 px rows
		// with a 2 px divider give 180 + 2 × 2 = 184 px.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		/**
		 * listView.getDividerHeight()获取子项间分隔符占用的高度 params.height最后得到整个ListView完整显示需要的高度
		 */
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}


    /**
     * Requests page 1 of one category for the current query; a reply that is still current
     * replaces that category's list and redraws through initData.
     */
    private void search(int usertype) {
		// The term is captured at send time so the callback can tell whether the text has changed
		// since.
		final String term = search;
		ConsultingApi.getConsultingList(context, usertype, 1, term,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						// A reply for a query that is no longer current is ignored.
						if (!term.equals(search)) {
							return;
						}
						// errorCode -1 marks a failed request; only the failure text is shown, and
						// the category lists keep their previous contents.
						if (errorCode != -1) {
							ConsultingResponseBean consultingResponse = FastJsonUtil
									.parseObject(response.toString(),
											ConsultingResponseBean.class);
							// A reply without a payload, or not marked successful, empties this
							// category so the section stops showing results for older text.
							if (consultingResponse.getResponse() != null
									&& consultingResponse.isSuccess()) {
								List<ConsultingBean> consultingList = consultingResponse
										.getResponse().getItem();
                                switch (usertype){
                                    case 5:
                                        searchOpinion.clear();
                                        searchOpinion.addAll(consultingList);
                                        break;
                                    case 6:
                                        searchLaw.clear();
                                        searchLaw.addAll(consultingList);
                                        break;
                                    case 7:
                                        searchService.clear();
                                        searchService.addAll(consultingList);
                                        break;
                                }
							} else {
                                switch (usertype){
                                    case 5:
                                        searchOpinion.clear();
                                        break;
                                    case 6:
                                        searchLaw.clear();
                                        break;
                                    case 7:
                                        searchService.clear();
                                        break;
                                }
							}
                            // Redraws all three sections, so each reply also re-renders the other
                            // two from their current lists.
                            initData();
						} else {
							noList.setText("获取数据失败");
							noList.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
