/*
 * Lists the results of a finished vote. For each option it shows a bar scaled to the option's
 * share of the votes, the option name, its vote count and a mark on the option the current user
 * chose. It reuses the in-progress adapter's row layout but shows only the finished section. The
 * total vote count and the screen width are passed in once, so they must match the list for the
 * bars to be in proportion.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.VoteOptionsBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 已结束投票详情
 */
public class VoteDetailsOverAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VoteOptionsBean> list;
	/**
	 * sum is the total vote count used as the bar's denominator, and screenWidth is the pixel
	 * width a bar takes when it has every vote.
	 */
	private int sum , screenWidth ;
	public VoteDetailsOverAdapter(Context context, List<VoteOptionsBean> list, int sum, int screenWidth) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.sum = sum;
		this.screenWidth = screenWidth;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_details_item, null);
			holder = new ViewHolder();
			holder.overLayout = (RelativeLayout) convertView.findViewById(R.id.vote_details_item_over_layout);
			holder.overCheckLength = (ImageView) convertView.findViewById(R.id.vote_details_item_over_check_length);
			holder.overCheck = (ImageView) convertView.findViewById(R.id.vote_details_item_over_check);
			holder.overContent = (TextView) convertView.findViewById(R.id.vote_details_item_over_content);
			holder.overNumber = (TextView) convertView.findViewById(R.id.vote_details_item_over_number);
			holder.inLayout = (LinearLayout)convertView.findViewById(R.id.vote_details_item_in_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VoteOptionsBean bean = getItem(position);
		if (bean != null) {
			// Both sections are toggled on every bind because the layout holds the in-progress and
			// finished parts together.
			holder.overLayout.setVisibility(View.VISIBLE);
			holder.inLayout.setVisibility(View.GONE);
			// 没有票数时比例条宽度为0
			holder.overCheckLength.getLayoutParams().width =   sum == 0 ? 0 : screenWidth*Integer.valueOf(bean.getNum())/sum;
			// The bar width above multiplies before it divides: with screenWidth 1080, 3 votes and
			// sum 12 it is 1080*3/12 = 270, while dividing first would cut 3/12 to 0. The height
			// copies the row container's layout height value.
			holder.overCheckLength.getLayoutParams().height =  holder.overLayout.getLayoutParams().height;
			holder.overContent.setText(bean.getOptionName()+"");
			holder.overNumber.setText(bean.getNum()+"票");
			// Only the exact string "1" marks the user's own choice, and INVISIBLE rather than
			// GONE keeps the mark's space reserved.
			if ("1".equals(bean.getIsMyVote())) {
				holder.overCheck.setVisibility(View.VISIBLE);
			} else {
				holder.overCheck.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		RelativeLayout overLayout;
		ImageView overCheckLength;
		ImageView overCheck;
		TextView overContent;
		TextView overNumber;
		LinearLayout inLayout;
	}
}
