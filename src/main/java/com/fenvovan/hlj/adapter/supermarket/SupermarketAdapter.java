/*
 * Shows supermarket goods in a list and lets the user change each item's cart quantity from its
 * row. getView binds one MarketItemBean per row: it reads the current quantity from
 * TheCartDBHelper for the logged-in user's WkId, then fills in the picture, name, unit and price.
 * The plus and minus buttons send a change of +1 or -1 through SupermarketApi.UpdateToCart. The
 * row's count changes only when the reply carries errorcode "00", and after that the hosting
 * SupermarketActivity reloads its cart with getCartData.
 */
package com.fenvovan.hlj.adapter.supermarket;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.supermarket.MarketItemBean;
import com.fenvovan.hlj.db.supermarket.TheCartDBHelper;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.supermarket.SupermarketActivity;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupermarketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held directly, not copied, so adding or removing items must be followed
	 * by notifyDataSetChanged before getCount and getView see the change.
	 */
	private List<MarketItemBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	int goodsCount = 0;

	public SupermarketAdapter(Context context, List list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Caches one row's views so findViewById runs only when a row is first inflated; count mirrors
	 * the quantity shown and is the value the button callbacks raise or lower.
	 */
	private static class ViewHolder {
		TextView id, subject, unit,goodsCount;
		ImageView img,goodsAdd,goodsReduce;
		TextView price;
		int count=0;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.supermarket_list_layout,
					null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.price = (TextView) convertView.findViewById(R.id.price);

			holder.goodsReduce=(ImageView) convertView.findViewById(R.id.goods_reduce);
			holder.goodsCount=(TextView) convertView.findViewById(R.id.goods_count);
			holder.goodsAdd=(ImageView) convertView.findViewById(R.id.goods_add);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MarketItemBean marketItem = list.get(position);
		try {
			// The quantity is read again from the cart database on every bind, so a recycled row
			// shows the new item's count. When it is 0, the minus button and count are hidden and
			// only the plus button is left.
			holder.count = TheCartDBHelper.getInstance(context).GetCountByGoodsId(BaseApplication.getAuser().getWkId(),marketItem.getId());
			if (holder.count == 0) {
				holder.goodsCount.setText("0");
				holder.goodsReduce.setVisibility(View.GONE);
				holder.goodsCount.setVisibility(View.GONE);
			} else {
				holder.goodsCount.setText(String.valueOf(holder.count));
				holder.goodsReduce.setVisibility(View.VISIBLE);
				holder.goodsCount.setVisibility(View.VISIBLE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Only a non-empty image string starts a load, using the rounded display options.
		if (!marketItem.getImg().equals("")) {
			String imgUrl = marketItem.getImg();
			imageLoader.displayImage(imgUrl, holder.img,RoundedBitmapDisplayerUtil.getDisplayImageOptions());

		}
		holder.id.setText(String.valueOf(marketItem.getId()));
		holder.subject.setText(marketItem.getSubject());
		holder.unit.setText(marketItem.getUnit());
		holder.price.setText("￥" + String.valueOf(marketItem.getPrice()));
		final int goods_id = marketItem.getId();
		// The click callbacks need a final reference; they update the row this holder belongs to
		// when the server replies.
		final ViewHolder holder1=holder;
		holder.goodsAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests +1 for this goods id; the local count is raised only after the server
				// confirms.
				SupermarketApi.UpdateToCart(context,goods_id,1,new IApiCallBack() {
					
					@Override
					public void onGetResult(String requesUrl, JSONObject rootResponse, int status) {
						try {
							// A status of -1 ends the callback with no change; otherwise errorcode
							// must equal "00". The context must be a SupermarketActivity, because
							// it is cast to one to refresh the cart.
							if (status != -1) {
								String code=rootResponse.getString("errorcode");
								if ("00".equals(code)) {
									holder1.count++;
									holder1.goodsCount.setText(String.valueOf(holder1.count));
									// The visibility is chosen from the count text, so after a
									// confirmed add the count and minus button are shown.
									if ("0".equals(holder1.goodsCount.getText().toString())) {
										holder1.goodsReduce.setVisibility(View.GONE);
										holder1.goodsCount.setVisibility(View.GONE);
									} else {
										holder1.goodsReduce.setVisibility(View.VISIBLE);
										holder1.goodsCount.setVisibility(View.VISIBLE);
									}
									Activity activity = (Activity) context;
									((SupermarketActivity) activity).getCartData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		holder.goodsReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the add path with -1. Example: count 1, tap minus, reply "00": count
				// becomes 0, the text reads "0", and the count and minus button are hidden again.
				SupermarketApi.UpdateToCart(context,goods_id,-1,new IApiCallBack() {
					
					@Override
					public void onGetResult(String requesUrl, JSONObject rootResponse, int status) {
						try {
							if (status != -1) {
								String code=rootResponse.getString("errorcode");
								if ("00".equals(code)) {
									holder1.count--;
									holder1.goodsCount.setText(String.valueOf(holder1.count));
									if ("0".equals(holder1.goodsCount.getText().toString())) {
										holder1.goodsReduce.setVisibility(View.GONE);
										holder1.goodsCount.setVisibility(View.GONE);
									} else {
										holder1.goodsReduce.setVisibility(View.VISIBLE);
										holder1.goodsCount.setVisibility(View.VISIBLE);
									}
									Activity activity = (Activity) context;
									((SupermarketActivity) activity).getCartData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
