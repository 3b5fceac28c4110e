/*
 * Lists the user's saved places, loading them from a local database on every resume and from a
 * server request at creation and after AddPlaceActivity returns RESULT_OK. Each fetch that returns
 * items stores those places in the database and swaps in a new adapter over the returned list. The
 * title extra decides the mode: only one specific title is shown in the header and turns a row tap
 * into returning that row's placeId to the caller and closing the screen.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.MyPlaceListViewAdapter;
import com.fenvovan.hlj.bean.place.MyPlaceItemBean;
import com.fenvovan.hlj.bean.place.MyPlaceResponBean;
import com.fenvovan.hlj.db.MyPlaceDBHelper;
import com.fenvovan.hlj.http.myplace.MyPlaceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyPlaceActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private TextView title_tv;
	private ImageView add;
	private MyPlaceListViewAdapter adapter;
	private ListView listView;
	public String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_place_activity);
		context = this;

		// A missing extra makes getStringExtra return null, so title becomes null rather than the
		// empty string, and the equals check and the adapter then receive null.
		try {
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
		}

		// Views must be found before setListener attaches listeners to them and before the fetch
		// callback uses listView.
		iniView();
		setListener();
		iniData();
	}

	/**
	 * 获取常用地址（配送地址）
	 */
	private void iniData() {
		MyPlaceApi.GetPlaceList(MyPlaceActivity.this, BaseApplication
				.getAuser().getWkId(),new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						// -1 is treated as a failed request; any exception while parsing or
						// handling the response shows a failure toast instead.
						if (errorCode != -1) {
							
							
							try {
								MyPlaceResponBean responbean = FastJsonUtil.parseObject(
										response.toString(),MyPlaceResponBean.class);

					
							if (responbean != null
									&& responbean.isSuccess()) {
								// When items are returned, list refers to the response's list, and
								// the new adapter shares it. A later onResume refills that same
								// object, so notifyDataSetChanged still reaches the shown rows.
								List<MyPlaceItemBean> items = responbean.getResponse().getItem();
								// A null or empty item list leaves the list, the current adapter
								// and the database untouched.
								if (items != null && items.size() > 0) {
									list = items;
									// 地址插入数据库
									for (MyPlaceItemBean uPlace : list) {

										try {
											MyPlaceDBHelper.getInstance(context)
													.insertPlace(uPlace);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}

									adapter = new MyPlaceListViewAdapter(
											MyPlaceActivity.this, list, title);
									listView.setAdapter(adapter);

								}
							}
						} catch (Exception e) {
							ToastUtil.showToast(MyPlaceActivity.this, "获取失败"); 
						}

					}else{
						
						ToastUtil.showToast(MyPlaceActivity.this,getString(R.string.fail_access)); 
						
					}
					}
					});
			}

	private void setListener() {
		// 设置监听事件
		back.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	private void iniView() {
		// 绑定控件
		add = (ImageView) findViewById(R.id.add_place);
		back = (LinearLayout) findViewById(R.id.ll_back);
		listView = (ListView) findViewById(R.id.listView);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// 只有等于"选择配送地址"才启用点击回传
		if ("选择配送地址".equals(title)) {
			title_tv.setText(title);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// 把所点地址的id传回
					TextView place_tv = (TextView) arg1
							.findViewById(R.id.placeId);

					// The returned id is whatever text the adapter put in the row's placeId view,
					// so that view must be filled for the caller to get a usable id.
					String placeId = place_tv.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("placeId", placeId);
					// The caller receives RESULT_OK with a placeId extra, and finish closes this
					// picker right away.
					setResult(RESULT_OK, intent);
					finish();

				}
			});

		}

	}

	private List<MyPlaceItemBean> list = new ArrayList<MyPlaceItemBean>();
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onResume() {
		super.onResume();

		// list is cleared and refilled in place rather than replaced, because the adapter holds
		// this same object; a database error leaves it empty.
		list.clear();
		try {
			list.addAll(MyPlaceDBHelper.getInstance(context).getListByWkId());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The first resume builds the adapter, and later resumes only notify it.
		if (null == adapter) {
			adapter = new MyPlaceListViewAdapter(context, list, title);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	// 监听事件的内容
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			/**
			 * 左侧点击事件，返回
			 */
			finish();
			break;
		case R.id.add_place:
			/**
			 * 右侧点击事件，增加地点
			 */
			// 使用startForResult方法强制更新
			IntentUtil.startActivityForResult(this, AddPlaceActivity.class, 1);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from a started activity triggers a new fetch; a cancelled add leaves the
		// list loaded from the database as it is.
		switch (resultCode) {
		case RESULT_OK:
			// 强制更新
			iniData();
			break;
		}

	}

}
