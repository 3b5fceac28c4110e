/*
 * Binds one creator's travel notes into rows of travel_notes_list_item, filling title, author,
 * origin or time, counts, avatar and thumbnail, and opening the author's detail page when the
 * avatar or name is tapped. The creator id passed to the constructor decides whether the signed-in
 * user is viewing their own notes, and only then does each item's is_draft flag choose between
 * imageViewMyWork and color_draft. Views are found once per inflated row and cached in a
 * MyViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.base.android.utils.other.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTravelNotesAdapter extends BaseAdapter{
	private Context context;
    private String creater;
	private List<TravelNotesModel.Item> travelNotesItems = new ArrayList<TravelNotesModel.Item>();
	
	/**
	 * Holds the caller's list by reference, so the caller must call notifyDataSetChanged after
	 * changing it; creater is compared with the signed-in user's wkId on every bind.
	 */
	public MyTravelNotesAdapter(Context context,String creater,List<TravelNotesModel.Item> travelNotesItems) {
		this.context = context;
        this.creater = creater;
        this.travelNotesItems = travelNotesItems;
	}

	@Override
	public int getCount() {
		return travelNotesItems.size();
	}

	@Override
	public TravelNotesModel.Item getItem(int position) {
		return travelNotesItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder;
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_notes_list_item, null);
			myViewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			myViewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.imageView);
			myViewHolder.imageViewHead = (ImageView) convertView.findViewById(R.id.imageViewHead);
			myViewHolder.textViewPersonName = (TextView) convertView.findViewById(R.id.textViewPersonName);
			myViewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			myViewHolder.imageViewMyWork = (ImageView) convertView.findViewById(R.id.imageViewMyWork);
			myViewHolder.imageViewZan = (ImageView) convertView.findViewById(R.id.imageViewZan);
			myViewHolder.textViewZan = (TextView) convertView.findViewById(R.id.textViewZan);
			myViewHolder.textViewLook = (TextView) convertView.findViewById(R.id.textViewLook);
            myViewHolder.color_draft = (TextView) convertView.findViewById(R.id.color_draft);
			
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

        // When creater matches the signed-in user, is_draft 0 shows color_draft and hides
        // imageViewMyWork, and any other value does the reverse; for anyone else both are hidden.
        // Each branch sets both views because a recycled row keeps the visibility of the item it
        // last showed.
        if(BaseApplication.getAuser().getWkId().equals(creater)){
            if(travelNotesItems.get(position).getIs_draft() == 0){
                myViewHolder.imageViewMyWork.setVisibility(View.GONE);
                myViewHolder.color_draft.setVisibility(View.VISIBLE);
            }else{
                myViewHolder.imageViewMyWork.setVisibility(View.VISIBLE);
                myViewHolder.color_draft.setVisibility(View.GONE);
            }
        }else{
            myViewHolder.imageViewMyWork.setVisibility(View.GONE);
            myViewHolder.color_draft.setVisibility(View.GONE);
        }

		// has_praised 0 and 1 pick the off and on image; any other value leaves whatever image the
		// recycled row already had.
		if(getItem(position).getHas_praised() == 0){
			myViewHolder.imageViewZan.setImageResource(R.drawable.zan_off_img);
		}else if(getItem(position).getHas_praised() == 1){
			myViewHolder.imageViewZan.setImageResource(R.drawable.zan_on_img);
		}
		myViewHolder.textViewName.setText(travelNotesItems.get(position).getTitle());
		myViewHolder.textViewPersonName.setText(travelNotesItems.get(position).getCreater_cn());
        // A non-null, non-empty from_where is shown as is; otherwise createtime is read as
        // milliseconds since the epoch, so it must be a decimal long string or Long.parseLong
        // throws and the bind fails.
        if(!"".equals(travelNotesItems.get(position).getFrom_where()) && travelNotesItems.get(position).getFrom_where() != null){
            myViewHolder.textViewTime.setText(travelNotesItems.get(position).getFrom_where());
        }else{
            myViewHolder.textViewTime.setText(DateUtil.getDynamicFormateDateByDate(new Date(Long.parseLong(travelNotesItems.get(position).getCreatetime()))));
        }
		// textViewZan shows review_count and textViewLook shows browse_count, both unformatted, so
		// 12000 appears as 12000.
		myViewHolder.textViewZan.setText(String.valueOf(travelNotesItems.get(position).getReview_count()));
		myViewHolder.textViewLook.setText(String.valueOf(travelNotesItems.get(position).getBrowse_count()));
		// The avatar loads through the universal image loader with rounded avatar options, while
		// the thumbnail loads through the NetworkImageView using the application's own loader.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, travelNotesItems.get(position).getCreater_head()), myViewHolder.imageViewHead, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, myViewHolder.imageViewHead));
		myViewHolder.imageView.setImageUrl(UrlUtil.getImageDisplayUrl(context, travelNotesItems.get(position).getThumbnail()), BaseApplication.getImageLoader());
		
		// The click handlers read the list at click time, so they open the creator of whatever
		// item sits at this index when tapped.
		myViewHolder.imageViewHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(travelNotesItems.get(position).getCreater());	
			}
		});
		
		myViewHolder.textViewPersonName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(travelNotesItems.get(position).getCreater());	
			}
		});
		return convertView;
	}
	
	class MyViewHolder {
		TextView textViewName;
		NetworkImageView imageView;
		ImageView imageViewHead;
		TextView textViewPersonName;
		TextView textViewTime;
		ImageView imageViewMyWork;
		ImageView imageViewZan;
		TextView textViewZan;
		TextView textViewLook;
        TextView color_draft;
	}
	
}
