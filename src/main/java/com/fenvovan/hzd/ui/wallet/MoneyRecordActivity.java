/*
 * Lists wallet transaction records page by page in a pull-to-refresh list. onCreate loads page 1;
 * pulling down reloads from page 1 and pulling up requests the next page, both through
 * moneyDetail. moneyDetail calls AppToPayApi.moneyDetailList and merges the parsed items into
 * detailList. The adapter is built over that same list, so changing it and calling
 * notifyDataSetChanged refreshes the rows.
 */
package com.fenvovan.hzd.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvovan.hlj.adapter.wallet.WalletDetailAdapter;
import com.fenvovan.hlj.bean.wallet.MoneyDetail;
import com.fenvovan.hlj.bean.wallet.MoneyDetailResponBean;
import com.fenvovan.hlj.http.pay.AppToPayApi;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoneyRecordActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private Context context;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private WalletDetailAdapter adapter;
    /**
     * The page most recently requested, starting at 1; moneyDetail lowers it again when a later
     * page fails, so the next pull-up asks for the same page.
     */
    private int page = 1;
    private Boolean isNeedSort = true;
    /**
     * Shared with the adapter by reference; only moneyDetail changes its contents.
     */
    private List<MoneyDetail> detailList = new ArrayList<MoneyDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_money_detail_layout);
        context = MoneyRecordActivity.this;
        initView();
        setListener();
        moneyDetail();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new WalletDetailAdapter(context, isNeedSort, detailList);
        listView.setAdapter(adapter);
    }

    private void setListener() {
        back.setOnClickListener(this);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        moneyDetail();
                    }

                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // page is raised before the request is made; a failed load lowers it
                        // again.
                        page++;
                        moneyDetail();
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }

    /**
     * Page 1 replaces the list and later pages append to it, so after pages 1 and 2 a pull-down
     * shows page 1 alone. A null item list leaves the rows as they were.
     */
    private void moneyDetail() {
        AppToPayApi.moneyDetailList(context, page, new IApiCallBack() {

            public void onGetResult(String requestUrl, JSONObject jsonObject,
                                    int errorCode) {
                if (errorCode != -1) {
                    try {
                        MoneyDetailResponBean baseses = FastJsonUtil.parseObject(jsonObject.toString(),
                                MoneyDetailResponBean.class);
                        if (baseses != null && baseses.isSuccess()) {

                            if (baseses.getResponse().getItem() != null
                                    && baseses.getResponse().getItem().size() >= 0) {

                                if (page == 1) {
                                    detailList.clear();
                                    detailList.addAll(baseses.getResponse().getItem());
                                } else {
                                    detailList.addAll(baseses.getResponse().getItem());
                                }

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Example: page 3 fails, page goes back to 2, and the next pull-up
                            // requests page 3 again; page 1 is never lowered.
                            if (page > 1) page--;
                            ToastUtil.showToast(context, "获取数据失败");
                        }
                    } catch (Exception e) {
                        if (page > 1) page--;
                        Log.i("AAAA", "数据异常");
                        ToastUtil.showToast(context, "获取数据失败");
                    }
                } else {
                    if (page > 1) page--;
                    ToastUtil.showToast(context, "获取数据失败");
                }
                // Reached after success and after every failure branch, so the refresh indicator
                // stops in each case.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
