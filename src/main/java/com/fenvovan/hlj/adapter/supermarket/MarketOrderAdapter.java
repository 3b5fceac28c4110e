/*
 * Binds order lines to a read-only list, after regrouping the caller's list so that lines from one
 * supplier sit together. Each row shows the goods name, the quantity after "×" and the subtotal
 * after "￥". Only the first row of each supplier group shows the supplier header and its two
 * divider views.
 */
package com.fenvovan.hlj.adapter.supermarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.supermarket.MarketOrderBean;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 超市订单适配器
 */
public class MarketOrderAdapter extends BaseAdapter {
	/**
	 * The caller's list, reordered in place by sortItems so that lines from one supplier are
	 * adjacent.
	 */
	private List<MarketOrderBean> list;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	List<MarketOrderBean> sortList = new ArrayList<MarketOrderBean>();

	/**
	 * Grouping must happen before any row is read; the list passed in is cleared and refilled with
	 * the grouped order.
	 */
	public MarketOrderAdapter(Context context, List list) {
		sortItems(list);
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	// 按商家分类
	private void sortItems(List<MarketOrderBean> item) {
		// Stable grouping: suppliers appear in order of first appearance, and lines keep their
		// order within each group, so A, B, A gives A, A, B. Supplier names must be non-null,
		// because toString and equals are called on them.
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
		// Replaces the caller's contents with the grouped order that getView's header rule depends
		// on.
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
		// New rows inflate and cache their views; recycled rows take the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.marketorder_listview_layout, null);
			holder = new ViewHolder();
			holder.supermarket_re = (RelativeLayout) convertView
					.findViewById(R.id.supermarket_re);
			holder.market_name = (TextView) convertView
					.findViewById(R.id.market_name);
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.goods_count = (TextView) convertView
					.findViewById(R.id.goods_count);
			holder.subtotal = (TextView) convertView.findViewById(R.id.subtotal);
			holder.line = convertView.findViewById(R.id.line);
			holder.view = convertView.findViewById(R.id.view_lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Header and both dividers are hidden when the previous line has the same supplier; both
		// branches set visibility because rows are recycled.
		if (position != 0
				&& list.get(position - 1).getSupplier_name()
						.equals(list.get(position).getSupplier_name())) {
			holder.supermarket_re.setVisibility(View.GONE);
			holder.view.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		} else {
			holder.supermarket_re.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
		}
		MarketOrderBean Item = list.get(position);
		holder.market_name.setText(Item.getSupplier_name());
		holder.subject.setText(Item.getGoods_name());
		// Quantity is shown as "×" plus the number, so quantity 2 shows ×2.
		holder.goods_count.setText("×"+String.valueOf(Item.getQuantity()));
		holder.subtotal.setText("￥"+String.valueOf(Item.getSubtotal()));
		return convertView;
	}

	/**
	 * Child views of one row, stored as the row view's tag.
	 */
	private static class ViewHolder {
		RelativeLayout supermarket_re;
		TextView market_name;
		TextView subject;
		TextView goods_count;
		TextView subtotal;
		View line;
		View view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
