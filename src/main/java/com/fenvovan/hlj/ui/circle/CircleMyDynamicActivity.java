/*
 * Shows one person's posts, picked by the "wkId" extra, in a pull-to-refresh list that borrows the
 * layout, adapter, parsing and constants of CircleMainActivity. onCreate only wires the views and
 * listeners, and the first request goes out from onResume. Pull-down and pull-up both call load,
 * in newest or older mode, and load keeps the posts list that the adapter reads in step with each
 * reply: newest replaces it and older appends to it.
 */
package com.fenvovan.hlj.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.http.district.FaanApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个人的动态（extra "wkId"：我的页、邻居资料页打开），行与邻里圈相同，点一条进详情。
 * 请求同邻里圈列表，type 1、objwkId 为此人。
 */
public class CircleMyDynamicActivity extends BaseActivity {
	private static final int TYPE_PERSON = 1;
	private final List<NeighborCircleBean> posts = new ArrayList<NeighborCircleBean>();
	private CircleMainActivity.PostAdapter adapter;
	private PullToRefreshListView listView;
	private TextView emptyTv;
	private String wkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_main_activity);
		wkId = getIntent().getStringExtra("wkId");
		// A missing extra leaves wkId null, so equals returns false and the title reads as someone
		// else's posts.
		boolean mine = BaseApplication.getAuser().getWkId().equals(wkId);
		((TextView) findViewById(R.id.tv_title)).setText(mine ? "我的动态" : "TA的动态");
		// The shared layout's publish button is hidden, since this page only lists posts.
		findViewById(R.id.tv_publish).setVisibility(View.GONE);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyTv = (TextView) findViewById(R.id.tv_empty);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new CircleMainActivity.PostAdapter(this, posts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(CircleMainActivity.GET_NEWEST);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(CircleMainActivity.GET_OLDER);
			}
		});
	}

	/** 回到本页（如在详情里删了动态）时重新取 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this call is both the first load and the
		// refresh after coming back from a detail page.
		load(CircleMainActivity.GET_NEWEST);
	}

	private void load(final int getType) {
		// Paging cursor: in GET_OLDER mode with ten posts shown, the tenth post's createTime is
		// sent. GET_NEWEST, or an empty list, sends 0.
		long time = getType == CircleMainActivity.GET_OLDER && !posts.isEmpty() ? posts.get(posts.size() - 1).getCreateTime() : 0;
		FaanApi.getMyNeighborCircleList(this, BaseApplication.getAuser().getWkId(), time, TYPE_PERSON,
				CircleMainActivity.ACTION_LIST, getType, wkId, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// Called before parsing so the spinner stops even when the reply fails.
						listView.onRefreshComplete();
						List<NeighborCircleBean> list = CircleMainActivity.parsePosts(CircleMyDynamicActivity.this,
								response, errorCode);
						// A null result from parsePosts ends the callback and leaves the shown
						// posts untouched.
						if (list == null) {
							return;
						}
						// A newest load replaces the list. An older load appends, and if it brings
						// nothing back the user is told the end is reached.
						if (getType == CircleMainActivity.GET_NEWEST) {
							posts.clear();
						} else if (list.isEmpty()) {
							ToastUtil.showToast(CircleMyDynamicActivity.this, "已经到底了！");
						}
						for (NeighborCircleBean bean : list) {
							CircleMainActivity.prepare(bean);
						}
						posts.addAll(list);
						adapter.notifyDataSetChanged();
						// The empty view shows only when no posts at all remain after the merge.
						emptyTv.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}
}
