/*
 * Shows the user's subscribed news categories as a paged pull-to-refresh list and caches them
 * locally. onCreate builds the views, loads page 1 and then wires the listeners. Each pull-down
 * resets page to 1, and each pull-up asks for the current page. A successful load merges the items
 * into the shared list and writes them to NewLinkInfoDBHelper. A failed request shows the cached
 * rows instead. Tapping a row opens MyNewsListActivity with that row's category and source. Adding
 * a category goes through NewsCategarySelectActivity, and the list reloads when that screen
 * returns result 1.
 */
package com.fenvovan.hlj.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.news.NewsCategaryListDymanicAdapter;
import com.fenvovan.hlj.bean.news.NewsLinkInfo;
import com.fenvovan.hlj.bean.news.NewsLinkInfoResponseBean;
import com.fenvovan.hlj.db.NewLinkInfoDBHelper;
import com.fenvovan.hlj.http.news.NewsApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyNewsCategaryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_btn, add_btn;
    private PullToRefreshListView commodityList;
    private ListView listView;
    private Context context;
    /**
     * The adapter, the loader and the click handler all share this list. It is changed in place,
     * so the adapter built in initView keeps seeing its contents.
     */
    private List<NewsLinkInfo> list = new ArrayList<>();
    private NewsCategaryListDymanicAdapter newsCategaryListAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 for a fresh load, and goes up by one
     * after each non-empty page. For example, it becomes 2 after the first load, so the next
     * pull-up asks for page 2.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_news_categary);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewsCategarySelectActivity sets result 1 when its back button is pressed. Reloading from
        // page 1 then replaces the whole list with the server's current set.
        if (resultCode == 1) {
            page = 1;
            initData();
        }
    }

    private void initView() {
        back_btn = (LinearLayout) findViewById(R.id.title_back);
        add_btn = (LinearLayout) findViewById(R.id.news_categary_add);
        commodityList = (PullToRefreshListView) findViewById(R.id.news_categary_list);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page); both are wired in
        // initListener.
        commodityList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = commodityList.getRefreshableView();
        newsCategaryListAdapter = new NewsCategaryListDymanicAdapter(context, R.layout.my_news_categary_item, list);
        listView.setAdapter(newsCategaryListAdapter);
    }

    private void initData() {
        NewsApi.getMyNewsCategary(context, page, new IApiCallBack() {
            @Override
            public void onGetResult(String urlString, JSONObject jsonObject, int errorCode) {
                if (errorCode != -1) {
                    NewsLinkInfoResponseBean resp = FastJsonUtil.parseObject(jsonObject.toString(), NewsLinkInfoResponseBean.class);
                    // A missing or empty response changes nothing and leaves page as it is, so the
                    // next pull-up asks for the same page again.
                    if (resp.getResponse() != null&&resp.getResponse().getCount()>0) {
                    	if(page==1){
                    		list.clear();
                    	}
                        list.addAll(list.size(), resp.getResponse().getItem());
                        page++;
                        newsCategaryListAdapter.notifyDataSetChanged();
                        // cache the loaded categories for offline use
                        if(list.size()>0){
                        	// This writes every item now in the list, not only the new page, so
                        	// earlier pages are passed to insertBean again on each load.
                        	for(NewsLinkInfo uItem:list){
                        		try {
									NewLinkInfoDBHelper.getInstance(context).insertBean(uItem);
								} catch (SQLException e) {
									e.printStackTrace();
								}
                        	}
                        }
                    }
                } else {
                	// request failed: fall back to the cached categories
                	list.clear();
                	// The cache replaces the whole list whatever page was asked for, and page is
                	// not changed on this path.
                	try {
						list.addAll(NewLinkInfoDBHelper.getInstance(context).getList());
					} catch (SQLException e) {
						e.printStackTrace();
					}
                	newsCategaryListAdapter.notifyDataSetChanged();
                }
                // This runs on every outcome, so the refresh indicator stops even when nothing was
                // loaded.
                commodityList.onRefreshComplete();
            }
        });
    }

    private void initListener() {
        back_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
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
                bundle.putString("categary", list.get(position - 1).getCategary());
                bundle.putString("fromSrc", list.get(position - 1).getFromSrc());
                IntentUtil.startActivity(context, MyNewsListActivity.class, bundle);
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
                // Uses request code 0. Only the result code is checked in onActivityResult.
                IntentUtil.startActivityForResult(context, NewsCategarySelectActivity.class, 0);
                break;
        }
    }

}
