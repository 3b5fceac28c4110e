/*
 * Binds cart items to the shopping cart list, after regrouping the caller's list by supplier so
 * that only the first row of each group shows the supplier header. A row's checkbox decides
 * whether its quantity counts on the server. Unchecking sends minus the row's quantity to
 * SupermarketApi.UpdateToCart and locks the plus and minus buttons, and checking sends the same
 * quantity back. Plus and minus send a change of one and, on a "00" reply, update the row only if
 * it still shows the same item. Replies end in calls to intPrice or intData on the
 * ShoppingCarActivity passed as context.
 */
package com.fenvovan.hlj.adapter.supermarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.supermarket.TheCartItemBean;
import com.fenvovan.hlj.http.supermarket.SupermarketApi;
import com.fenvovan.hlj.ui.supermarket.ShoppingCarActivity;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 购物车适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {
	/**
	 * The caller's list, regrouped in place by sortItems before it is stored.
	 */
	private List<TheCartItemBean> list;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	List<TheCartItemBean> sortList = new ArrayList<TheCartItemBean>();

	/**
	 * Grouping must run first; it clears and refills the list passed in, so the caller sees the
	 * grouped order too.
	 */
	public ShoppingCartAdapter(Context context, List list) {
		sortItems(list);
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	// 按商家分类
	private void sortItems(List<TheCartItemBean> item) {
		// Groups items by supplier in order of first appearance while keeping item order within
		// each group, so A, B, A, C gives A, A, B, C. Supplier names must be non-null, because
		// toString and equals are called on them.
		int count = item.size();
		List<String> type = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			if (type.contains(item.get(i).getSupplier_name())) {
				continue;
			} else {
				type.add(item.get(i).getSupplier_name());
			}
		}
		for (int i = 0; i < type.size(); i++) {
			for (int j = 0; j < count; j++) {
				// 如果数据中有某个店家的商品，就将商品添加进集合
				if (type.get(i).toString()
						.equals(item.get(j).getSupplier_name())) {
					sortList.add(item.get(j));
				}
			}
		}
		// Writes the grouped order back into the caller's list; getView's header rule needs equal
		// suppliers to be adjacent.
		item.clear(); // 清空原集合
		item.addAll(sortList);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only new rows inflate and look up views; recycled rows reuse the holder, so everything
		// below resets for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shoppingcart_list_layout,
					null);
			holder = new ViewHolder();
			holder.market_img = (ImageView) convertView
					.findViewById(R.id.market_img);
			holder.view_lin = convertView.findViewById(R.id.view_lin);
			holder.supermarket_re = (RelativeLayout) convertView
					.findViewById(R.id.supermarket_re);
			holder.market_name = (TextView) convertView
					.findViewById(R.id.market_name);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.subtotal = (TextView) convertView
					.findViewById(R.id.subtotal);
			holder.goodsReduce = (ImageView) convertView
					.findViewById(R.id.goods_reduce);
			holder.goodsCount = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.goodsAdd = (ImageView) convertView
					.findViewById(R.id.goods_add);
			holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header and divider show at position 0 or wherever the supplier changes from the
		// previous row, so A, A, B shows them at positions 0 and 2.
		if (position != 0
				&& list.get(position - 1).getSupplier_name()
						.equals(list.get(position).getSupplier_name())) {
			holder.supermarket_re.setVisibility(View.GONE);
			holder.view_lin.setVisibility(View.GONE);
		} else {
			holder.supermarket_re.setVisibility(View.VISIBLE);
			holder.view_lin.setVisibility(View.VISIBLE);
		}
		final TheCartItemBean theCartItem = list.get(position);
		final int index = position;
		// isCheck 1 means checked; both branches run so that a recycled row drops its old state.
		if (list.get(index).getIsCheck() == 1) {
			holder.item_cb.setChecked(true);
		} else {
			holder.item_cb.setChecked(false);
		}
		// The thumbnail must be non-null. An empty string clears the image.
		if (!theCartItem.getThumbnail().equals("")) {
			String imgUrl = theCartItem.getThumbnail();
			imageLoader.displayImage(imgUrl, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		} else {
			imageLoader.displayImage(null, holder.img, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
		}
		holder.market_name.setText(theCartItem.getSupplier_name());
		holder.subject.setText(theCartItem.getGoods_name());
		holder.unit.setText(theCartItem.getUnit());
		holder.price.setText("￥" + theCartItem.getPrice());
		holder.subtotal.setText("小计："
				+ String.valueOf(theCartItem.getSubtotal()));
		holder.count = theCartItem.getQuantity();
		holder.goodsCount.setText(String.valueOf(theCartItem.getQuantity()));
		// Tags the count view with the bound item; the button callbacks compare this tag by
		// identity to see whether the row still shows their item when the reply arrives.
		holder.goodsCount.setTag(theCartItem);
		// Minus is disabled at zero, so this row cannot request a quantity below zero.
		if (holder.count == 0) {

			holder.goodsReduce.setEnabled(false);
		} else {
			holder.goodsReduce.setEnabled(true);
		}
		final int goods_id = theCartItem.getGoods_id();
		// Quantity captured at bind time; the checkbox handler uses this value rather than later
		// changes to holder.count until the row is bound again.
		final int quantity = holder.count;
		holder.item_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state. Unchecking stores the quantity in the
				// item's mark, disables both buttons and asks the server to remove that many
				// units: quantity 3 sends -3, and checking again sends +3.
				if (!holder.item_cb.isChecked()) {// 点击后没有选中
					list.get(index).setIsCheck(0);
					list.get(index).setMark(quantity);
					ShoppingCarActivity.all_check.setChecked(false);
					holder.goodsReduce.setEnabled(false);
					holder.goodsAdd.setEnabled(false);
					SupermarketApi.UpdateToCart(context, goods_id, -quantity, new IApiCallBack() {
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							try {
								if (errorCode != -1) {
									final String code = response.getString("errorcode");
									// On success it calls intPrice on the activity, so context
									// must be a ShoppingCarActivity.
									if ("00".equals(code)) {
										((ShoppingCarActivity) context).intPrice();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {// 点击后选中
					list.get(index).setIsCheck(1);
					// Minus is re-enabled only when there is something to remove, matching the
					// zero rule applied at bind time.
					if (quantity > 0) {
						holder.goodsReduce.setEnabled(true);
					} else {
						holder.goodsReduce.setEnabled(false);
					}
					holder.goodsAdd.setEnabled(true);
					SupermarketApi.UpdateToCart(context, goods_id, quantity, new IApiCallBack() {
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
							try {
								if (errorCode != -1) {
									final String code = response.getString("errorcode");
									if ("00".equals(code)) {
										((ShoppingCarActivity) context).intPrice();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		holder.goodsAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the server to add one unit; nothing changes unless errorCode is not -1 and
				// the reply's errorcode is "00".
				SupermarketApi.UpdateToCart(context, goods_id, 1, new IApiCallBack() {
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						try {
							if (errorCode != -1) {
								final String code = response.getString("errorcode");
								if ("00".equals(code)) {
									// Updates the row's count only if the row is still bound to
									// the same item; intData runs either way.
									if (holder.goodsCount.getTag() == theCartItem) {
										holder.count++;
										holder.goodsCount.setText(String.valueOf(holder.count));
										if (holder.count == 0) {
											holder.goodsReduce.setEnabled(false);
										} else {
											holder.goodsReduce.setEnabled(true);
										}
									}
									((ShoppingCarActivity) context).intData();
								}
							}
						} catch (JSONException e) {
							// A reply without an errorcode field is only logged.
							e.printStackTrace();
						}
					}
				});

			}
		});
		holder.goodsReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the add handler with -1; since minus is disabled at zero, a confirmed
				// step from 1 shows 0 and disables the button again.
				SupermarketApi.UpdateToCart(context, goods_id, -1, new IApiCallBack() {
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						try {
							if (errorCode != -1) {
								final String code = response.getString("errorcode");
								if ("00".equals(code)) {
									if (holder.goodsCount.getTag() == theCartItem) {
										holder.count--;
										holder.goodsCount.setText(String.valueOf(holder.count));
										if (holder.count == 0) {
											holder.goodsReduce.setEnabled(false);
										} else {
											holder.goodsReduce.setEnabled(true);
										}
									}
									((ShoppingCarActivity) context).intData();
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

	/**
	 * Caches one row's child views and its working quantity; it is stored as the row view's tag.
	 */
	private static class ViewHolder {
		View view_lin;
		RelativeLayout supermarket_re;
		ImageView market_img;
		TextView market_name;
		ImageView img;
		TextView subject;
		TextView unit;
		TextView price;
		TextView subtotal;
		TextView goodsCount;
		ImageView goodsReduce;
		ImageView goodsAdd;
		int count;
		CheckBox item_cb;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
