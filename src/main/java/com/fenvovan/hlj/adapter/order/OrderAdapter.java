package com.fenvovan.hlj.adapter.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovan.hlj.bean.order.OrderBean;
import com.fenvovan.hlj.ui.me.order.OrderDetailActivity;
import com.fenvovan.hlj.ui.me.order.OrderEvaluationActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 我的订单：点一行看订单详情，按钮去评价（status 0）或看评价（status 1）
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<OrderBean> list;

	public OrderAdapter(Context context, List<OrderBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
		}
		final OrderBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.order_num_tv)).setText("订单号：" + bean.getOrderNum());
		((TextView) convertView.findViewById(R.id.car_num_tv)).setText("车牌号：" + bean.getCarNum());
		((TextView) convertView.findViewById(R.id.time_tv)).setText(bean.getTime());
		Button evaluation = (Button) convertView.findViewById(R.id.evaluation_btn);
		evaluation.setText(bean.getStatus() == 1 ? "查看评价" : "评价");
		evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("status", bean.getStatus());
				IntentUtil.startActivity(context, OrderEvaluationActivity.class, bundle);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("WHERE", "orderAdapter");
				IntentUtil.startActivity(context, OrderDetailActivity.class, bundle);
			}
		});
		return convertView;
	}
}
