/*
 * Shows wallet notices, one per row, from a list of WalletNoticeBean. getView inflates
 * wallet_helper_item_layout only when no view is recycled and caches its seven text views in
 * MyViewHolder. It then fills them from the bean's send time, memo, amount, order time, cost type,
 * payment serial number and status.
 */
package com.fenvovan.hlj.adapter.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.wallet.WalletNoticeBean;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletNoticeListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list without copying it, so changes to that
	 * list need notifyDataSetChanged.
	 */
	private List<WalletNoticeBean> list = new ArrayList<WalletNoticeBean>();

	private Context context;

	public WalletNoticeListAdapter(Context context,
			List<WalletNoticeBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		if (convertView == null) {
			myViewHolder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_helper_item_layout, null);
			myViewHolder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
			myViewHolder.memoTv = (TextView) convertView.findViewById(R.id.memoTv);
			myViewHolder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
			myViewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			myViewHolder.cose_type = (TextView) convertView.findViewById(R.id.cose_type);
			myViewHolder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);
			myViewHolder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);

			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}
		WalletNoticeBean walletNoticeBean = getItem(position);
		// send_time is turned into a Date and formatted by DateUtils.getTimestampStringHome for
		// the notice time.
		myViewHolder.notice_time.setText(DateUtils.getTimestampStringHome(new Date(walletNoticeBean.getSend_time())));
		myViewHolder.memoTv.setText(walletNoticeBean.getMemo());
		// The amount is wrapped as "￥...(元)"; a total_fee of "12.50" shows as "￥12.50(元)".
		myViewHolder.moneyTv.setText(String.format("￥%s(元)", walletNoticeBean.getTotal_fee()));
		// The remaining fields are shown as the bean returns them, with no formatting.
		myViewHolder.order_time.setText(walletNoticeBean.getCreatetime());
		myViewHolder.cose_type.setText(walletNoticeBean.getCost_type());
		myViewHolder.orderNumber.setText(walletNoticeBean.getPayment_serial_number());
		myViewHolder.statusTv.setText(walletNoticeBean.getStatus());
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WalletNoticeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's text views so findViewById runs only when a row is inflated.
	 */
	public class MyViewHolder{
		TextView notice_time,memoTv,moneyTv,order_time,cose_type,orderNumber,statusTv;
	}
}
