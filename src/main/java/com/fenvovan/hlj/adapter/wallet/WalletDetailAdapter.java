/*
 * Lists wallet money records, with optional date headers. Each row shows the memo, a time
 * formatted from createtime, and a coloured, signed amount. When isNeedSort is true, a header with
 * the record's date appears above the first row of each run of equal dates.
 */
package com.fenvovan.hlj.adapter.wallet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.fenvovan.hlj.bean.wallet.MoneyDetail;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletDetailAdapter extends BaseAdapter{

	private List<MoneyDetail> moneyDetailItems = new ArrayList<MoneyDetail>();
	private Context context;
	
	/**
	 * When true, getView compares each item's date with the previous item's date. The adapter does
	 * no sorting itself, so a header appears wherever the date changes in the list as given.
	 */
	private Boolean isNeedSort = false;
	
	
	public WalletDetailAdapter(Context context , Boolean isNeedSort , List<MoneyDetail> moneyDetailItems){
		this.context = context;
		this.isNeedSort = isNeedSort;
		this.moneyDetailItems = moneyDetailItems;
	}
	
	@Override
	public int getCount() {
		return moneyDetailItems.size();
	}

	@Override
	public MoneyDetail getItem(int position) {
		return moneyDetailItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.money_detail_item_layout, null);
			myViewHolder.topTime = (TextView) convertView.findViewById(R.id.top_time);
			myViewHolder.typeTv = (TextView) convertView.findViewById(R.id.type);
			myViewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
			myViewHolder.costTv = (TextView) convertView.findViewById(R.id.cost);
			convertView.setTag(myViewHolder);
		} else{
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		 MoneyDetail bean = getItem(position);
		 String time = String.valueOf(bean.getCreatetime());
		 if (isNeedSort) {
			if (position == 0) {
				myViewHolder.topTime.setText(bean.getDate());
				myViewHolder.topTime.setVisibility(View.VISIBLE);
			} else {
				// Example: dates A, A, B put a header on rows 0 and 2 and none on row 1.
				if (!getItem(position).getDate().equals(getItem(position - 1).getDate())) {
					myViewHolder.topTime.setText(bean.getDate());
					myViewHolder.topTime.setVisibility(View.VISIBLE);
				} else {
					myViewHolder.topTime.setVisibility(View.GONE);
				}
			}
		}
		// An amount with no minus sign is shown in blue with a "+" prefix, so "20.00" becomes
		// "+20.00". An amount that contains "-" keeps its own text and is shown in dark grey.
		if(bean.getCost().indexOf("-") < 0 ){
			myViewHolder.costTv.setTextColor(Color.parseColor("#57a8ea"));
			myViewHolder.costTv.setText("+"+bean.getCost());
		}else{
			myViewHolder.costTv.setTextColor(Color.parseColor("#363636"));
			myViewHolder.costTv.setText(bean.getCost());
		}

		myViewHolder.typeTv.setText(bean.getMemo().toString().trim());
		// createtime must be a numeric millisecond timestamp, since Long.parseLong throws
		// NumberFormatException on anything else.
		myViewHolder.timeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(Long.parseLong(time))));

		return convertView;
	}

	public class MyViewHolder{
	 TextView topTime;
	 TextView typeTv;
	 TextView timeTv;
	 TextView costTv;
	}

}
