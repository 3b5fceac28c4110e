/*
 * Lists the user's cars from CarItemBean objects, each row showing a picture, the plate and the
 * illegal count, score and money. Every bind re-attaches three click handlers that capture that
 * row's bean. The plate area opens CarXiangQing with the whole bean under "bean" and request code
 * 1. The car_weizhang area opens CarWeiZhang with only the plate under "licensePlate" and request
 * code 2. The car_baoxian area only shows a toast. Pictures load asynchronously through the
 * ImageLoader singleton, and remove() changes the caller's list without refreshing the view.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.ui.me.CarWeiZhang;
import com.fenvovan.hlj.ui.me.CarXiangQing;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

public class MyCarListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<CarItemBean> list;
	private View view;

	public MyCarListViewAdapter(Context context, List<CarItemBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Overwritten by the tagged holder when a row is recycled.
		ViewHolder holder = new ViewHolder();
		view = convertView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycar_listview_layout, null);
			holder.car_img = (ImageView) convertView.findViewById(R.id.mycar_img);
			holder.ll_car_number = (LinearLayout) convertView.findViewById(R.id.ll_car_number);
			holder.car_weizhang = (LinearLayout) convertView.findViewById(R.id.car_weizhang);
			holder.car_baoxian = (LinearLayout) convertView.findViewById(R.id.car_baoxian);
			holder.car_number = (TextView) convertView.findViewById(R.id.car_number);
			holder.weizhang_count = (TextView) convertView.findViewById(R.id.weizhang_count);
			holder.koufen = (TextView) convertView.findViewById(R.id.koufen);
			holder.fakuan = (TextView) convertView.findViewById(R.id.fakuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		// Declared final so the anonymous listeners below capture this row's bean.
		final CarItemBean caritembean = list.get(position);
		// A null or empty picture URL shows the placeholder drawable. The else branch also resets a
		// recycled row that still holds the previous car's image.
		if (caritembean.getPicUrl()!=null&&!(caritembean.getPicUrl().toString().equals("")))
	    {
			// The URL comes from UrlUtil, and the options come from the rounded-avatar helper for
			// this ImageView.
			ImageLoader.getInstance().
			   displayImage(UrlUtil.getImageDisplayUrl(context, caritembean.getPicUrl().toString()), holder.car_img, 
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,holder.car_img));			
		}
		else
		{
			holder.car_img.setImageResource(R.drawable.empty_photo_for_circle);
		}
		// String.valueOf keeps these log calls from throwing when a value is null: it logs "null"
		// instead.
		Log.i("1111", String.valueOf(caritembean.getPicUrl()));
		Log.i("3333", String.valueOf(caritembean.getThumbnail()));
		holder.car_number.setText(caritembean.getLicensePlate());
		holder.id = caritembean.getId();
		// The counts are turned into strings before setText, because an int passed straight to
		// setText is read as a resource id.
		holder.weizhang_count.setText(String.valueOf(caritembean.getIllegalCount()));
		holder.koufen.setText(String.valueOf(caritembean.getIllegalScore()));
		holder.fakuan.setText(String.valueOf(caritembean.getIllegalMoney()));
		// Listeners are set on every bind, not only on inflate, so a recycled row never opens the
		// car it showed before.
		holder.ll_car_number.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					// CarItemBean must be Serializable for putSerializable to accept it.
					bundle.putSerializable("bean", caritembean);
					IntentUtil.startActivityForResult(context, CarXiangQing.class, 1, bundle);
				}
			});
		holder.car_weizhang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("licensePlate", caritembean.getLicensePlate());
				// Request codes 1 and 2 let the result handler tell which screen returned.
				IntentUtil.startActivityForResult(context, CarWeiZhang.class, 2,
						bundle);
			}
		});
		holder.car_baoxian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// TODO 我的车辆保险
				ToastUtil.showToast(context, "功能待开发");
			}
		});
		return convertView;
	}

	public void remove(int position) {
		// An index outside 0..size-1 throws. The caller has to notify the adapter afterwards.
		list.remove(position);
	}

	private static class ViewHolder {
		ImageView car_img;
		LinearLayout ll_car_number;
		LinearLayout car_weizhang;
		LinearLayout car_baoxian;
		TextView car_number;
		TextView weizhang_count;
		TextView koufen;
		TextView fakuan;
		String id;
	}
}
