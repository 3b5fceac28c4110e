/*
 * Lists the voters recorded in a vote's details, each row showing an avatar, a name and the time
 * of the entry. getView inflates a row once and caches its three views in a ViewHolder stored as
 * the tag. On each bind it sets the texts and asks the shared ImageLoader to load the avatar into
 * the row's image view.
 */
package com.fenvovan.hlj.adapter.committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenvovan.hlj.bean.committee.VoteDetailsBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hlj.util.ImageUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

/**
 * 投票详情
 */
public class VoteDetailsListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<VoteDetailsBean> list;
	/**
	 * This is the Universal Image Loader singleton; the constructor's init configures it with
	 * defaults for this context.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public VoteDetailsListAdapter(Context context, List<VoteDetailsBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public VoteDetailsBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.vote_details_list_items, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.vote_details_list_item_icon);
			holder.neme = (TextView) convertView.findViewById(R.id.vote_details_list_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.vote_details_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VoteDetailsBean bean = getItem(position);
		if(bean != null) {
			holder.neme.setText(bean.getName()+"");
			// The creation time is used as epoch milliseconds and formatted by the shared date
			// helper.
			holder.time.setText(DateUtils.getTimestampString(new Date(bean.getCreateTime())));
			// The stored picture path is turned into a full display URL before the library loads
			// it with the options from the image helper.
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()), holder.icon, options);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView icon;//图片
		TextView neme;//名称
		TextView time;//时间
	}
}
