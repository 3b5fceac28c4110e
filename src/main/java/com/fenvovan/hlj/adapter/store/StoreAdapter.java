/*
 * Lists items for sale from SellItemBean entries, and fills in seller names and faces from a cache
 * that grows as user lookups return. getView searches the sellers cache for the item's creator. On
 * a miss it requests that user's info with this adapter as the callback. onGetResult then adds the
 * first returned user to the cache and calls notifyDataSetChanged, so rows bind again with the
 * seller shown. Until then a row shows an empty name and fixed drawables for the face and the
 * three picture slots.
 */
package com.fenvovan.hlj.adapter.store;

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

public class StoreAdapter extends BaseAdapter implements IApiCallBack {

	/**
	 * One formatter shared by every row; it shows the creation time as a date without the time of
	 * day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<SellItemBean> list;
	/**
	 * Sellers fetched so far, searched linearly by getWkId on each bind. Only onGetResult adds to
	 * it, and nothing here removes entries.
	 */
	private List<HXFriend> sellers = new ArrayList<HXFriend>();
	private Context context;

	public StoreAdapter(Context context, List<SellItemBean> itemList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = itemList;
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
	 * Removes from the backing list only. The caller must call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		
		SellItemBean ib = list.get(position);
		HXFriend seller = null;
		// The first cached seller whose getWkId equals the item's creator is used.
		for(int i = 0; i < sellers.size(); i++){
			if(sellers.get(i).getWkId().equals(ib.getCreater())){
				seller = sellers.get(i);
				break;
			}
		}
		
		// Seller not cached yet: fetch it, the callback refreshes the list
		if(seller == null){
			GetUserInfosApi.getUserInfos(context, "PersonalInfo", ib.getCreater(), this);
		}
		holder.name.setText(ib.getSubject());
		// The full value is shown, fraction included, e.g. 19.9 shows as 19.9 and 20 as 20.
		holder.price.setText(new BigDecimal(ib.getPrice().toString()).stripTrailingZeros().toPlainString());
		holder.releaseTime.setText(sdf.format(ib.getCreated()));
		// Cleared on every bind so a recycled row never keeps another item's seller name. It is
		// set again below when the seller is cached.
		holder.sellerName.setText("");
		
		String path = "drawable://2130838018";
		// The face and the three picture slots are reset to fixed drawable paths on every bind.
		// The face is replaced further down once the seller is known.
		imageLoader.displayImage(path, holder.face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face));
		holder.face.setClickable(false);
		
		path = "drawable://2130838148";
		imageLoader.displayImage(path, holder.pic1, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic1));
		holder.pic1.setClickable(false);
		
		path = "drawable://2130838149";
		imageLoader.displayImage(path, holder.pic2, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic2));
		holder.pic2.setClickable(false);
		
		path = "drawable://2130838150";
		imageLoader.displayImage(path, holder.pic3, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.pic3));
		holder.pic3.setClickable(false);
		
		// An exchange type of 0 shows the grey checkbox image and any other value the blue one.
		// The value must be non-null.
		if(ib.getExchgType().intValue() == 0){
			holder.barter.setImageResource(R.drawable.checkbox_greyback);
		}else{
			holder.barter.setImageResource(R.drawable.checkbox_blueback);
		}
		
		if(seller != null){
			holder.sellerName.setText(seller.getName());
			// Resolves the seller's picture path to a display URL and replaces the fixed face
			// loaded above.
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this.context, seller.getPicUrl()), holder.face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this.context, holder.face));
		}

		return convertView;
	}

	private static class ViewHolder {

		ImageView barter;
		TextView name;
		TextView releaseTime;
		TextView department;
		ImageView face;
		TextView price;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;
		TextView sellerName; 
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		// -1 marks a failed request and is ignored. A parsed result is cached only when isSuccess
		// holds and its count is at least 1, and then only its first item.
		if (errorCode != -1) {
			AusersBean bean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
			if (bean != null && bean.isSuccess()) {
				if (bean.getResponse() != null && bean.getResponse().getCount() >= 1) {
					sellers.add(bean.getResponse().getItem().get(0));
					// Redraws all rows, so each row whose creator matches the new entry now binds
					// with a name and face.
					this.notifyDataSetChanged();
				}
			}
		}
	}

}
