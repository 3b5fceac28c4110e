/*
 * Lists the user's orders through OrderAdapter, and the back row closes the screen. The list is
 * built in code from two fixed orders rather than loaded by a request.
 */
package com.fenvovan.hlj.ui.me.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvovan.hlj.adapter.order.OrderAdapter;
import com.fenvovan.hlj.bean.order.OrderBean;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLl;

	private ListView listView;

	private OrderAdapter adapter;
	/**
	 * Owned by this screen and handed to the adapter, which receives the orders in insertion
	 * order.
	 */
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		context = this;
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		listView = (ListView) findViewById(R.id.list);
	}

	private void initListener() {
		backLl.setOnClickListener(this);
	}

	private void initData() {
		// The two orders carry status 0 and 1, so each status value appears once on screen.
		OrderBean orderBean0 = new OrderBean();
		orderBean0.setOrderNum("000001");
		orderBean0.setCarNum("粤N123456");
		orderBean0.setTime("2016-09-10");
		orderBean0.setStatus(0);
		OrderBean orderBean1 = new OrderBean();
		orderBean1.setOrderNum("000002");
		orderBean1.setCarNum("粤N654321");
		orderBean1.setTime("2016-10-09");
		orderBean1.setStatus(1);
		list.add(orderBean0);
		list.add(orderBean1);
		// context is assigned in initView, so initView must run before this method.
		adapter = new OrderAdapter(context, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}
