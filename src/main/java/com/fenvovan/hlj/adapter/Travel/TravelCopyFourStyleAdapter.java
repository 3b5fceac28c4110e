/*
 * Binds travel notes into rows of new_travel_list_style_three that show title, author avatar and
 * name, capped browse and review counts, and one of three image layouts chosen from the item's
 * thumbnail and infos list. getView finds the views once per inflated row and caches them in a
 * MyViewHolder tag. On each call it rebinds every field and resets the visibility of all three
 * image containers, so a recycled row never keeps another item's layout. The adapter reads the
 * list passed to its constructor without copying it.
 */
package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class TravelCopyFourStyleAdapter extends BaseAdapter {
	/**
	 * Universal image loader singleton shared by every image this adapter displays.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;
	private List<TravelNotesModel.Item> list = new ArrayList<>();

	public TravelCopyFourStyleAdapter(Context context, List<TravelNotesModel.Item> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder;
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_travel_list_style_three, null);
			myViewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			myViewHolder.faceImg = (ImageView) convertView.findViewById(R.id.imageViewHead);
			myViewHolder.nameTv = (TextView) convertView.findViewById(R.id.textViewPersonName);
			myViewHolder.timeTv = (TextView) convertView.findViewById(R.id.textViewTime);
			myViewHolder.lookTv = (TextView) convertView.findViewById(R.id.lookTv);
			myViewHolder.goodTv = (TextView) convertView.findViewById(R.id.goodTv);
			myViewHolder.three_img_ll = (LinearLayout) convertView.findViewById(R.id.three_img_ll);
			myViewHolder.style_two_img = (ImageView) convertView.findViewById(R.id.style_two_img);
			myViewHolder.style_four_img = (ImageView) convertView.findViewById(R.id.style_four_img);
			myViewHolder.imageView_left = (ImageView) convertView.findViewById(R.id.imageView_left);
			myViewHolder.imageView_center = (ImageView) convertView.findViewById(R.id.imageView_center);
			myViewHolder.imageView_right = (ImageView) convertView.findViewById(R.id.imageView_right);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}
		TravelNotesModel.Item bean = list.get(position);
		myViewHolder.titleTv.setText(bean.getTitle());

		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getCreater_head()), myViewHolder.faceImg,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, myViewHolder.faceImg));

		myViewHolder.nameTv.setText(bean.getCreater_cn());
		// Counts above 9999 show the fixed 9999+ text; otherwise the number is formatted with its
		// suffix, so 42 becomes 42 followed by the suffix and 12000 becomes 9999+ followed by it.
		if (bean.getBrowse_count() > 9999) {
			myViewHolder.lookTv.setText("9999+浏览");
		} else {
			myViewHolder.lookTv.setText(String.format("%s浏览", bean.getBrowse_count()));
		}
		if (bean.getReview_count() > 9999) {
			myViewHolder.goodTv.setText("9999+点赞");
		} else {
			myViewHolder.goodTv.setText(String.format("%s点赞", bean.getReview_count()));
		}
		// A null infos list counts as empty, so the branches below never call get on null.
		int count = bean.getInfos() == null ? 0 : bean.getInfos().size();
		// TextUtils.isEmpty treats both null and an empty string as no thumbnail. Traced by case:
		// an empty thumbnail with count 2 shows style_two_img with infos[0]; an empty thumbnail
		// with count 0 hides every image; a thumbnail with count 0 shows the thumbnail in
		// style_four_img; a thumbnail with count 1 or 2 shows infos[0] there instead; a thumbnail
		// with count 3 or more fills the left, center and right images from infos[0], infos[1] and
		// infos[2].
		if(TextUtils.isEmpty(list.get(position).getThumbnail())){
			if (count != 0) {
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.VISIBLE);
				myViewHolder.style_four_img.setVisibility(View.GONE);
				// Each infos entry is turned into text with toString and trimmed before UrlUtil
				// builds the display URL.
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getInfos().get(0).toString().trim()), myViewHolder.style_two_img,
						RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.style_two_img));
			} else {
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.GONE);
			}
		}else{
			// Fewer than three infos cannot fill the three-image row, so the single large image is
			// used.
			if (count < 3) {
				myViewHolder.three_img_ll.setVisibility(View.GONE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.VISIBLE);
			
				if (count == 0) {
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getThumbnail().toString().trim()), myViewHolder.style_four_img,
							RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.style_four_img));
				} else {
					imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getInfos().get(0).toString().trim()), myViewHolder.style_four_img,
							RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.style_four_img));
				}
			} else {
				// Only the first three infos entries are shown; any extra entries are ignored.
				myViewHolder.three_img_ll.setVisibility(View.VISIBLE);
				myViewHolder.style_two_img.setVisibility(View.GONE);
				myViewHolder.style_four_img.setVisibility(View.GONE);
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getInfos().get(0).toString().trim()), myViewHolder.imageView_left,
						RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.imageView_left));
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getInfos().get(1).toString().trim()), myViewHolder.imageView_center,
						RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.imageView_center));
				imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getInfos().get(2).toString().trim()), myViewHolder.imageView_right,
						RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, myViewHolder.imageView_right));
			}
		}
		return convertView;
	}

	class MyViewHolder {
		TextView titleTv;
		ImageView faceImg;
		TextView nameTv;
		TextView timeTv;
		TextView lookTv;
		TextView goodTv;
		LinearLayout three_img_ll;
		ImageView style_two_img;
		ImageView style_four_img;
		ImageView imageView_left;
		ImageView imageView_center;
		ImageView imageView_right;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TravelNotesModel.Item getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
