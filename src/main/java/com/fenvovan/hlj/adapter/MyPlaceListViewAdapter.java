/*
 * Lists the user's addresses from MyPlaceItemBean rows, each with a default checkbox, an edit
 * button and a delete button. When the title is "选择配送地址", tapping a row returns that address to
 * the hosting Activity and finishes it. Edit opens EditPlaceActivity with request code 1. Tapping
 * a non-default checkbox calls MyPlaceApi.SetPlaceDefault behind a progress dialog. Delete asks
 * for confirmation and then calls MyPlaceApi.DeletePlace. Both API callbacks edit the shared list
 * in place and call notifyDataSetChanged.
 */
package com.fenvovan.hlj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.place.MyPlaceItemBean;
import com.fenvovan.hlj.db.MyPlaceDBHelper;
import com.fenvovan.hlj.http.myplace.MyPlaceApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.me.EditPlaceActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlaceListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<MyPlaceItemBean> list;
	private View view;
	/**
	 * Compared against "选择配送地址" in getView to decide whether rows act as a picker.
	 */
	private String title;
	private String test;
	/**
	 * Built once in the constructor and reused by every setDefaultPlace call. Touching outside the
	 * dialog can dismiss it.
	 */
	private ProgressDialog dialog;
	/**
	 * Holds the confirmation dialog currently shown, so its two button listeners can dismiss it.
	 * Each delete tap replaces it.
	 */
	AlertDialog dialogexit;
	private String id;

	public MyPlaceListViewAdapter(Context context, List<MyPlaceItemBean> list,String title) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.title = title;
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在修改...");
		dialog.setCanceledOnTouchOutside(true);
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
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Replaced by the tagged holder when the row is recycled.
		ViewHolder holder = new ViewHolder();
		view = convertView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.place_listview, null);
			holder.placeId = (TextView) convertView.findViewById(R.id.placeId);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.CB_isDefault = (CheckBox) convertView.findViewById(R.id.CB_isDefault);
			holder.edit = (Button) convertView.findViewById(R.id.edit);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.areaTv = (TextView) convertView.findViewById(R.id.area);			
			holder.address_ll = (LinearLayout) convertView.findViewById(R.id.address_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the listeners below act on this row's bean and not on the position's current
		// item.
		final MyPlaceItemBean myplaceitembean = list.get(position);
		holder.placeId.setText(myplaceitembean.getId().toString());
		holder.name.setText(myplaceitembean.getConsignee().toString());
		holder.phone.setText(myplaceitembean.getPhoneNum().toString());
		holder.place.setText(myplaceitembean.getAddress().toString());
		holder.id = myplaceitembean.getId().toString();
		holder.isDefault = myplaceitembean.getIsDefault().toString();
		holder.areaTv.setText(myplaceitembean.getArea().toString());
		// The title is fixed for the adapter's lifetime, so either every row gets this listener or
		// none does.
		if ("选择配送地址".equals(title)) {// 选择收货地址
			holder.address_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The context must be an Activity here. The casts below throw
					// ClassCastException otherwise.
					Intent intent = new Intent();
					intent.putExtra("id", myplaceitembean.getId().toString());
					intent.putExtra("name", myplaceitembean.getConsignee().toString());
					intent.putExtra("phone",myplaceitembean.getPhoneNum().toString());
					intent.putExtra("place",myplaceitembean.getAddress().toString());
					((Activity) context).setResult(Activity.RESULT_OK, intent);
					((Activity) context).finish();
				}
			});
		}
		// Only the string "1" counts as default. "0", or any other value, shows the unchecked
		// "设为默认地址" state.
		if ("1".equals(holder.isDefault)) {
			holder.CB_isDefault.setChecked(true);
			holder.CB_isDefault.setText("默认地址");
		} else {
			holder.CB_isDefault.setChecked(false);
			holder.CB_isDefault.setText("设为默认地址");
		}
		holder.edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("id", myplaceitembean.getId().toString());
				bundle.putString("consignee", myplaceitembean.getConsignee().toString());
				bundle.putString("phone", myplaceitembean.getPhoneNum().toString());
				bundle.putString("area", myplaceitembean.getArea().toString());
				bundle.putString("address", myplaceitembean.getAddress().toString());
				IntentUtil.startActivityForResult(context,
						EditPlaceActivity.class, 1, bundle);
			}
		});
		// Only a non-default checkbox stays enabled. A default is never cleared by tapping it,
		// only by making another address the default.
		if (!holder.CB_isDefault.isChecked()) {// 点击变默认值
			holder.CB_isDefault.setEnabled(true);
			holder.CB_isDefault.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A CheckBox has already toggled itself to checked before this runs. The later
					// notifyDataSetChanged re-binds it from the bean's isDefault.
					setDefaultPlace(position,myplaceitembean);
				}
			});
		} else {
			holder.CB_isDefault.setEnabled(false);
		}

		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is created on every tap. Its content view is set on the window
				// after show(), and the buttons are then looked up in that window.
				dialogexit = new AlertDialog.Builder(context).create();
				dialogexit.show();
				Window window = dialogexit.getWindow();
				window.setContentView(R.layout.public_exit_dialog);

				TextView content = (TextView) window.findViewById(R.id.public_exit_content);
			    TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
				TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
				content.setMovementMethod(ScrollingMovementMethod.getInstance());
				content.setText("确定删除地址吗？");
				content.setTextSize(16);
				content.setTextColor(Color.parseColor("#363636"));
				submit.setText("确定");
				submit.setTextSize(15);
				submit.setTextColor(Color.parseColor("#ff0000"));
				cancle.setText("取消");
				cancle.setTextSize(15);
				cancle.setTextColor(Color.parseColor("#57a8ea"));
				submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog is closed before the request starts. Cancel only closes it.
						dialogexit.dismiss();
						deletePlace(position,myplaceitembean);
					}
				});
				cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogexit.dismiss();
					}
				});
				
			}
		});

		return convertView;
	}

	public void remove(int position) {
		list.remove(position);
	}
	
	/**
	 * An errorCode of -1 or a response errorcode other than "00" changes nothing. Otherwise the
	 * bean's row is removed and the list is refreshed, and only then is the local database copy deleted. A
	 * SQLException is printed, and the list keeps the removal.
	 */
	private void deletePlace(final int position,final MyPlaceItemBean bean){//delete place
		// The user's wkId comes from BaseApplication.getAuser(), so a logged-in user must be
		// present.
		MyPlaceApi.DeletePlace(context, BaseApplication.getAuser().getWkId(), bean.getId(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if(errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))){					
					ToastUtil.showToast(context, "删除成功!");
					// Removing by object rather than by position still finds the right row if the
					// list changed while the request was in flight.
					list.remove(bean);
					MyPlaceListViewAdapter.this.notifyDataSetChanged();
					try {
						MyPlaceDBHelper.getInstance(context).deletePlace(bean);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void setDefaultPlace(final int position,final MyPlaceItemBean bean){//set default place
		// Showing only when not already visible lets repeated taps reuse the one dialog.
		if(!dialog.isShowing()){
			dialog.show();
		}
		MyPlaceApi.SetPlaceDefault(context, BaseApplication.getAuser().getWkId(), bean.getId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An errorCode of -1 refreshes the rows to undo the checkbox toggle and closes the
				// dialog, with no toast.
				if(errorCode != -1){
					try {
						// getString throws JSONException when "errorcode" is missing. That is
						// caught below, and the refresh, toast and dismiss still run.
						String code = response.getString("errorcode");
						List<MyPlaceItemBean> list1 = new ArrayList<MyPlaceItemBean>();
						if("00".equals(code)){
							for(MyPlaceItemBean a : list){
								// Matched by identity against the bean captured in getView. For
								// example, with A as default and B tapped, A becomes "0" and B
								// becomes "1".
								if(a == bean){
									a.setIsDefault("1");
								}else{
									a.setIsDefault("0");
								}
								list1.add(a);
							}
							// Clearing the list and adding the items back keeps the same list
							// object, so the caller's reference sees the new flags in the same
							// order.
							list.clear();
							list.addAll(list1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MyPlaceListViewAdapter.this.notifyDataSetChanged();
					ToastUtil.showToast(context, "设置成功！");
					dialog.dismiss();
				}else{
					MyPlaceListViewAdapter.this.notifyDataSetChanged();
					dialog.dismiss();
				}
			}
		});
	}

	private static class ViewHolder {
		TextView placeId;
		TextView name;
		TextView phone;
		TextView place;
		TextView areaTv;
		CheckBox CB_isDefault;
		Button edit;
		Button delete;
		LinearLayout address_ll;
		String id;
		/**
		 * Copied from the bean as text and read right after binding to choose the checkbox state.
		 */
		String isDefault;
	}

}
