/*
 * Fills merchant list rows from StoreItemBean entries. Each row shows a thumbnail from the first
 * picture, the subject, the product tag, the praise count and a line with the view count. Rows are
 * always inflated from merchant_list_item and recycled through a ViewHolder. Images load through
 * Universal Image Loader with RoundedBitmapDisplayerUtil's default display options, so a recycled
 * row's image is replaced on every bind.
 */
package com.fenvovan.hlj.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

public class MerchantListDymanicAdapter extends ArrayAdapter<StoreItemBean> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
    private Context context;
    private int resource;
    private List<StoreItemBean> merchants;
    private LayoutInflater inflater;

    public MerchantListDymanicAdapter(Context context, int resource, List<StoreItemBean> merchants) {
        super(context, resource, merchants);

        this.context = context;
        this.resource = resource;
        this.merchants = merchants;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
    
           convertView = inflater.inflate(R.layout.merchant_list_item, null);
                
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.merchant_img);
            holder.title = (TextView) convertView.findViewById(R.id.merchant_title);
            holder.prdtag = (TextView) convertView.findViewById(R.id.merchant_prdtag);    
            holder.zan = (TextView) convertView.findViewById(R.id.merchant_zan);
            holder.reviewCount = (TextView) convertView.findViewById(R.id.merchant_reviewCount);
            
            convertView.setTag( holder);
            
        }else{
        	 holder = (ViewHolder) convertView.getTag();
        }
        
        StoreItemBean bean = merchants.get(position);
        List<PicItem> picitems = bean.getPics();
        
        // Only the first picture is shown. With no pictures the image is cleared.
        if(picitems != null && picitems.size() > 0){
        	String imglink = picitems.get(0).getThumbnailId();
        	// A thumbnail id without "http:" is taken as a path and resolved by
        	// UrlUtil.getImageDisplayUrl. One containing it is used as is.
        	if(imglink.indexOf("http:") < 0){
        		imglink =  UrlUtil.getImageDisplayUrl(context, picitems.get(0).getThumbnailId());
        	}
        	imageLoader.displayImage(imglink, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
        }else{
        	imageLoader.displayImage(null, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
        }
        
        // Subject and product tag must be non-null, since toString is called on both.
        holder.title.setText(bean.getSubject().toString());
        holder.zan.setText(String.valueOf(bean.getPraiseCount()));
        holder.prdtag.setText(bean.getPrdTag().toString());
        // Puts the review count inside a fixed phrase. For example, a count of 12 gives "已浏览 12
        // 次".
        holder.reviewCount.setText("已浏览 " + String.valueOf(bean.getReviewCount()) + " 次");
        
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView img;
        TextView prdtag;
        TextView title;
        TextView zan;
        TextView reviewCount;
    }

}
