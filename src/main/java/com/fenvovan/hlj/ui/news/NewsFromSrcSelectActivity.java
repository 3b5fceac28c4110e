/*
 * Lists the news sources for the category given in the "categary" extra. initData asks NewsApi for
 * the sources and, on success, replaces the list and installs a new adapter. Tapping a source
 * opens MyNewsListActivity with that category and source. The back button just closes the screen.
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

import com.alibaba.fastjson.JSONArray;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.adapter.news.NewsCategarySelectionDymanicAdapter;
import com.fenvovan.hlj.bean.news.NewsCateGary;
import com.fenvovan.hlj.http.news.NewsApi;
import com.fenvovan.hlj.hx.chatuidemo.activity.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFromSrcSelectActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private LinearLayout back_btn;
	private ListView listView;
    private String categary;
    private TextView text_type;
    private List<NewsCateGary> list=new ArrayList<>();
    private NewsCategarySelectionDymanicAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	context=this;
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.news_from_selection);
        // The start Intent must carry extras with a non-null "categary", because initData calls
        // equals on it.
        categary = this.getIntent().getExtras().getString("categary");
    	initView();
    	initData();
    	initListener();
    }
    private void initView(){
    	back_btn=(LinearLayout)findViewById(R.id.title_back);
    	listView = (ListView) findViewById(R.id.news_from_list);
    	text_type=(TextView)findViewById(R.id.text_type);
    }
    private void initData(){
        // An empty category sends no request, and the list stays without an adapter.
        if (!categary.equals("")) {
        	text_type.setText(categary);
            NewsApi.getNewsFromSrc(context, categary, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        // Both the transport error code and the body's "errorcode" of "00" must
                        // say success; otherwise nothing is shown.
                        if (errorCode != -1 && response.getString("errorcode").equals("00")) {
                            // The field is replaced, not filled in place. The click listener reads
                            // list when a tap happens, so it sees these parsed entries.
                            list = JSONArray.parseArray(response.getJSONObject("response").getJSONArray("item").toString(),
                                NewsCateGary.class);
                            // A new adapter is built for the new list object, because the adapter
                            // from any earlier load would still hold the old list.
                            adapter =
                                new NewsCategarySelectionDymanicAdapter(context, R.layout.news_from_selection_item, list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private void initListener(){
    	back_btn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // There is no header offset here, unlike the pull-to-refresh lists, so position is
                // used as is.
                bundle.putString("categary", list.get(position).getCategary());
                bundle.putString("fromSrc", list.get(position).getFromSrc());
                IntentUtil.startActivity(context, MyNewsListActivity.class, bundle);
            }
        });
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No result is set here, so a screen that started this one gets no reload signal from it.
		case R.id.title_back:
			finish();
			break;
		}
		
	}
}
