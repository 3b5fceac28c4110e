/*
 * Shows one category of expert search results with paging. The category label and starting query
 * come from the intent extras, and the label picks user type 5, 6 or 7. onCreate runs the first
 * search itself. search() sends the current text and page to the server; a current reply fills or
 * extends dataList, which the adapter set once in initView displays, and advances page. Editing
 * the query resets to page 1, and pulling up at the list's end asks for the next page.
 */
package com.fenvovan.hlj.ui.consulting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.consulting.ConsultingListAdapter;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.bean.consulting.ConsultingResponseBean;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingLawFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingOpinionFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingServiceFragment;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsultingSearchClassifyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	List<ConsultingBean> list = new ArrayList<ConsultingBean>();
	/**
	 * Rows shown by adapter; a page 1 reply replaces them and later pages append.
	 */
	List<ConsultingBean> dataList = new ArrayList<ConsultingBean>();
	private InputMethodManager inputMethodManager;
	private TextView back;
	private EditText query;
	private ImageButton clear;
	private TextView noList;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	private ConsultingListAdapter adapter;
	private String identity;
	private TextView classify;
	private int usertype;
	private ProgressDialog dialog;
	/**
	 * Next page to request; it advances only when a reply brings rows, so an empty page is
	 * requested again on the next pull.
	 */
	private int page = 1;
	private Context context;
	private String search = "";
	/** Counts search requests; only the reply to the latest one is applied. */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_search_classify_activity);
		context = this;
		// getExtras() must be non-null and carry both keys, or these toString calls throw.
		identity = getIntent().getExtras().get("identity").toString();
		search = getIntent().getExtras().get("searchText").toString();
		// Any label other than the two checked falls through to user type 7.
		if ("意见领袖".equals(identity)) {
			usertype = 5;
			list.addAll(ConsultingOpinionFragment.opinionList);
		} else if ("法律咨询".equals(identity)) {
			usertype = 6;
			list.addAll(ConsultingLawFragment.lawList);
		} else {
			usertype = 7;
			list.addAll(ConsultingServiceFragment.serviceList);
		}
		// initView sets the query text before initListener adds the watcher, so that setText sends
		// no request and the search() call here makes the first load.
		initView();
		search();
		initListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (TextView) findViewById(R.id.title_back);
		query = (EditText) findViewById(R.id.query);
		clear = (ImageButton) findViewById(R.id.search_clear);
		noList = (TextView) findViewById(R.id.no_search);
		classify = (TextView) findViewById(R.id.tv_classify);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Only pulling from the list's end is enabled, so the pull-up callback below is the one
		// that loads more.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = mPullToRefreshListView.getRefreshableView();
		classify.setText(identity);
		query.setText(search);
        adapter = new ConsultingListAdapter(this, dataList);
		initData();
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
				// A changed term restarts paging so the reply replaces dataList instead of
				// appending to it.
				page = 1;
				search();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		listView.setOnItemClickListener(this);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Uses the page advanced by the last reply that had rows.
						search();
					}
				});
		query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConsultingBean user = (ConsultingBean) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		IntentUtil.startActivity(this, ConsultingResumeActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.search_clear:
			// Emptying the box goes through the watcher, which searches page 1 with an empty term.
			query.setText("");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void search() {
		// Each call takes a new number; a reply whose number is no longer the latest is dropped,
		// e.g. seq 3 from a pull-up overtaken by seq 4 from typing.
		final int seq = ++requestSeq;
		ConsultingApi.getConsultingList(context, usertype, page, search,
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (seq != requestSeq) {
							return;
						}
						if (errorCode != -1) {
							ConsultingResponseBean consultingResponse = FastJsonUtil
									.parseObject(response.toString(),
											ConsultingResponseBean.class);
							if (consultingResponse.getResponse() != null
									&& consultingResponse.isSuccess()) {
								List<ConsultingBean> consultingList = consultingResponse
										.getResponse().getItem();
								if (consultingList != null
										&& consultingList.size() > 0) {
									// Page 1 replaces the rows and later pages append; either way
									// page moves on, e.g. page 1 with 10 rows leaves page 2 for
									// the next pull.
									if (page == 1) {
										dataList.clear();
										dataList.addAll(consultingList);
										page++;
									} else {
										dataList.addAll(consultingList);
										page++;
									}
								} else {
									// An empty page 1 clears old rows so no stale results remain;
									// an empty later page keeps the rows and only reports that
									// there is no more.
									if (page == 1) {
										dataList.clear();
										ToastUtil.showToast(context, "没有符合的数据");
									} else {
										ToastUtil.showToast(context, "没有更多数据");
									}
								}
							} else {
                                if (page == 1) {
                                    dataList.clear();
                                    ToastUtil.showToast(context, "没有符合的数据");
                                } else {
                                    ToastUtil.showToast(context, "没有更多数据");
                                }
                            }
                            // One notify after every branch so the list reflects whatever dataList
                            // now holds.
                            adapter.notifyDataSetChanged();
						} else {
							// On failure dataList and page stay unchanged, so the next pull asks
							// for the same page again.
							ToastUtil.showToast(context,
									getString(R.string.fail_access));
						}
						// Runs on every applied reply, errors included, so the pull-up indicator
						// stops.
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}
}
