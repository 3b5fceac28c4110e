/*
 * Binds NoticeInsurancesBean items to rows of insurance_notice_list_layout, reusing recycled rows
 * through a ViewHolder stored as the view tag. Each row takes one of two shapes by state. State 2
 * reads "policy issued!" with the policy id and an empty total. Every other state shows the
 * insurer name and a yen-prefixed total, with the policy id cleared. Both branches write all seven
 * views, so a recycled row never shows text left over from its previous item. The adapter reads
 * the caller's list directly, so the caller calls notifyDataSetChanged after changing it.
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

public class InsuranceNoticeListViewAdapter extends BaseAdapter {
	
	private Context context;
	private List<NoticeInsurancesBean> list;
	private LayoutInflater inflater;
	private View view;
	
	public InsuranceNoticeListViewAdapter(Context context,List<NoticeInsurancesBean> list){
		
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
		// Position is returned as the id, so an id follows the slot rather than the item.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2){
		
		ViewHolder holder = new ViewHolder();
		view = convertView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.insurance_notice_list_layout, null);
			holder = new ViewHolder();
			holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.licensePlate = (TextView) convertView.findViewById(R.id.licensePlate);
			holder.insurerName = (TextView) convertView.findViewById(R.id.insurerName);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.KeyId = (TextView) convertView.findViewById(R.id.KeyId);
			holder.other = (TextView) convertView.findViewById(R.id.other);
			holder.policyId = (TextView) convertView.findViewById(R.id.policyId);
			// The tag carries the holder, so recycled rows skip the findViewById lookups in the
			// else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeInsurancesBean bean = list.get(position);
		
		// Only state 2 counts as an issued policy; states 0, 1 and any other value all fall into
		// the quote layout below.
		if(bean.getState() == 2){
			holder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(bean.getTime())));
			holder.licensePlate.setText(bean.getLicensePlate());
			holder.insurerName.setText("已经出单！");
			// The total is blanked rather than left alone, because this view may be a recycled
			// quote row still holding a price.
			holder.total.setText("");
			holder.KeyId.setText(bean.getKeyId());
			holder.policyId.setText(bean.getPolicyId().toString());
			
			// The "other" view records as text which branch rendered the row: "2" for issued, "0"
			// for the quote layout.
			holder.other.setText("2");
		}else {
			holder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(bean.getTime())));
			holder.licensePlate.setText(bean.getLicensePlate());
			holder.insurerName.setText(bean.getInsurerName());
			// No formatting or rounding is applied; the total's own string form follows the yen
			// sign.
			holder.total.setText("￥"+bean.getTotal());
			holder.KeyId.setText(bean.getKeyId());
			// Clear the policy id so a recycled issued row does not keep it.
			holder.policyId.setText("");
			holder.other.setText("0");
		}
		
		return convertView;
		
	}

	private static class ViewHolder{
		TextView notice_time;
		TextView licensePlate;
		TextView insurerName;
		TextView total;
		TextView KeyId;
		TextView policyId;
		TextView other;
	}
	
}
