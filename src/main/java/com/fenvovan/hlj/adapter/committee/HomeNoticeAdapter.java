/*
 * Feeds committee home notices into list rows that show a type label, an icon, a relative time, a
 * title and the content. getView builds a row's views once and caches them in a ViewHolder stored
 * as the view's tag. On each bind it picks the label and icon from the notice's type code, "1" to
 * "7", and treats any other code as a generic type with no icon. Only type "7" shows an extra
 * deadline line. A click on a row's detail link is passed to toDetail with that row's position.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.HomeNoticeBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeNoticeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	private List<HomeNoticeBean> list;
	private PackageManager pm;

	public HomeNoticeAdapter(Context context, List<HomeNoticeBean> list) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.mContext = context;
		pm = context.getPackageManager();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public HomeNoticeBean getItem(int i) {
		// Returns null only when no list was given; with a list, an out-of-range index throws as
		// List.get does.
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated and its child views looked up only for a new row; the holder kept in
		// the tag lets a recycled row skip the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_notice_item, null);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(com.fenvovan.hlj.R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.show = (TextView) convertView.findViewById(R.id.tv_show_detail);
			holder.logoIcon = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.end = (TextView) convertView.findViewById(R.id.tv_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeNoticeBean msg = getItem(position);
		// Every branch sets the deadline line's visibility as well as the label and icon, because
		// a recycled row may still show the deadline from an earlier type "7" notice.
		if ("1".equals(msg.getType())) {
			holder.type.setText("公告通知");
			holder.logoIcon.setImageResource(R.drawable.committee_notice);
			holder.end.setVisibility(View.GONE);
		}else if ("2".equals(msg.getType())) {
			holder.type.setText("规章公约");
			holder.logoIcon.setImageResource(R.drawable.committee_convention);
			holder.end.setVisibility(View.GONE);
		}else if ("3".equals(msg.getType())) {
			holder.type.setText("投票");
			holder.logoIcon.setImageResource(R.drawable.committee_vote);
			holder.end.setVisibility(View.GONE);
		}
		else if ("4".equals(msg.getType())) {
			holder.type.setText("提案");
			holder.logoIcon.setImageResource(R.drawable.committee_proposal);
			holder.end.setVisibility(View.GONE);
		}
		else if ("5".equals(msg.getType())) {
			holder.type.setText("账本");
			holder.logoIcon.setImageResource(R.drawable.committee_books);
			holder.end.setVisibility(View.GONE);
		}
		else if ("6".equals(msg.getType())) {
			holder.type.setText("会议纪要");
			holder.logoIcon.setImageResource(R.drawable.committee_meeting_minutes);
			holder.end.setVisibility(View.GONE);
		}
		else if ("7".equals(msg.getType())) {
			holder.type.setText("问卷调查");
			holder.logoIcon.setImageResource(R.drawable.committee_question);
			holder.end.setVisibility(View.VISIBLE);
			// The end time goes through Long.valueOf and DateFormat.format, which treats a Number
			// as epoch milliseconds in the default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			holder.end.setText(String.format("于%1$s截止",formatter.format(Long.valueOf(msg.getEndTime()))));
		}
		else {
			holder.type.setText("其他");
			// Clearing the image keeps a recycled row from showing the previous notice's icon.
			holder.logoIcon.setImageDrawable(null);
			holder.end.setVisibility(View.GONE);

		}
		
		//查看详情
		holder.show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toDetail(position);
			}
		});
		// The creation time is used as epoch milliseconds for the Date and formatted by the shared
		// home-screen date helper.
		String createTime = DateUtils.getTimestampStringHome(new Date(msg.getTime()));
		holder.time.setText(createTime);
		holder.title.setText(msg.getTitle());
		holder.content.setText(msg.getContent());
		return convertView;
	}
	
	public void toDetail(int position){
		//待完善
	}
	
	public void selectFunction(int type,int position){
		//待完善
	}

	public static class ViewHolder {
		TextView type;// 类型
		ImageView logoIcon;// 提醒事项图标
		TextView time;// 时间
		TextView title;// 标题
		TextView content;// 内容
		TextView show;// 查看详情
		TextView end;// 问卷调查截止
	}
}
