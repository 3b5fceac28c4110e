/*
 * Binds a list of NoticeInsurancesBean to rows of insurance_notice_list_copy_layout for a list
 * widget. getView inflates a row only when no recycled view is passed in, caches its five
 * TextViews in a ViewHolder kept as the row's tag, and fills them from the bean at that position.
 * Time, plate and the numeric state are always written; the key id and the message text are
 * written only for state 1 or 0. The list is held by reference, so the caller changes it and then
 * calls notifyDataSetChanged.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.NoticeInsurancesBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

public class InsuranceNoticeListCopyAdapter extends BaseAdapter {
	
	private Context context;
	private List<NoticeInsurancesBean> list;
	private LayoutInflater inflater;
	private View view;
	
	public InsuranceNoticeListCopyAdapter(Context context,List<NoticeInsurancesBean> list){
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	
	@Override
	public int getCount(){
		return list.size();
	}
	
	@Override
	public Object getItem(int arg0){
		return list.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0){
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2){
		
		ViewHolder holder = new ViewHolder();
		view = convertView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.insurance_notice_list_copy_layout, null);
			holder = new ViewHolder();
			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.licensePlate = (TextView) convertView.findViewById(R.id.licensePlate);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.KeyId = (TextView) convertView.findViewById(R.id.KeyId);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			// Storing the holder as the tag lets the else branch reuse the cached views without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeInsurancesBean bean = list.get(position);
		
		// getTime is taken as epoch milliseconds, since that is what the Date constructor expects.
		holder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(bean.getTime())));
		holder.licensePlate.setText(bean.getLicensePlate());
		holder.state.setText(String.valueOf(bean.getState()));
		// State 1 shows "has chosen the “insurer” quote plan" with the insurer's name inserted;
		// state 0 shows "published an inquiry plan!".
		if(bean.getState() == 1){
			holder.KeyId.setText(bean.getKeyId().toString());
			holder.text.setText("已经选择“"+bean.getInsurer().toString()+"”报价方案");
		}else if(bean.getState() == 0){
			holder.KeyId.setText(bean.getKeyId().toString());
			holder.text.setText("发布了询价方案！");
		}
		
		return convertView;
		
	}

	private static class ViewHolder{
		TextView notice_time;
		TextView licensePlate;
		TextView text;
		TextView KeyId;
		TextView state;
	}
	
}
