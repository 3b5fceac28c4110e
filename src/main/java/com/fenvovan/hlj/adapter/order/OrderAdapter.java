/*
 * Binds the order number, plate and time, and sets the button label from the status. Each bind
 * attaches two listeners: the button opens OrderEvaluationActivity with the status, and the whole
 * row opens OrderDetailActivity with "WHERE" set to "orderAdapter".
 */
package com.fenvovan.hlj.adapter.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovan.hlj.bean.order.OrderBean;
import com.fenvovan.hlj.ui.me.order.OrderDetailActivity;
import com.fenvovan.hlj.ui.me.order.OrderEvaluationActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 我的订单：点一行看订单详情，按钮去评价（status 0）或看评价（status 1）
 */
public class OrderAdapter extends CommonAdapter<OrderBean> {

	public OrderAdapter(Context context, List<OrderBean> list) {
		super(context, list, R.layout.order_item);
	}

	@Override
	public void convert(ViewHolder helper, final OrderBean bean, int position) {
		((TextView) helper.getView(R.id.order_num_tv)).setText("订单号：" + bean.getOrderNum());
		((TextView) helper.getView(R.id.car_num_tv)).setText("车牌号：" + bean.getCarNum());
		((TextView) helper.getView(R.id.time_tv)).setText(bean.getTime());
		Button evaluation = (Button) helper.getView(R.id.evaluation_btn);
		// Only status 1 gives 查看评价; any other value, not just 0, shows 评价.
		evaluation.setText(bean.getStatus() == 1 ? "查看评价" : "评价");
		// Both listeners are replaced on every bind and capture the final bean, so a reused row
		// acts on the order it currently shows.
		evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("status", bean.getStatus());
				IntentUtil.startActivity(mContext, OrderEvaluationActivity.class, bundle);
			}
		});
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("WHERE", "orderAdapter");
				IntentUtil.startActivity(mContext, OrderDetailActivity.class, bundle);
			}
		});
	}
}
