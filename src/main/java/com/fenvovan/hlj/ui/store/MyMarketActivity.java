/*
 * Shows a pageable, filterable list of store items created by the user whose id arrives in the
 * "wkId" intent extra, loading pages through StoreApi.getStoreList. Pulling down, changing the
 * filter text, or a child screen returning resultCode 1 or RESULT_OK resets page to 1 and reloads.
 * Pulling up requests the current page, which advances only after a successful response with a
 * positive count. Successful results are cached through MyStoreDBHelper, and a failed request
 * (errorCode -1) replaces the list with that cache. The shared list backs both the adapter and the
 * item click handler.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.MyMarketListViewAdapter;
import com.fenvovan.hlj.bean.store.MyStoreItemBean;
import com.fenvovan.hlj.bean.store.MyStoreItemResponseBean;
import com.fenvovan.hlj.db.store.MyStoreDBHelper;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.store.fragment.MyStoreDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的交易市场
 */
public class MyMarketActivity extends Activity implements View.OnClickListener {

    public int typeNum = 0;
    private LinearLayout titleBack;
    private LinearLayout titleSell;
    private Context context;
    private PullToRefreshListView commodityList;
    private MyMarketListViewAdapter adpater;
    /**
     * Sent with every list request; nothing here changes it from 0.
     */
    private int isCommunityOnly = 0;
    /**
     * Rows shown by the adapter and indexed by the click handler. It is cleared for page 1 and on
     * failure, and appended to for later pages.
     */
    List<MyStoreItemBean> list = new ArrayList<MyStoreItemBean>();

    private String wkId;
    /**
     * Filter parameters. When non-empty, initCommodityList uses this same map as the request map,
     * so creater, page and isCommunityOnly are written into it too.
     */
    private HashMap contentParams = new HashMap();
    private EditText filterKey;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_makert_activity);
        // Read before initView and initCommodityList. The sell button's visibility depends on it,
        // and loading is skipped when it is null or empty.
        wkId = getIntent().getStringExtra("wkId");
        initView();
        initCommodityList();
        initOnClickListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two checks match different values (1 and -1), so at most one reload runs per result.
        if (resultCode == 1) {
            page = 1;
            initCommodityList();
        }
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            initCommodityList();
        }

    }

    private void initView() {
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleSell = (LinearLayout) findViewById(R.id.title_sell);
        filterKey = (EditText) findViewById(R.id.filterKey);

        commodityList = (PullToRefreshListView) findViewById(R.id.commodity_list);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        commodityList.setMode(PullToRefreshBase.Mode.BOTH);
        commodityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initCommodityList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses page as left by the last response. If that response had count 0, the same
                // page is requested again.
                initCommodityList();
            }
        });
        filterKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // doFilterSearch then swaps contentParams for a fresh map holding only subject, so
                // this put is overwritten.
                contentParams.put("subject", s.toString());
                doFilterSearch();
            }
        });
        // The sell button is only shown when viewing the current user's own market
        if (null != wkId && BaseApplication.getAuser().getWkId().equals(wkId)) {
            titleSell.setVisibility(View.VISIBLE);
        } else {
            titleSell.setVisibility(View.GONE);
        }

        commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one for the pull-to-refresh header
                MyStoreItemBean store = list.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", store);
                // Only the creator opens the detail with request code 0, so that returning with a
                // matching result reloads the list. Other users open it without a result.
                if (BaseApplication.getAuser().getWkId().equals(store.getCreater())) {
	        		IntentUtil.startActivityForResult(context, MyStoreDetailActivity.class, 0, bundle);
	            }else {
	            	IntentUtil.startActivity(context, MyStoreDetailActivity.class, bundle);
				}
            }
        });
    }

    private void initCommodityList() {
        if (null != wkId && !"".equals(wkId)) {
            HashMap params = new HashMap();
            // params aliases contentParams here rather than copying it.
            if (contentParams.size() > 0) {
                params = contentParams;
            }
            params.put("creater", wkId);
            params.put("page", page);
            params.put("isCommunityOnly", isCommunityOnly);
            // Captures the page at request time, so the callback clears and advances based on the
            // page actually requested even if page changes meanwhile.
            final int requestPage = page;
            StoreApi.getStoreList(this, params, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    // -1 marks a failed request; any other code is parsed as a response.
                    if (errorCode != -1) {
                        try {
                            MyStoreItemResponseBean storeItemResponseBean = FastJsonUtil.parseObject(response.toString(), MyStoreItemResponseBean.class);
                            if (storeItemResponseBean != null && storeItemResponseBean.isSuccess()) {
                                // Page 1 replaces the rows; later pages append to them.
                                if (requestPage == 1) {
                                    list.clear();
                                }
                                list.addAll(storeItemResponseBean.getResponse().getItem());
                                if (null != list && list.size() > 0) {
                                    // Caches the whole accumulated list, not just this page.
                                    MyStoreDBHelper.getInstance(context).insertStoreItemBean(list);
                                    // A new adapter is built on every response, which resets the
                                    // scroll position. The next block restores it for appended
                                    // pages.
                                    adpater = new MyMarketListViewAdapter(context, list);
                                    commodityList.setAdapter(adpater);
                                    commodityList.setFocusable(false);
                                    adpater.notifyDataSetChanged();
                                    if (requestPage != 1) {
                                        // Jumps to the last row so the user sees where the
                                        // appended items begin.
                                        commodityList.getRefreshableView().setSelection(commodityList.getRefreshableView().getCount() - 1);
                                    }
                                }
                                // For example, a request for page 2 that returns count 5 sets page
                                // to 3. A count of 0 leaves page unchanged, so the next pull-up
                                // repeats the same request.
                                if (storeItemResponseBean.getResponse().getCount() > 0) {
                                    page = requestPage + 1;
                                }
                            }
                        } catch (Exception e) {
                            // Parse or cache errors are shown in a dialog. Page is not advanced,
                            // but the refresh indicator still completes below.
                            new AlertDialog.Builder(context).setMessage(e.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    } else {
                        // Request failed: fall back to the locally cached stores
                        list.clear();
                        try {
                            list.addAll(MyStoreDBHelper.getInstance(context).getMyStores(wkId));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        adpater = new MyMarketListViewAdapter(context, list);
                        commodityList.setAdapter(adpater);
                        commodityList.setFocusable(false);
                        adpater.notifyDataSetChanged();
                    }
                    // Runs on both success and failure so the pull indicator stops. When wkId is
                    // empty no request is made and this is never reached.
                    commodityList.onRefreshComplete();
                }
            });
        }
    }

    private void initOnClickListener() {
        titleBack.setOnClickListener(this);
        titleSell.setOnClickListener(this);
    }

    private void doFilterSearch() {
        // Clears the old rows immediately while the filtered first page loads.
        commodityList.setAdapter(null);
        HashMap params = new HashMap();
        // Stores the Editable itself rather than a String snapshot.
        params.put("subject", filterKey.getText());
        page = 1;
        contentParams = params;
        initCommodityList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_sell:
                // Request code 0 lets onActivityResult reload the list after selling.
                IntentUtil.startActivityForResult(this, SellActivity.class, 0);
                break;
            default:
                break;
        }
    }
}
