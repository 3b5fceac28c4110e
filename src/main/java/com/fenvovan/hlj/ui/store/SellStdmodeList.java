/*
 * Lists category names and returns the tapped one to the caller as a "stdmode" extra with
 * RESULT_OK. Names come from the "storePrdTag" extra and fill a SimpleAdapter over single-key
 * maps. When the "M" extra is present, the title becomes a service-type label and the screen asks
 * the server whether locally stored merchant tags need refreshing. If they do, the database and
 * the shown rows are replaced.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.db.store.StoreDBprdtagHelper;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SellStdmodeList extends Activity {
	private ListView stdmodeList;
	private LinearLayout backtl;
	private TextView text_type;
	private  Context context;
	private ArrayList<String> prdTagArr;
	private ListAdapter adpater;
	
	/**
	 * Backing rows of the adapter, each a map with the single key "stdmode"; it is changed in
	 * place and the adapter is then notified.
	 */
	private  List<Map<String,Object>> list= new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context=this;

		 // Must be read before initView, which builds the rows from it.
		 prdTagArr = (ArrayList<String>)getIntent().getSerializableExtra("storePrdTag");
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_sell_stdmode);
		initView();
		initOnClick();
		if (getIntent().getExtras().getString("M") != null) {
			text_type.setText("服务类型");
			if(prdTagArr!=null||prdTagArr.size()<=0){
				getMerchantTags();
			}
		}

	}
	// 更新获取商品类别
		private void getMerchantTags() {
			try {
				// Sends the merchant tags already in the local database; the callback decides from
				// the reply whether to refresh.
				StoreApi.getMerchantTags(this,
						StoreDBprdtagHelper.getInstance(this).getMerchantTags(),
						new IApiCallBack() {

							@Override
							public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
								try {
									// A refresh happens only when isNeed2updated is true and the
									// item array is non-empty. Any exception, such as a missing
									// key, is caught and logged, leaving the list as it was.
									if (response.getBoolean("isNeed2updated")) {
										List<StorePrdtagBean> prdTagList = null;
										if (response.getJSONObject("response").getJSONArray("item").length() > 0) {
											prdTagList = JSON.parseArray(response
													.getJSONObject("response").getJSONArray("item").toString(),
													StorePrdtagBean.class);
											if (prdTagList.size() > 0) {
												// Old rows are deleted before the insert so that the
												// database holds only the fresh set.
												StoreDBprdtagHelper.getInstance(context).deleteAllPrdtags();
											}
											StoreDBprdtagHelper.getInstance(context).insertStorePrdtagBean(prdTagList);
											// Rows are rebuilt from the database rather than from
											// the reply, so the list shows what was stored.
											List<StorePrdtagBean> tagList = StoreDBprdtagHelper.getInstance(context).getMerchantTags();
											if (tagList.size() > 0) {
												list.clear();
												for(int i=0;i<tagList.size();i++){
													Map<String,Object> map = new HashMap<String, Object>();
													map.put("stdmode", tagList.get(i).getValue());
													list.add(map);
												}
												((BaseAdapter)adpater).notifyDataSetChanged();
											}

										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	private void initOnClick(){
		backtl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private void initView(){
		
		text_type=(TextView)findViewById(R.id.text_type);
		stdmodeList=(ListView)findViewById(R.id.stdmode_list);
		backtl = (LinearLayout)findViewById(R.id.title_back);
	
		list.clear();
		for(int i=0;i<prdTagArr.size();i++){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("stdmode", prdTagArr.get(i).toString());
		list.add(map);
		}
		adpater=new SimpleAdapter(this, list, R.layout.store_sell_stdmode_item, new String[]{"stdmode"}, new int []{R.id.stdmode_item});
		stdmodeList.setAdapter(adpater);
		stdmodeList.setFocusable(false);
		stdmodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> ad, View v, int i,
					long id) {
				Intent intentStmode=new Intent();
				// The tap position indexes list directly, since the adapter shows the list in
				// order.
				String stdmode=list.get(i).get("stdmode").toString();
				intentStmode.putExtra("stdmode", stdmode);
				// RESULT_OK is needed because the caller ignores any other result code.
				setResult(RESULT_OK,intentStmode);	
				finish();
				
			}  	
		});
		
	}
	

}
