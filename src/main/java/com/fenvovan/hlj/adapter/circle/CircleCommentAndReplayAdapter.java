/*
 * Shows the comments and replies under a circle post as single text rows. Binding first refreshes
 * the author and reply-target names and avatars from the application's contact list, writing them
 * into the bean. It then builds "name：text" or "name回复target：text", turns each name into a
 * clickable span, and renders emoji with SmallSmileUtils. Tapping the text goes to
 * relayOrCommentOther. For the current user's own comment it offers copy or delete, where delete
 * calls CircleApi.CircleDel and removes the bean on success. Any other comment goes to
 * replayAction. replayAction and gotoPersonInfo have empty bodies here; a subclass overriding them
 * receives the reply target and the tapped user's id.
 */
package com.fenvovan.hlj.adapter.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.fenvovan.hlj.util.ClipboardManagerUtil;
import com.fenvovan.hlj.util.MatcherUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleCommentAndReplayAdapter extends ArrayAdapter<NeighborCircleCom> {
	private List<NeighborCircleCom> objects;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The dialog handler relies on this order: index 0 copies and index 1 deletes.
	 */
	private String[] items = new String[] { "复制", "删除" };
	private String dynamicId;
	
	public CircleCommentAndReplayAdapter(Context context,
			int textViewResourceId, List<NeighborCircleCom> objects) {
		// The same list goes to ArrayAdapter and to objects, so removing from objects changes what
		// the adapter counts and shows.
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
					.inflate(R.layout.circle_replay_comment_item, null);
			holder = new ViewHolder();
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The lookups are keyed by the commenter's comId and the target's replyId. A hit
		// overwrites the bean's name and avatar, so the change lasts in the shared list beyond
		// this row.
		if (BaseApplication.getInstance().getContactList() != null) {
			if (BaseApplication.getInstance().getContactList()
					.containsKey(bean.getComId())) {
				HXFriend friend = BaseApplication.getInstance()
						.getContactList().get(bean.getComId());
				bean.setName(friend.getShowName());
				bean.setPicurl(friend.getPicUrl());
			}
			if (BaseApplication.getInstance().getContactList()
					.containsKey(bean.getReplyId())) {
				HXFriend friend = BaseApplication.getInstance()
						.getContactList().get(bean.getReplyId());
				bean.setBereplyname(friend.getShowName());
				bean.setBereplypicurl(friend.getPicUrl());
			}
		}
		// 如果是评论自己
		if (bean.getType() == 0) {
			holder.replayNameTv.setText(bean.getName());
			holder.contentTv
					.setText(SmallSmileUtils.getSmiledText(
							context,
							" " + bean.getText()));
			// For example, name "Li" and text "hi" give "Li：hi", and the span then covers "Li".
			String s = bean.getName() +  "：" + bean.getText();
			SpannableString ss = new SpannableString("" + s);
			holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			// Only the first match of the name receives a span that opens that user's profile.
			filterNumber(ss, bean.getName(), bean.getComId());
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
			// A plain comment has no reply target, so the reply tip and the target name are
			// hidden.
			holder.replayTipTv.setVisibility(View.GONE);
			holder.byReplayNameTv.setVisibility(View.GONE);
		} else {
			holder.replayNameTv.setText(bean.getName());
			holder.byReplayNameTv.setText(bean.getBereplyname());
			// For example, "A回复B：hi" gets one span on A linking to comId and one on B linking to
			// replyId.
			String s = bean.getName() +  "回复" + bean.getBereplyname() + "：" + bean.getText();
			SpannableString ss = new SpannableString("" + s);
			holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			filterNumber(ss, bean.getName(), bean.getComId());
			filterNumber(ss, bean.getBereplyname(), bean.getReplyId());
			// The emoji pass runs on the spanned string, so the name spans set above go in with
			// it.
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
		}
		// The listener is replaced on every bind, so a recycled row acts on the bean it currently
		// shows.
		holder.contentTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				relayOrCommentOther(position, bean);
			}
		});
		return convertView;
	}

	private void relayOrCommentOther(final int position, final NeighborCircleCom bean) {
		// The comment counts as the current user's own when the logged-in user's wkId equals the
		// comment's comId.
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
						// The call passes the post id wId, the literal 1, and this comment's id.
						CircleApi.CircleDel(context, bean.getWId(), 1, bean.getId(),new IApiCallBack() {
							
							@Override
							public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
								try {
									// A missing key throws JSONException. The catch only logs it,
									// and the progress dialog below still closes.
									String errorcode = response.getString("errorcode");
									if ("00".equals(errorcode)) {
										ToastUtil.showToast(context, "删除成功！");
										// Removes this row's bean, wherever it now sits in the list.
										objects.remove(bean);
										notifyDataSetChanged();
									} else {
										// The server's msg text is shown as-is when errorcode is
										// anything but "00".
										ToastUtil.showToast(context, response.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								DialogUtil.closeProgressDialog();
							}
						});
					}
				}
			});
			builder.create().show();
		}else{
			// Others' comments start a reply aimed at that comment's author, within post wId.
			replayAction(bean.getWId(), bean.getComId(), bean.getName());
		}
	}
	
	public void replayAction(String dynamicId,String replayId,String replayName){
		
	}
	
	public void gotoPersonInfo(String wkid) {

	}


	/**
	 * The name is turned into a pattern by MatcherUtil and matched once. Only the first occurrence
	 * is spanned, with bounds that do not grow when text is inserted at either edge.
	 */
	private void filterNumber(Spannable s, String mStr, String wkId) {
		Pattern p = Pattern.compile(MatcherUtil.formatRegexPattern(mStr));
		Matcher m = p.matcher(s.toString());
		if (m.find()) {
			String text = m.group();
			TextClickableSpan span = new TextClickableSpan(text, wkId);
			s.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public static class ViewHolder {
		LinearLayout replayLl;
		TextView replayNameTv;
		TextView byReplayNameTv;
		TextView contentTv;
		TextView replayTipTv;
	}
	
	/**
	 * A clickable span that hands its user id to gotoPersonInfo and draws in the app theme colour
	 * without an underline.
	 */
	public class TextClickableSpan extends ClickableSpan {
		private boolean isClick = false;
		private String text;
		private String wkid;
		private TextPaint ds;

		public TextClickableSpan(String text, String wkid) {
			this.text = text;
			this.wkid = wkid;
		}

		public void onClick(View view) {
			gotoPersonInfo(wkid);
		}

		/**
		 * 更改文字颜色等
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// The super call applies the default link styling first; the two lines after it then
			// override the underline and the colour.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(context.getResources().getColor(R.color.app_theme_color));
		}
	}
	
}
