/*
 * Binds meeting-minutes entries to rows that show the title, place, attendee count and creation
 * date. getView inflates a row once, caches its four text views in a ViewHolder kept as the view's
 * tag, and refills them from the item at each position.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.MeetingMinutesBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

/**
 * 会议纪要列表适配器
 *
 */
public class MeetingMinutesListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<MeetingMinutesBean> list;

	public MeetingMinutesListAdapter(Context context, List<MeetingMinutesBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MeetingMinutesBean getItem(int position) {
		// There is no null check; the list view asks only for positions below getCount, and
		// getCount is 0 for a null list.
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
			convertView = inflater.inflate(R.layout.meeting_minutes_list_items, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.meeting_minutes_list_items_content);
			holder.address = (TextView) convertView.findViewById(R.id.meeting_minutes_list_items_address);
			holder.date = (TextView) convertView.findViewById(R.id.meeting_minutes_list_items_date);
			holder.number = (TextView) convertView.findViewById(R.id.meeting_minutes_list_items_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MeetingMinutesBean bean = getItem(position);
		if(bean != null) {
			holder.content.setText(bean.getTitle() +"");
			holder.address.setText(bean.getPlace() +"");
			// The count is joined to the unit suffix, so a count of 12 shows as "12人".
			holder.number.setText(bean.getPersonNum() +"人");
			// A creation time of zero or less means no date, and the text is cleared so that a
			// recycled row does not keep the previous entry's date.
			if (bean.getCreaterTime() > 0) {
				holder.date.setText(DateUtils.getTimestampString(new Date(bean.getCreaterTime())));
			} else {
				holder.date.setText("");
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView content;//会议纪要名称
		TextView address;//地址
		TextView date;//日期
		TextView number;//人数
	}
	
}
