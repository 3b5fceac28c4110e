/*
 * Fills store item rows from StoreItemBean entries, using the layout resource passed in. Each row
 * shows the subject, a place line from the first address, the price, a relative creation date and
 * a thumbnail from the first picture. Rows are recycled through a ViewHolder. The place text and
 * the image are therefore reset when an entry has no address or no pictures. Images load through
 * Universal Image Loader with RoundedBitmapDisplayerUtil's default options.
 */
package com.fenvovan.hlj.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.store.AddressBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

public class StoreListDymanicAdapter extends ArrayAdapter<StoreItemBean> {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	private int resource;
	private List<StoreItemBean> stores;
	private LayoutInflater inflater;

	public StoreListDymanicAdapter(Context context, int resource, List<StoreItemBean> stores) {
		super(context, resource, stores);

		this.context = context;
		this.resource = resource;
		this.stores = stores;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(resource, null);

			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.commodity_img);
			holder.title = (TextView) convertView.findViewById(R.id.commodity_title);
			holder.place = (TextView) convertView.findViewById(R.id.commodity_place);
			holder.price = (TextView) convertView.findViewById(R.id.commodity_price);
			holder.date = (TextView) convertView.findViewById(R.id.commodity_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreItemBean store = stores.get(position);
		List<PicItem> picitems = store.getPics();
		// Subject must be non-null, since toString is called on it.
		holder.title.setText(store.getSubject().toString());
		
		if (store.getAddress() != null && store.getAddress().size() > 0) {
			AddressBean address = (AddressBean) store.getAddress().get(0);
			// The place_name string is a format string, filled with the parent city and then the
			// city of the first address.
			holder.place.setText(String.format(this.context.getString(R.string.place_name),address.getCityParent(), address.getCity()));
		} else {
			holder.place.setText("");
		}
		// The price is shown through its toString, with no rounding or trimming, and must be
		// non-null.
		holder.price.setText(store.getPrice().toString());
		  
		// getCreated is read as milliseconds since the epoch and turned into display text by
		// DateUtil.getDynamicFormateDateByDate.
		String createTime = DateUtil.getDynamicFormateDateByDate(new Date(store.getCreated()));
		holder.date.setText(createTime);
		
		// Only the first picture is used. With no pictures the image is cleared.
		if(picitems != null && picitems.size() > 0){
        	String imglink = picitems.get(0).getThumbnailId();
        	// A thumbnail id without "http:" is resolved to a full URL by
        	// UrlUtil.getImageDisplayUrl. Otherwise it is used directly.
        	if(imglink.indexOf("http:") < 0){
        		imglink =  UrlUtil.getImageDisplayUrl(context, picitems.get(0).getThumbnailId());
        	}
        	imageLoader.displayImage(imglink, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		}else{
			imageLoader.displayImage(null, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
		TextView place;
		TextView price;
		TextView date;
	}

}
