/*
 * Binds cart items to list rows for the cart-management screen, after regrouping the caller's list
 * so that each supplier's items sit next to each other. getView shows the supplier header only on
 * the first row of each group, mirrors each item's isCheck flag in its checkbox, and shows price,
 * subtotal and quantity. Checkbox clicks write the flag back to the item and keep the static
 * counter and delete label of ManageShoppingCar in step. The plus and minus buttons send a change
 * of one to SupermarketApi.UpdateToCart. On a "00" reply they adjust the row's shown count and
 * call intData on the ManageShoppingCar context.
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
import com.fenvovan.hlj.ui.supermarket.ManageShoppingCar;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 管理购物车适配器
 */
public class ManageCartAdapter extends BaseAdapter {
	/**
	 * The caller's list, regrouped in place by sortItems before it is stored, so rows are read
	 * from the same object the caller holds.
	 */
	private List<TheCartItemBean> list;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	/**
	 * Scratch list that sortItems fills with the grouped order; it is only written during
	 * construction.
	 */
	List<TheCartItemBean> sortList = new ArrayList<TheCartItemBean>();

	/**
	 * sortItems must run on the incoming list, since it clears and refills it; list then refers to
	 * that grouped object, whose elements are treated as TheCartItemBean.
	 */
	public ManageCartAdapter(Context context, List list) {
		sortItems(list);
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	// 按商家分类
	private void sortItems(List<TheCartItemBean> item) {
		// Stable grouping by supplier name: suppliers keep the order of their first appearance and
		// items keep their order within a group, e.g. suppliers A, B, A, C, B give A, A, B, B, C.
		// Supplier names are expected non-null, as toString and equals are called on them.
		int count = item.size();
		List<String> type = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Collects each distinct supplier name once, in first-seen order.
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
		// Writes the grouped order back into the caller's list, because getView relies on equal
		// suppliers being adjacent.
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
		// Uses the position as the id, so an id belongs to a row position rather than to an item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row inflates and looks up its child views; a recycled row reuses the holder
		// from its tag, so every field below must be reset for the new position.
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
		// Relies on the grouped order: a row shows the supplier header and divider only at
		// position 0 or where its supplier differs from the previous row's, e.g. suppliers A, A, B
		// show them at positions 0 and 2. Both branches set visibility because the view may be
		// recycled.
		if (position != 0
				&& list.get(position - 1).getSupplier_name()
						.equals(list.get(position).getSupplier_name())) {
			holder.supermarket_re.setVisibility(View.GONE);
			holder.view_lin.setVisibility(View.GONE);
		} else {
			holder.supermarket_re.setVisibility(View.VISIBLE);
			holder.view_lin.setVisibility(View.VISIBLE);
		}
		TheCartItemBean theCartItem = list.get(position);
		final int index = position;
		// isCheck 1 means checked; setting both states clears any state left over from a recycled
		// row.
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
		// holder.count is the row's working quantity, which the buttons change after the server
		// confirms; the item's own quantity stays as loaded.
		holder.count = theCartItem.getQuantity();
		holder.goodsCount.setText(String.valueOf(theCartItem.getQuantity()));
		// Disabling minus at zero stops this row from lowering the shown quantity below zero.
		if (holder.count == 0) {

			holder.goodsReduce.setEnabled(false);
		} else {
			holder.goodsReduce.setEnabled(true);
		}
		final int goods_id = theCartItem.getGoods_id();
		// Records which position this holder now shows, so that button callbacks can compare it
		// with their captured index and tell whether the row was rebound before the reply came.
		holder.index = index;
		holder.item_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state here. The label is built from count ± 1
				// before the static count is updated, so the two agree: count 2 plus a fresh check
				// shows 删除（3） and stores 3. Any uncheck also clears the select-all box.
				if (!holder.item_cb.isChecked()) {
					list.get(index).setIsCheck(0);
					ManageShoppingCar.all_check.setChecked(false);
					ManageShoppingCar.count_tv.setText("删除（"
							+ String.valueOf(ManageShoppingCar.count - 1) + "）");
					ManageShoppingCar.count = ManageShoppingCar.count - 1;

				} else {
					list.get(index).setIsCheck(1);
					ManageShoppingCar.count_tv.setText("删除（"
							+ String.valueOf(ManageShoppingCar.count + 1) + "）");
					ManageShoppingCar.count = ManageShoppingCar.count + 1;
				}
			}
		});
		holder.goodsAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the server to add one unit of goods_id; the view changes only if errorCode
				// is not -1 and the reply's errorcode is "00".
				SupermarketApi.UpdateToCart(context, goods_id, 1, new IApiCallBack() {
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						try {
							if (errorCode != -1) {
								final String code = response.getString("errorcode");
								if ("00".equals(code)) {
									// Skips the view update when the holder now shows another
									// position, but intData still runs; context must be a
									// ManageShoppingCar or the cast fails.
									if (holder.index == index) {
									holder.count++;
									holder.goodsCount.setText(String
											.valueOf(holder.count));
									if (holder.count == 0) {
										holder.goodsReduce.setEnabled(false);
									} else {
										holder.goodsReduce.setEnabled(true);
									}
									}
									((ManageShoppingCar) context).intData();
								}
							}
						} catch (JSONException e) {
							// A reply without an errorcode field is only logged, and the row stays
							// unchanged.
							e.printStackTrace();
						}
					}
				});

			}
		});
		holder.goodsReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the add handler with a change of -1; because minus is disabled at zero,
				// a confirmed step from 1 shows 0 and disables the button again.
				SupermarketApi.UpdateToCart(context, goods_id, -1, new IApiCallBack() {
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						try {
							if (errorCode != -1) {
								final String code = response.getString("errorcode");
								if ("00".equals(code)) {
									if (holder.index == index) {
									holder.count--;
									holder.goodsCount.setText(String
											.valueOf(holder.count));
									if (holder.count == 0) {
										holder.goodsReduce.setEnabled(false);
									} else {
										holder.goodsReduce.setEnabled(true);
									}
									}
									((ManageShoppingCar) context).intData();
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
	 * Caches one row's child views together with its working quantity and bound position; it is
	 * stored as the row view's tag.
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
		int index;
		CheckBox item_cb;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
