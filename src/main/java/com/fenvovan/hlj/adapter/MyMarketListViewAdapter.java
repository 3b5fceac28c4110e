/*
 * Lists the user's own store posts, each MyStoreItemBean row showing a thumbnail, subject, status,
 * view count and posting text. A holder is created only when a row is inflated and is reused
 * through the row tag after that. All images go through the one ImageLoader instance held in a
 * field. remove() edits the caller's list and leaves the refresh to the caller.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.store.MyStoreItemBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

public class MyMarketListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MyStoreItemBean> list;
	/**
	 * Fetched once per adapter. getInstance() returns the library's shared loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MyMarketListViewAdapter(Context context, List<MyStoreItemBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_store_item, null);
			// Unlike the other adapters here, a holder is allocated only for newly inflated rows.
			holder = new ViewHolder();	
			holder.img = (ImageView) convertView.findViewById(R.id.commodity_img);
			holder.title = (TextView) convertView.findViewById(R.id.commodity_title);
			holder.status = (TextView) convertView.findViewById(R.id.commodity_status);
			holder.reviewCount = (TextView) convertView.findViewById(R.id.commodity_review_count);
			holder.date = (TextView) convertView.findViewById(R.id.commodity_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyStoreItemBean MyStoreItemBean = list.get(position);
		List<PicItem> picitems = MyStoreItemBean.getPics();
		
		// Only the first PicItem's thumbnail id is shown. A null or empty picture list clears the
		// image instead.
		if(picitems!=null && picitems.size()>0){
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, picitems.get(0).getThumbnailId()), holder.img, 
					 RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, holder.img));
		} else {
			// Cancelling first keeps a load that was started for this recycled row's previous item
			// from landing after the image is cleared.
			imageLoader.cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}
		
		holder.title.setText(MyStoreItemBean.getSubject().toString());
		// 0 shows "显示中" (showing) and 1 shows "交易关闭" (deal closed). Any other value sets no text,
		// so a recycled row keeps its earlier status.
		if(MyStoreItemBean.getIsEnded() == 0){
			holder.status.setText("显示中");
		}else if(MyStoreItemBean.getIsEnded() == 1){
			holder.status.setText("交易关闭");
		}
		// A reviewCount of 12 displays as "浏览12次".
		holder.reviewCount.setText("浏览" + String.valueOf(MyStoreItemBean.getReviewCount()) + "次");
		holder.date.setText("发布于" + MyStoreItemBean.getCreated_txt());
		return convertView;
	}

	public void remove(int position) {
		list.remove(position);
	}

	private static class ViewHolder {
		ImageView img;
		
		TextView title;
		TextView status;
		TextView reviewCount;
		TextView date;
	}
}
