/*
 * Shows the wallet notices from WalletDBHelper.getListByWkId in a ListView, scrolled to the newest
 * entry at the bottom. Everything loads once in onCreate, and the back bar closes the screen.
 */
package com.fenvovan.hzd.ui.wallet.usedInChat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvovan.hlj.adapter.wallet.WalletNoticeListAdapter;
import com.fenvovan.hlj.bean.wallet.WalletNoticeBean;
import com.fenvovan.hlj.db.wallet.WalletDBHelper;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: WalletNoticeListActivity Function: 钱包通知列表
 */

public class WalletNoticeListActivity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private Context context;
    private WalletNoticeListAdapter adapter;
    private ListView listView;
    /**
     * Starts empty so the size check in initData has a list even if the database call throws
     * before assigning.
     */
    private List<WalletNoticeBean> list = new ArrayList<WalletNoticeBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallet_notice_list_activity);
        context = this;
        initView();
        initListener();

        initData();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        listView = (ListView) findViewById(R.id.wallet_notice_listview);
    }

    private void initListener() {
        back.setOnClickListener(this);
    }

    /* 加载数据到listview */
    private void initData() {
        try {
            list = WalletDBHelper.getInstance(context).getListByWkId();
            // Logs the first notice. On an empty list get(0) throws, and the catch logs "异常" while
            // the returned list is kept. The size check below then skips the adapter, leaving the
            // ListView without one.
            Log.i("list", list.get(0).toString() + " ");
        } catch (Exception e) {
            Log.i("list", "异常");
        }

        if ((list != null) && (list.size() > 0)) {
            adapter = new WalletNoticeListAdapter(context, list);

            listView.setAdapter(adapter);

            /* 让listView始终默认滚到最后一条信息 */
            listView.setSelection(list.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


}
