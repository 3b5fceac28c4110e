/*
 * Backs a list of past search keywords: each row shows one keyword, a tap on its delete icon asks
 * the server to remove that keyword and drops it from the list on success, and a tap on the row
 * sends a broadcast carrying the keyword under search_keyword. The adapter holds the caller's list
 * directly, so removals made here are visible to whoever passed it in.
 */
package com.fenvovan.hlj.adapter.Travel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.travel.HistorySearchBean;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistorySearchAdapter extends BaseAdapter{
	private List<HistorySearchBean> list = new ArrayList<>();
	private Context context;
	
	/**
	 * Keeps a reference to the given list rather than a copy; the list must not be null, since
	 * getCount calls size on it.
	 */
	public HistorySearchAdapter(Context context, List<HistorySearchBean> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HistorySearchBean getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		MyViewHolder holder = null;
		if(convertView == null){
			holder = new MyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item_layout,null);
			holder.history_ll = (RelativeLayout) convertView.findViewById(R.id.history_ll);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.delImg = (ImageView) convertView.findViewById(R.id.item_del_img);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}
		final HistorySearchBean bean = getItem(position);
		holder.text.setText(bean.getKeyword());
		// Both listeners are set again on every bind, so a recycled row always acts on the keyword
		// it currently shows rather than the one it showed before.
		holder.delImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TravelApi.deleteHistorySearch(context, "remove", bean.getKeyword(), new IApiCallBack() {
					@Override
					public void onGetResult(String s, JSONObject jsonObject, int i) {
						// A result code of -1 or a parse error shows the failure toast; a reply
						// whose errorcode is anything but "00" leaves the list unchanged and shows
						// nothing.
						if(i!=-1)
							try {
								if ("00".equals(jsonObject.getString("errorcode"))) {
									// remove(Object) drops the first entry equal to this bean, and
									// notifyDataSetChanged then redraws the rows from the
									// shortened list.
									list.remove(bean);
									notifyDataSetChanged();
									ToastUtil.showToast(context,jsonObject.getString("msg"));
								}
							} catch (Exception e) {
								ToastUtil.showToast(context, "删除失败");
							}
						else
							ToastUtil.showToast(context, "删除失败");
					}
				});
			}
		});
		holder.history_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("search_keyword",bean.getKeyword());
				Intent intent2 = new Intent("com.fenvovan.hzd.wallet.binding.toast.broadcast");
				intent2.putExtra("search_keyword",bean.getKeyword());
				context.sendBroadcast(intent2);
			}
		});
		return convertView;
	}
	
	class MyViewHolder{
		RelativeLayout history_ll;
		TextView text;
		ImageView delImg;
	}
}
