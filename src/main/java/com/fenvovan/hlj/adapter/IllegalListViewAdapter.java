/*
 * Fills one row per IllegalItemBean, copying plate, date, act, code, area, points and fine into
 * seven TextViews exactly as the getters return them, with no formatting.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvovan.hlj.bean.car.IllegalItemBean;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 一辆车查到的违章记录（"GetCarIllegals" 的 item），一条一行；行布局与违章通知相同，不显示通知时间
 */
public class IllegalListViewAdapter extends CommonAdapter<IllegalItemBean> {

	public IllegalListViewAdapter(Context context, List<IllegalItemBean> list) {
		// The list is passed through as given; no empty-list replacement happens here.
		super(context, list, R.layout.illegal_notice_listview_layout);
	}

	@Override
	public void convert(ViewHolder helper, IllegalItemBean bean, int position) {
		// The time field is set GONE on every bind, and nothing in this adapter makes it visible
		// again.
		helper.getView(R.id.notice_time).setVisibility(View.GONE);
		((TextView) helper.getView(R.id.re_car_number)).setText(bean.getHphm());
		((TextView) helper.getView(R.id.re_data)).setText(bean.getDate());
		((TextView) helper.getView(R.id.weizhang_cont)).setText(bean.getAct());
		((TextView) helper.getView(R.id.weizhang_daima)).setText(bean.getCode());
		((TextView) helper.getView(R.id.weizhang_didian)).setText(bean.getArea());
		((TextView) helper.getView(R.id.koufen)).setText(bean.getFen());
		((TextView) helper.getView(R.id.fakuan)).setText(bean.getMoney());
	}
}
