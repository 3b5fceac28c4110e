/*
 * Lists the news items for one category and source, taken from the "categary" and "fromSrc"
 * extras. It pages results with pull-to-refresh. Pull-down restarts at page 1, pull-up fetches the
 * next page, and non-empty pages are appended to the shared list. Tapping an item opens
 * PublicWebViewActivity with that item's URL.
 */
package com.fenvovan.hlj.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.news.NewsCategaryListDymanicAdapter;
import com.fenvovan.hlj.bean.news.NewsLinkInfo;
import com.fenvovan.hlj.bean.news.NewsLinkInfoResponseBean;
import com.fenvovan.hlj.http.news.NewsApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.view.PublicWebViewActivity;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyNewsListActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back_btn, add_btn;
	private String categary;
	private String fromSrc;
	private PullToRefreshListView commodityList;
	private ListView listView;
	private Context context;
	private TextView news_page_tit;
	private List<NewsLinkInfo> list = new ArrayList<>();
	private NewsCategaryListDymanicAdapter newsListAdapter;
	/**
	 * Next page to fetch. It is reset to 1 on pull-down and goes up by one only after a non-empty
	 * page.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_news_categary);
		categary = getIntent().getStringExtra("categary");
		fromSrc = getIntent().getStringExtra("fromSrc");
		initView();
		initData();
		initListener();
	}

	private void initView() {
		back_btn = (LinearLayout) findViewById(R.id.title_back);
		add_btn = (LinearLayout) findViewById(R.id.news_categary_add);
		// The layout is shared with the category screen, and the add button is hidden here.
		add_btn.setVisibility(View.GONE);
		commodityList = (PullToRefreshListView) findViewById(R.id.news_categary_list);
		commodityList.setMode(PullToRefreshBase.Mode.BOTH);
		listView = commodityList.getRefreshableView();
		// Uses the same adapter class as the category screen, but with the news-list item layout
		// and an extra argument of 1.
		newsListAdapter = new NewsCategaryListDymanicAdapter(context, R.layout.my_news_list_item, list, 1);
		listView.setAdapter(newsListAdapter);
		news_page_tit=(TextView)findViewById(R.id.news_page_tit);
		// Title is the source, then the category. For example, fromSrc "X" and categary "Y" show
		// "X-Y".
		news_page_tit.setText(fromSrc+"-"+categary);
	}

	private void initData() {
		NewsApi.getNewsByCategary(context, categary, fromSrc, page, new IApiCallBack() {
			@Override
			public void onGetResult(String urlString, JSONObject jsonObject, int errorCode) {
				// On error the list stays as it is shown; this screen has no cache fallback.
				if (errorCode != -1) {
					NewsLinkInfoResponseBean resp = FastJsonUtil.parseObject(jsonObject.toString(), NewsLinkInfoResponseBean.class);
					// An empty page leaves both the list and page unchanged, so a later pull-up
					// asks for the same page.
					if (resp.getResponse() != null && resp.getResponse().getCount() > 0) {
						if (page == 1) {
							list.clear();
						}
						list.addAll(list.size(), resp.getResponse().getItem());
						page++;
						newsListAdapter.notifyDataSetChanged();
					}
				}
				// This runs on every outcome, so the refresh indicator always stops.
				commodityList.onRefreshComplete();
			}
		});
	}

	private void initListener() {
		back_btn.setOnClickListener(this);
		commodityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});
		commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position is offset by the pull-to-refresh header
				bundle.putString("url", list.get(position - 1).getUrl());
				IntentUtil.startActivity(context, PublicWebViewActivity.class, bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.news_categary_add:
			IntentUtil.startActivity(context, NewsCategarySelectActivity.class);
			break;
		}
	}
}
