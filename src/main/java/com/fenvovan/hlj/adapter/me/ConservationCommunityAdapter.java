/*
 * Turns a list of UDeptBean entries into list rows, each with the entry's name, a divider and a
 * checkbox image, and can delete entries through a confirmation dialog. getView fills each row
 * from udeptbeanList by position. When the adapter is built with tag set to true, tapping the
 * image on a non-default entry opens a dialog, and confirming it calls LocationApi.DelUsrDept. On
 * a reply whose errorcode is "00", the bean is removed from the user's udept list in
 * BaseApplication and the adapter refreshes. The dialog field is shared by every row, so each tap
 * replaces the dialog kept before.
 */
package com.fenvovan.hlj.adapter.me;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.http.location.LocationApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONObject;

public class ConservationCommunityAdapter extends ArrayAdapter<UDeptBean> {

	private LayoutInflater inflater;
	private int resourceId;
	private Context context;
	private List<UDeptBean> udeptbeanList;
	/**
	 * Holds the last confirmation dialog opened from any row; its submit and cancel listeners
	 * dismiss it through this field.
	 */
	private AlertDialog dialogexit;
	/**
	 * Stays false with the three-argument constructor; when true, every row shows the image and
	 * tapping it can start a delete.
	 */
	private Boolean tag = false;

	public ConservationCommunityAdapter(Context context, int resourceId,
			List<UDeptBean> udeptbeanList) {
		super(context, resourceId, udeptbeanList);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.resourceId = resourceId;
		this.udeptbeanList = udeptbeanList;
	}

	/**
	 * Same as the three-argument constructor, but sets tag, which turns the delete controls on or
	 * off for the whole adapter.
	 */
	public ConservationCommunityAdapter(Context context, int resourceId,
			List<UDeptBean> udeptbeanList, Boolean tag) {
		super(context, resourceId, udeptbeanList);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.resourceId = resourceId;
		this.udeptbeanList = udeptbeanList;
		this.tag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 组装Item
		ViewHolder holder = null;
		// A new row is inflated and its child views are cached in a ViewHolder stored as the
		// view's tag. A recycled row keeps whatever state an earlier position gave it, so the code
		// below sets visibility and background on every path.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.community_name_tv);
			holder.defaultCb = (ImageView) convertView
					.findViewById(R.id.default_cb);
			holder.line = convertView.findViewById(com.fenvovan.hlj.R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UDeptBean uDeptBean = udeptbeanList.get(position);
		holder.name.setText(uDeptBean.getDeptName());
		// Only the first row hides its divider; in a three-entry list, rows 1 and 2 show it.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		// A default entry (isDefault 1) always shows dx_checkbox_on. Other entries show
		// dx_checkbox_red_on when tag is true and hide the image otherwise.
		if (uDeptBean.getIsDefault() == 1) {
			holder.defaultCb.setVisibility(View.VISIBLE);
			holder.defaultCb.setBackgroundResource(com.fenvovan.hlj.R.drawable.dx_checkbox_on);
		} else {
			if (tag) {
				holder.defaultCb.setVisibility(View.VISIBLE);
				holder.defaultCb
						.setBackgroundResource(com.fenvovan.hlj.R.drawable.dx_checkbox_red_on);
			} else {
				// The background is still reset while hidden, so a recycled view never keeps the
				// default entry's image.
				holder.defaultCb.setVisibility(View.GONE);
				holder.defaultCb
						.setBackgroundResource(com.fenvovan.hlj.R.drawable.dx_checkbox_red_on);
			}
		}
		if (tag) {
			holder.defaultCb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// the default community cannot be deleted
					if (uDeptBean.getIsDefault() != 1) {
						// A new dialog is built on each tap; the custom layout goes onto the
						// window after show(), replacing the dialog's default content.
						dialogexit = new AlertDialog.Builder(context).create();
						dialogexit.show();
						Window window = dialogexit.getWindow();
						window.setContentView(com.fenvovan.hlj.R.layout.public_exit_dialog);
						TextView content = (TextView) window
								.findViewById(com.fenvovan.hlj.R.id.public_exit_content);
						TextView cancle = (TextView) window
								.findViewById(com.fenvovan.hlj.R.id.public_exit_cancle);
						TextView submit = (TextView) window
								.findViewById(com.fenvovan.hlj.R.id.public_exit_submit);

						// Lets a long message scroll inside the content TextView.
						content.setMovementMethod(ScrollingMovementMethod
								.getInstance());
						content.setText("确定删除小区吗？");
						content.setTextSize(16);
						content.setTextColor(Color.parseColor("#363636"));
						submit.setText("确定");
						submit.setTextSize(15);
						cancle.setText("取消");
						cancle.setTextSize(15.0f);
						cancle.setTextColor(Color.parseColor("#000000"));

						submit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogexit.dismiss();
								// The delete call takes an array of ids; here it holds only this
								// row's id.
								String[] delDeptId = { uDeptBean.getDeptId() };
								LocationApi.DelUsrDept(context, BaseApplication
										.getAuser().getWkId(), delDeptId,
										new IApiCallBack() {
											@Override
											public void onGetResult(
													String requestUrl,
													JSONObject data,
													int errorCode) {
												// Only a reply with errorcode "00" counts as a
												// successful delete.
												if (errorCode != -1 && data != null && "00".equals(data.optString("errorcode"))) {
													// Removes the bean from the user's dept list held in
													// BaseApplication; the match relies on UDeptBean's
													// equals.
													BaseApplication
															.getAuser()
															.getUdept()
															.remove(uDeptBean);
													// The redraw reads udeptbeanList, so the row
													// disappears only if that list is the same object
													// the removal changed.
													notifyDataSetChanged();
													ToastUtil.showToast(context,
															"删除成功");
												} else {
													ToastUtil.showToast(context,
															"删除失败");
												}
											}
										});
							}
						});
						cancle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialogexit.dismiss();
							}
						});
					}
					
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's image, name and divider views, so the lookups run once per inflated row.
	 */
	public final class ViewHolder {
		ImageView defaultCb;
		TextView name;
		View line;
	}
}
