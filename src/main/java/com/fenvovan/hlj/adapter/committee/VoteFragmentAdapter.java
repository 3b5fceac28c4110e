/*
 * Feeds a list of vote entries to a ListView. getCount and getItem read the list passed in.
 * getView inflates one row per entry and keeps its four text views in a ViewHolder tag, so
 * recycled rows skip the lookups. It then fills in the subject, vote count, creation time and an
 * action label chosen from the end and voted flags.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.VoteBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

/**
 * @description 投票列表的适配器
 */
public class VoteFragmentAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<VoteBean> list;
	private Context context;


	public VoteFragmentAdapter(Context context, List<VoteBean> list) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so the adapter can be built before any data exists.
		return list == null ? 0 : list.size();
	}

	@Override
	public VoteBean getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating and view lookup happen once per new row; a recycled convertView already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.vote_fragment_list_items, null);
			holder = new ViewHolder();
			holder.content =(TextView) convertView.findViewById(R.id.vote_fragment_list_items_content);
			holder.date =(TextView) convertView.findViewById(R.id.vote_fragment_list_items_date);
			holder.number =(TextView) convertView.findViewById(R.id.vote_fragment_list_items_number);
			holder.vote =(TextView) convertView.findViewById(R.id.vote_fragment_list_items_vote);
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		VoteBean item = getItem(position);
		if(item!=null){
			holder.content.setText(item.getSubject()+"");
			// Only an exactly empty sum falls back to the zero-count label; any other value is
			// appended as it is.
			if(!"".equals(item.getSum())){
				holder.number.setText(item.getSum()+"人投票");
			}else{
				holder.number.setText("0人投票");
			}
			// Only a positive create time is formatted; zero or negative clears the date view's
			// text.
			if(item.getCreateTime()>0){
				holder.date.setText(DateUtils.getTimestampString(new Date(item.getCreateTime())));
			}else{
				holder.date.setText("");
			}
			// An ended vote always shows the result label whatever isvote holds; otherwise isvote
			// 0 means not yet voted and any other value gives the voted label.
			if(item.getIsEnd()==1){
				holder.vote.setText("查看结果");

			}else{
				if(item.getIsvote()==0){
					holder.vote.setText("立即投票");
				}else{
					holder.vote.setText("已投票,查看结果");
				}
			}
		}

		return convertView;
	}

	/**
	 * Row cache of the four text views, stored as the row view's tag.
	 */
	public static class ViewHolder{
		TextView content;
		TextView date;
		TextView number;
		TextView vote;
	}

}
