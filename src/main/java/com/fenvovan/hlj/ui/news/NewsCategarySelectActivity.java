/*
 * Offers a fixed set of five news categories, each with an icon, as a plain list. initData fills
 * the list once from a name-to-drawable map, and initListener handles taps and the back button.
 * Tapping a category opens NewsFromSrcSelectActivity for that category. Going back sets result 1,
 * which makes MyNewsCategaryActivity reload its subscriptions.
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

import com.fenvovan.hlj.adapter.news.NewsCategarySelectionDymanicAdapter;
import com.fenvovan.hlj.bean.news.NewsCateGary;
import com.fenvovan.hlj.hx.chatuidemo.activity.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsCategarySelectActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout back_btn;
    private ListView listView;
    private List<NewsCateGary> list = new ArrayList<>();
    private NewsCategarySelectionDymanicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_categary_selection);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is looked at, and the string list under "fromsrc" is read into a
        // local variable.
        if (resultCode == 1) {
            ArrayList<String> fromsrc = new ArrayList<>();
            fromsrc = data.getStringArrayListExtra("fromsrc");
        }
    }

    private void initView() {
        back_btn = (LinearLayout) findViewById(R.id.title_back);
        listView = (ListView) findViewById(R.id.news_categary_list);
        adapter = new NewsCategarySelectionDymanicAdapter(context, R.layout.news_categary_selection_item, list);
        listView.setAdapter(adapter);
    }

    private void initData() {
        // HashMap iteration order is not insertion order, so the five rows can appear in any
        // order.
        HashMap<String, Integer> categary = new HashMap<String, Integer>();
        categary.put("新闻", R.drawable.news_xinwen);
        categary.put("财经", R.drawable.news_caijing);
        categary.put("科技", R.drawable.news_keji);
        categary.put("体育", R.drawable.news_tiyu);
        categary.put("汽车", R.drawable.news_qiche);
        Iterator iter = categary.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            NewsCateGary newsCategary = new NewsCateGary();
            newsCategary.setCategary((String) entry.getKey());
            // The drawable resource id is stored as its decimal string, because the img field
            // takes text.
            newsCategary.setImg(String.valueOf((Integer) entry.getValue()));
            list.add(newsCategary);
        }
        // The list is filled after the adapter was created in initView, so the adapter must be
        // notified to show the rows.
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        back_btn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // A plain ListView has no header row, so position indexes the list directly.
                bundle.putString("categary", list.get(position).getCategary());
                IntentUtil.startActivity(context, NewsFromSrcSelectActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Result 1 is the signal MyNewsCategaryActivity uses to reload from page 1.
                setResult(1);
                finish();
                break;
        }
    }

}
