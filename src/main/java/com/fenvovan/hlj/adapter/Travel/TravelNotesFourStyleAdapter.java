/*
 * Binds a list of travel posts to rows that show title, author avatar and name, view and like
 * counts, a read marker, and zero, one or three images. Read and browse flags set the marker and
 * the title colour, and the category decides whether counts are shown. The image layout depends on
 * whether a thumbnail is set and how many info images exist. Tapping the marker sends a broadcast
 * carrying a refresh flag.
 */
package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.travel.TravelBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class TravelNotesFourStyleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TravelBean> list = new ArrayList<TravelBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stores the caller's list reference, so the caller's changes show after notifyDataSetChanged.
	 */
	public TravelNotesFourStyleAdapter(Context context,List<TravelBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TravelBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		// Child views are looked up only when a row is first inflated; recycled rows reuse them
		// through the tag.
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_travel_list_style_three, null);
			myViewHolder.browse_tag_ll=(LinearLayout) convertView.findViewById(R.id.browse_tag_ll);
			myViewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			myViewHolder.faceImg = (ImageView) convertView.findViewById(R.id.imageViewHead);
			myViewHolder.nameTv = (TextView) convertView.findViewById(R.id.textViewPersonName);
			myViewHolder.timeTv = (TextView) convertView.findViewById(R.id.textViewTime);
			myViewHolder.lookTv = (TextView) convertView.findViewById(R.id.lookTv);
			myViewHolder.goodTv = (TextView) convertView.findViewById(R.id.goodTv);
			myViewHolder.three_img_ll = (LinearLayout) convertView.findViewById(R.id.three_img_ll);
			myViewHolder.text_no_maxLenght = (TextView) convertView.findViewById(R.id.text_no_maxLenght);
			myViewHolder.style_two_img = (ImageView) convertView.findViewById(R.id.style_two_img);
			myViewHolder.style_four_img = (ImageView) convertView.findViewById(R.id.style_four_img);
			myViewHolder.imageView_left = (ImageView) convertView.findViewById(R.id.imageView_left);
			myViewHolder.imageView_center = (ImageView) convertView.findViewById(R.id.imageView_center);
			myViewHolder.imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		// A read tag of 1 shows the marker, and a browse flag of 1 turns the title grey instead of
		// black.
		TravelBean travelBean = list.get(position);

		//针对阅读标记的设置
		if(travelBean.getReadTag()==1) myViewHolder.browse_tag_ll.setVisibility(View.VISIBLE);	
		else myViewHolder.browse_tag_ll.setVisibility(View.GONE);	

		//针对未读取数据的设置
		if(travelBean.getHasBrows()==1) myViewHolder.titleTv.setTextColor(Color.parseColor("#757575")); 
		else 	myViewHolder.titleTv.setTextColor(Color.parseColor("#000000"));

		myViewHolder.titleTv.setText(travelBean.getTitle());


		//加载头像
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getCreater_head()),
				myViewHolder.faceImg, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,myViewHolder.faceImg));


		// The name goes into both text views; the category check below decides which one is
		// visible.
		myViewHolder.nameTv.setText(travelBean.getCreater_cn());
		myViewHolder.text_no_maxLenght.setText(travelBean.getCreater_cn());

		//类别为0时显示名字和浏览、点赞数，否则只显示不限长度的名字
		if(travelBean.getCategary()==0){
			// Category 0 shows the short name and both counts; any other value shows only the
			// full-length name.
			myViewHolder.nameTv.setVisibility(View.VISIBLE);
			myViewHolder.text_no_maxLenght.setVisibility(View.GONE);
			myViewHolder.lookTv.setVisibility(View.VISIBLE);
			myViewHolder.goodTv.setVisibility(View.VISIBLE);
		}else{
			myViewHolder.nameTv.setVisibility(View.GONE);
			myViewHolder.text_no_maxLenght.setVisibility(View.VISIBLE);
			myViewHolder.lookTv.setVisibility(View.GONE);
			myViewHolder.goodTv.setVisibility(View.GONE);
		}

		// Counts above 9999 are capped, e.g. 12000 shows as "9999+" with the suffix, while exactly
		// 9999 is shown as is.
		if(travelBean.getBrowse_count()>9999)
			myViewHolder.lookTv.setText("9999+浏览");
		else
			myViewHolder.lookTv.setText(String.format("%s浏览",travelBean.getBrowse_count()));

		if(travelBean.getReview_count() >9999)
			myViewHolder.goodTv.setText("9999+点赞");
		else
			myViewHolder.goodTv.setText(String.format("%s点赞",travelBean.getReview_count()));  


		//设置0，1，3张图样式
		int size=travelBean.getInfos()==null?0:travelBean.getInfos().size();

		// The image count is zero when infos is null. With no thumbnail, one or more info images
		// give a single image taken from the first one; otherwise no image area is shown.
		if(TextUtils.isEmpty(list.get(position).getThumbnail())){
			if(size!=0){
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.VISIBLE);
				myViewHolder.style_four_img.setVisibility(View.GONE);	
				// Info entries are turned into paths through toString and trimmed before URL
				// building.
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getInfos().get(0).toString().trim()),
						myViewHolder.style_two_img, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.style_two_img));
			}else{
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.GONE);
			}
		}else{

			// With a thumbnail and at least three info images, the three-image strip uses the
			// first three infos and the thumbnail itself is not loaded.
			if(size>=3){
				myViewHolder.three_img_ll.setVisibility(View.VISIBLE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.GONE);

				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getInfos().get(0).toString().trim()),
						myViewHolder.imageView_left, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.imageView_left));

				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getInfos().get(1).toString().trim()),
						myViewHolder.imageView_center, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.imageView_center));

				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getInfos().get(2).toString().trim()),
						myViewHolder.imageView_right, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.imageView_right));

			}else{
				// With a thumbnail but fewer than three infos, the large single image is shown.
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.VISIBLE);

				// The outer check passes for a thumbnail made only of whitespace. In that case the
				// trimmed value is empty and the first info image is used instead, if there is one.
				if(!TextUtils.isEmpty(travelBean.getThumbnail().toString().trim()))
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getThumbnail().toString().trim()),
							myViewHolder.style_four_img, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.style_four_img));
				else if(size!=0)
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, travelBean.getInfos().get(0).toString().trim()),
							myViewHolder.style_four_img, RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,myViewHolder.style_four_img));
				else
					myViewHolder.style_four_img.setVisibility(View.GONE);
			}
		}




		// Re-set on each bind so the click always belongs to the row's current view.
		myViewHolder.browse_tag_ll.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
                //发送广播
                Intent intent=new Intent();
                intent.putExtra("refresh",true);
                // Receivers registered for this action string get the refresh flag; the broadcast
                // carries no row data.
                Intent broadcast = new Intent("com.fenvovan.hzd.travel.adapter.toast.broadcast");
                broadcast.putExtra("refresh",true);
                context.sendBroadcast(broadcast);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views: avatar, text fields, read marker, the three-image strip with its
	 * images, and the two single-image views.
	 */
	class MyViewHolder {
		ImageView faceImg;//头像

		TextView titleTv; //标题
		TextView nameTv; //名字
		TextView timeTv; //时间
		TextView lookTv;
		TextView goodTv;
		LinearLayout browse_tag_ll;

		LinearLayout three_img_ll;
		ImageView style_two_img;
		ImageView style_four_img;
		ImageView imageView_left;
		ImageView imageView_center;
		ImageView imageView_right;
		TextView text_no_maxLenght;

	}
}
