/*
 * Shows IllegalNoticeBean records as rows with a time, plate, date, act, code, area, points and
 * money, all taken from the bean. The ListView reads the same list object the caller passed in, so
 * the caller and remove() share it. remove() does not call notifyDataSetChanged, so the caller has
 * to do that afterwards. Rows are recycled, and each row keeps its ViewHolder in its tag.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.car.IllegalNoticeBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

public class IllegalNoticeListViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<IllegalNoticeBean> list;
	private View view;

	public IllegalNoticeListViewAdapter(Context context, List<IllegalNoticeBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids shift after remove().
		return arg0;
	}
	/**
	 * Removes by index from the shared list. An index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void remove(int position)
	{
		list.remove(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A fresh holder is built on every call but filled only when a row is inflated. For a
		// recycled row it is replaced by the one kept in the tag.
		ViewHolder holder = new ViewHolder();	
		view = convertView;		
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from XML are not applied
			// against the ListView.
			convertView = inflater.inflate(R.layout.illegal_notice_listview_layout, null);

			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.re_car_number = (TextView) convertView.findViewById(R.id.re_car_number);
			holder.re_data = (TextView) convertView.findViewById(R.id.re_data);
			holder.weizhang_cont = (TextView) convertView.findViewById(R.id.weizhang_cont);
			holder.weizhang_daima = (TextView) convertView.findViewById(R.id.weizhang_daima);
			holder.weizhang_didian = (TextView) convertView.findViewById(R.id.weizhang_didian);
			holder.koufen = (TextView) convertView.findViewById(R.id.koufen);
			holder.fakuan = (TextView) convertView.findViewById(R.id.fakuan);

			// Keeping the holder in the tag lets recycled rows skip the eight findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IllegalNoticeBean itembean = list.get(position);
		// The bean's time is handed to Date as milliseconds since the epoch, then formatted by
		// DateUtils.
		holder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(itembean.getTime())));
		holder.re_car_number.setText(itembean.getHphm());
		holder.re_data.setText(itembean.getDate());
		holder.weizhang_cont.setText(itembean.getAct());
		holder.weizhang_daima.setText(itembean.getCode());
		holder.weizhang_didian.setText(itembean.getArea());
		holder.koufen.setText(itembean.getFen());
		holder.fakuan.setText(itembean.getMoney());
		return convertView;
	}

	private static class ViewHolder {
		TextView notice_time;
		TextView re_car_number;
		TextView re_data;
		TextView weizhang_cont;
		TextView weizhang_daima;
		TextView weizhang_didian;
		TextView koufen;
		TextView fakuan;

	}
}
