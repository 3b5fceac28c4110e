/*
 * Shows a circle post's comments and replies on its detail page. Each row has the commenter's
 * rounded avatar loaded by Universal Image Loader, a relative creation time, the name, an optional
 * reply target, and emoji-rendered text. Tapping the whole row runs the same flow as the list
 * adapter. The current user's own comment offers copy or delete through CircleApi.CircleDel, with
 * the bean removed on success; any other comment calls the empty replayAction hook. Unlike the
 * list adapter, it does not consult the contact list or add clickable name spans.
 */
package com.fenvovan.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.fenvovan.hlj.util.ClipboardManagerUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailCommentAndReplayAdapter extends ArrayAdapter<NeighborCircleCom> {
	private List<NeighborCircleCom> objects;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Universal Image Loader's singleton has to be initialised with a configuration before
	 * displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String[] items = new String[] { "复制", "删除" };
	private String dynamicId;
	
	public CircleDetailCommentAndReplayAdapter(Context context,
			int textViewResourceId, List<NeighborCircleCom> objects) {
		// ArrayAdapter and objects share one list, so the removal after a delete is what the
		// adapter then displays.
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final NeighborCircleCom bean = objects.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.circle_detail_replay_comment_item, null);
			holder = new ViewHolder();
			holder.faceImg = (ImageView) convertView
					.findViewById(R.id.album_image);
			holder.replayLl = (LinearLayout) convertView
					.findViewById(R.id.ll_relay_item);
			holder.replayNameTv = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.byReplayNameTv = (TextView) convertView
					.findViewById(R.id.tv_replay_name);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.replayTipTv = (TextView) convertView
					.findViewById(R.id.tv_replay_tip);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.tv_time_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Passing a recycled ImageView makes the loader drop any pending load for that view, so a
		// stale avatar does not land in the reused row.
		imageLoader.displayImage(
				UrlUtil.getImageDisplayUrl(context, bean.getPicurl()
						),
				holder.faceImg,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,
						holder.faceImg));
		// getCreateTime is read as epoch milliseconds before DateUtil formats it for display.
		String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean
				.getCreateTime()));
		holder.timeTv.setText(createTime);
		// 如果是评论自己
		if (bean.getType() == 0) {
			holder.replayNameTv.setText(bean.getName());
			holder.contentTv
					.setText(SmallSmileUtils.getSmiledText(
							context,
							bean.getText()));
			// A plain comment has no target, so the "reply" tip and the target name are hidden.
			holder.replayTipTv.setVisibility(View.GONE);
			holder.byReplayNameTv.setVisibility(View.GONE);
		} else {
			// Both views are made visible again because this row may be recycled from a plain
			// comment that hid them.
			holder.replayTipTv.setVisibility(View.VISIBLE);
			holder.byReplayNameTv.setVisibility(View.VISIBLE);
			holder.replayNameTv.setText(bean.getName());
			holder.byReplayNameTv.setText(bean.getBereplyname());
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(
					context,
					bean.getText()));
		}
		// The click listener sits on the whole row and is set on every bind, so it always captures
		// the bean now shown.
		holder.replayLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ownership is decided by comparing the logged-in user's wkId with the comment's
				// comId.
				if(BaseApplication.getAuser().getWkId().equals(bean.getComId())){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if(which==0){
								ClipboardManagerUtil.copy(bean.getText(), context);
								ToastUtil.showToast(context, "内容已复制！");
							}else if(which == 1){
								DialogUtil.showProgressDialog(context, "删除中...");
								// Deletion sends the post id, the literal 1 and the comment id;
								// the bean leaves the list only when errorcode is "00".
								CircleApi.CircleDel(context, bean.getWId(), 1, bean.getId(),new IApiCallBack() {
									
									@Override
									public void onGetResult(String requestUrl, JSONObject response,
											int errorCode) {
										try {
											String errorcode = response.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(context, "删除成功！");
												// Removes this row's bean, wherever it now sits
												// in the list.
												objects.remove(bean);
												notifyDataSetChanged();
											} else {
												ToastUtil.showToast(context, response.getString("msg"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Closing the dialog after the try block covers success, a
										// server error and a JSONException alike.
										DialogUtil.closeProgressDialog();
									}
								});
							}
						}
					});
					builder.create().show();
				}else{
					replayAction(bean.getWId(), bean.getComId(), bean.getName());
				}
			}

		});
		return convertView;
	}

	/**
	 * Empty here; a subclass overriding it receives the post id, the comment author's id and the
	 * author's name.
	 */
	public void replayAction(String dynamicId,String replayId,String replayName){
		
	}

	public static class ViewHolder {
		ImageView faceImg;
		LinearLayout replayLl;
		TextView replayNameTv;
		TextView byReplayNameTv;
		TextView contentTv;
		TextView replayTipTv;
		TextView timeTv;
	}
}
