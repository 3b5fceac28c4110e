/*
 * Shows items for sale as list rows and fills in each seller's name and avatar once that profile
 * arrives from the user-info API. getView looks up the item's creator in the sellers cache. On a
 * miss it starts a request with this adapter as callback and shows a placeholder face. onGetResult
 * adds the first returned user to the cache and calls notifyDataSetChanged, so the rows are bound
 * again and now find the seller.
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

public class StorePurchaseFragmentAdapter extends BaseAdapter implements IApiCallBack {

	private Context context;
	private LayoutInflater inflater;
	private List<SellItemBean> list;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Seller profiles gathered by onGetResult. The list only grows, and a creator requested twice
	 * before an answer can appear twice; the lookup in getView takes the first match.
	 */
	private List<HXFriend> sellers = new ArrayList<HXFriend>();

	public StorePurchaseFragmentAdapter(Context context, List<SellItemBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
	 * Removes only from the backing list; the caller must call notifyDataSetChanged for the list
	 * view to follow.
	 */
	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_purchase_item, null);
			holder = new ViewHolder();
			holder.face = (ImageView) convertView.findViewById(R.id.iv_seller_face);
			holder.sellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.announceTime = (TextView) convertView.findViewById(R.id.tv_soldtime);
			holder.itemName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.barter = (ImageView) convertView.findViewById(R.id.iv_barter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HXFriend hxFriend = null;
		SellItemBean itemBean = list.get(position);
		for(int i = 0; i < sellers.size(); i++) {
			if(sellers.get(i).getWkId().equals(itemBean.getCreater())) {
				hxFriend = sellers.get(i);
				break;
			}
		}
		// Every bind of a row whose seller is not yet cached sends another request, until a
		// response adds that seller.
		if(hxFriend == null)
			GetUserInfosApi.getUserInfos(context, "PersonalInfo", itemBean.getCreater(), this);
		holder.itemName.setText(itemBean.getSubject());
		// The price keeps its fraction, so 12.9 shows as 12.9 and 12 as 12.
		holder.price.setText(new BigDecimal(itemBean.getPrice().toString()).stripTrailingZeros().toPlainString());
		holder.announceTime.setText(sdf.format(itemBean.getCreated()));
		// Name and face are reset first, so a recycled row does not keep the previous seller's
		// details while this seller is still unknown.
		holder.sellerName.setText("");
		String drawableUrl = "drawable://2130837959";
		imageLoader.displayImage(drawableUrl, holder.face,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(
						context, holder.face));
		holder.face.setClickable(false);
		// Exchange type 0 shows the grey box; any other value shows the blue one.
		if(itemBean.getExchgType().intValue() == 0)
			holder.barter.setImageResource(R.drawable.checkbox_greyback);
		else
			holder.barter.setImageResource(R.drawable.checkbox_blueback);
		if(hxFriend != null) {
			holder.sellerName.setText(hxFriend.getName());
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(context, hxFriend.getPicUrl()),
					holder.face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,
							holder.face));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView sellerName, announceTime, itemName,  department, price;
		ImageView face, barter;
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			final int errorCode) {
		// An errorCode of -1 is ignored. Otherwise the response must parse, report success and
		// hold at least one item. Only then is its first item cached as an HXFriend and the rows
		// refreshed.
		if (errorCode != -1) {
			AusersBean usersBean = FastJsonUtil.parseObject(response.toString(),AusersBean.class);
			if (usersBean != null && usersBean.isSuccess()) {
				if (usersBean.getResponse() != null && usersBean.getResponse().getCount() >= 1) {
					sellers.add((HXFriend) usersBean.getResponse().getItem().get(0));
					notifyDataSetChanged();
				}
			}
		}
	}
}
