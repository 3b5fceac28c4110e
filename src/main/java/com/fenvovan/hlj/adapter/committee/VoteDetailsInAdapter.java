/*
 * Lists the options of a vote still in progress, each as a checkbox with the option name and its
 * current vote count. It shares its row layout with the finished-vote adapter and shows only the
 * in-progress section. Each checkbox click sends a Message to the supplied Handler with the
 * option's position. Apart from clearing the bean's flag on uncheck, changes to the selection are
 * left to whatever handles those messages.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.VoteOptionsBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 进行中投票详情
 */
public class VoteDetailsInAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VoteOptionsBean> list;
	private Handler handler;
	/**
	 * This is the selection mode; only the value 1 is treated specially, as single choice.
	 */
	private int optionNum;
	public VoteDetailsInAdapter(Context context, List<VoteOptionsBean> list,int optionNum,Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.optionNum = optionNum;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public VoteOptionsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_details_item, null);
			holder = new ViewHolder();
			holder.overLayout = (RelativeLayout) convertView.findViewById(R.id.vote_details_item_over_layout);
			holder.inLayout = (LinearLayout)convertView.findViewById(R.id.vote_details_item_in_layout);
			holder.inCheck = (CheckBox) convertView.findViewById(R.id.vote_details_item_in_check);
			holder.inContent = (TextView) convertView.findViewById(R.id.vote_details_item_in_content);
			holder.inNumber = (TextView) convertView.findViewById(R.id.vote_details_item_in_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VoteOptionsBean bean = getItem(position);
		if (bean != null) {
			// Both halves of the shared layout are set on every bind, so a recycled row always
			// shows the in-progress part.
			holder.overLayout.setVisibility(View.GONE);
			holder.inLayout.setVisibility(View.VISIBLE);
			holder.inContent.setText(bean.getOptionName()+"");
			holder.inCheck.setText(bean.getOptionName()+"");
			holder.inNumber.setText(bean.getNum()+"票");
			holder.inCheck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					Message message = handler.obtainMessage();
					// A checked box in single-choice mode sends code 3 and an unchecked box sends
					// code 2; checking in any other mode leaves what at 0, as obtainMessage
					// returns it.
					if (cb.isChecked()) {
						if (optionNum == 1) {
							message.what = 3; //单选时选中了一个选项
						}
					} else {
						// Unchecking clears the flag here directly, but checking leaves the bean's
						// flag unchanged in this adapter.
						list.get(position).setCheck(false);
						message.what = 2; //取消了之前的选择
					}
					// The position is boxed as an Integer in obj for the handler to read back.
					message.obj = position;  //选项位置
					handler.sendMessage(message);
				}
			});
			// The state is restored from the bean after the listener is set; setChecked does not
			// trigger the click listener, so no message is sent.
			holder.inCheck.setChecked(bean.getCheck());
		}
		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout overLayout;
		LinearLayout inLayout;
		CheckBox inCheck;
		TextView inContent;
		TextView inNumber;
	}
}
