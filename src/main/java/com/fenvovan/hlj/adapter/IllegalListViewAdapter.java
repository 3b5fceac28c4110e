package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.car.IllegalItemBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 一辆车查到的违章记录（"GetCarIllegals" 的 item），一条一行；行布局与违章通知相同，不显示通知时间
 */
public class IllegalListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<IllegalItemBean> list;

	public IllegalListViewAdapter(Context context, List<IllegalItemBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.illegal_notice_listview_layout, parent, false);
			holder = new ViewHolder();
			convertView.findViewById(R.id.notice_time).setVisibility(View.GONE);
			holder.re_car_number = (TextView) convertView.findViewById(R.id.re_car_number);
			holder.re_data = (TextView) convertView.findViewById(R.id.re_data);
			holder.weizhang_cont = (TextView) convertView.findViewById(R.id.weizhang_cont);
			holder.weizhang_daima = (TextView) convertView.findViewById(R.id.weizhang_daima);
			holder.weizhang_didian = (TextView) convertView.findViewById(R.id.weizhang_didian);
			holder.koufen = (TextView) convertView.findViewById(R.id.koufen);
			holder.fakuan = (TextView) convertView.findViewById(R.id.fakuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IllegalItemBean bean = list.get(position);
		holder.re_car_number.setText(bean.getHphm());
		holder.re_data.setText(bean.getDate());
		holder.weizhang_cont.setText(bean.getAct());
		holder.weizhang_daima.setText(bean.getCode());
		holder.weizhang_didian.setText(bean.getArea());
		holder.koufen.setText(bean.getFen());
		holder.fakuan.setText(bean.getMoney());
		return convertView;
	}

	private static class ViewHolder {
		TextView re_car_number;
		TextView re_data;
		TextView weizhang_cont;
		TextView weizhang_daima;
		TextView weizhang_didian;
		TextView koufen;
		TextView fakuan;
	}
}
