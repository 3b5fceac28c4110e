/*
 * Binds a list of SellItemBean into rows that show subject, price, creation date, an exchange-type
 * checkbox image and the seller's name and avatar. Seller details come from the in-memory sellers
 * cache, matched by getWkId against the item's creator. On a cache miss, getView requests the user
 * info with this adapter as the callback. onGetResult then appends the returned user and calls
 * notifyDataSetChanged, so the redrawn row finds its seller. The adapter keeps the caller's list
 * object itself, so remove changes that list as well.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.store.SellItemBean;
import com.fenvovan.hlj.bean.userinfos.AusersBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StoreSellFragmentAdapter extends BaseAdapter implements IApiCallBack {
	/**
	 * Formats the creation time as year-month-day only, dropping the time of day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<SellItemBean> list;

	/**
	 * Seller cache filled only by onGetResult and never cleared; each getView searches it
	 * linearly, and the first matching entry wins.
	 */
	private List<HXFriend> sellers = new ArrayList<HXFriend>();

	public StoreSellFragmentAdapter(Context context, List<SellItemBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must call it afterwards for the list view
	 * to match the shortened list.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the view's tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_sell_item, null);
			holder = new ViewHolder();
			holder.sellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_soldtime);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.barter = (ImageView) convertView.findViewById(R.id.iv_barter);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.face = (ImageView) convertView.findViewById(R.id.iv_seller_face);
			holder.pic1 = (ImageView) convertView.findViewById(R.id.iv_info_pic1);
			holder.pic2 = (ImageView) convertView.findViewById(R.id.iv_info_pic2);
			holder.pic3 = (ImageView) convertView.findViewById(R.id.iv_info_pic3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SellItemBean itemBean = list.get(position);
		HXFriend seller = null;

		// Finds the cached seller whose id equals this item's creator; if none matches, seller
		// stays null and only placeholders are shown.
		for (int i = 0; i < sellers.size(); i++) {
			if (sellers.get(i).getWkId().equals(itemBean.getCreater())) {
				seller = sellers.get(i);
				break;
			}
		}

		// Seller not cached yet: request the user info, the result refreshes the list
		if (seller == null) {
			// Every bind of an uncached creator sends another request, including repeated rows and
			// redraws before an answer arrives. Because each successful answer is appended, the
			// cache can hold the same user more than once.
			GetUserInfosApi.getUserInfos(context, "PersonalInfo",
					itemBean.getCreater(), this);
		}

		holder.name.setText(itemBean.getSubject());
		// The price keeps its fraction, so 12.9 is shown as 12.9 and 12 as 12.
		holder.price.setText(new BigDecimal(itemBean.getPrice().toString()).stripTrailingZeros().toPlainString());
		holder.releaseTime
				.setText(sdf.format(itemBean.getCreated()));
		// Resets the name and avatar first, because a recycled row may still show the previous
		// item's seller; the block at the end overwrites them once the seller is cached.
		holder.sellerName.setText("");
		String path = "drawable://2130837959";
		imageLoader.displayImage(path, holder.face,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face));
		holder.face.setClickable(false);


		// The three picture slots get the same fixed images for every item and are made
		// non-clickable.
		path = "drawable://2130838092";
		imageLoader.displayImage(path, holder.pic1,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic1));
		holder.pic1.setClickable(false);

		 path = "drawable://2130838093";
		imageLoader.displayImage(path, holder.pic2,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic2));
		holder.pic2.setClickable(false);

		 path = "drawable://2130838094";
		imageLoader.displayImage(path, holder.pic3,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic3));
		holder.pic3.setClickable(false);

		// An exchange type of 0 shows the grey checkbox image, and any other value shows the blue
		// one.
		if (itemBean.getExchgType()==0) {
			holder.barter
					.setImageResource(R.drawable.checkbox_greyback);
		} else {
			holder.barter
					.setImageResource(R.drawable.checkbox_blueback);
		}
		// Runs only after the seller has reached the cache through onGetResult, replacing the
		// blank name and placeholder avatar set above.
		if (seller != null) {
			holder.sellerName.setText(seller.getName());
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(context,
							seller.getPicUrl()), holder.face,
							RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row skips the view lookups.
	 */
	private static class ViewHolder {
		TextView sellerName;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
		TextView releaseTime;
		TextView department;
		TextView name;
		ImageView barter;
		TextView price;
		ImageView face;
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject result, int errorCode) {
		// Any error code other than -1 is parsed as a user-info response; a response that is
		// unsuccessful or has no items is dropped, and no redraw happens.
		if (errorCode != -1) {
			AusersBean userBean = FastJsonUtil.parseObject(result.toString(),
					AusersBean.class);
			if (userBean != null && userBean.isSuccess()
					&& userBean.getResponse() != null
					&& userBean.getResponse().getCount() >= 1) {
				// Only the first returned item is cached, cast to HXFriend, and
				// notifyDataSetChanged makes getView run again to pick it up.
				sellers.add((HXFriend) userBean.getResponse().getItem().get(0));
				notifyDataSetChanged();
			}
		}
	}

}
