/*
 * Renders comments and replies as single text lines in which the author's name, and for replies
 * the addressee's name, become clickable, theme-coloured spans. Emoji are converted by
 * SmallSmileUtils. Tapping a line opens a copy dialog when the signed-in user wrote it, and
 * otherwise calls replayAction with the author. Tapping a name span calls gotoPersonInfo with that
 * user's id. Both hooks have empty bodies here, so what they do comes from subclasses that
 * override them.
 */
package com.fenvovan.hlj.adapter.committee;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovan.hlj.bean.committee.CommitteeCommentBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.fenvovan.hlj.util.ClipboardManagerUtil;
import com.fenvovan.hlj.util.MatcherUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommitteeCommentAndReplayAdapter extends ArrayAdapter<CommitteeCommentBean> {
	private Context context;
	private LayoutInflater inflater;
	private List<CommitteeCommentBean> objects;
	private String dynamicId;
	/**
	 * Entries of the dialog for the user's own comments; index 0 copies the content.
	 */
	private String[] items = new String[]{"复制"};

	public CommitteeCommentAndReplayAdapter(Context context, int textViewResourceId, List<CommitteeCommentBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommitteeCommentBean bean = objects.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_replay_comment_item, null);
			holder = new ViewHolder();
			holder.replayLl = (LinearLayout) convertView.findViewById(R.id.ll_relay_item);
			holder.replayNameTv = (TextView) convertView.findViewById(com.fenvovan.hlj.R.id.tv_name);
			holder.byReplayNameTv = (TextView) convertView.findViewById(R.id.tv_replay_name);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.replayTipTv = (TextView) convertView.findViewById(R.id.tv_replay_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type 0 is a plain comment shown as author, full-width colon, content; every other type
		// is a reply shown as author, the reply marker, addressee, colon, content.
		if (bean.getType() == 0) {//普通评论
			holder.replayNameTv.setText(bean.getCreater_cn());
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, " " + bean.getContent()));
			String s = bean.getCreater_cn() + "：" + bean.getContent();
			SpannableString ss = new SpannableString("" + s);
			// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans
			// added by filterNumber.
			holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			filterNumber(ss, bean.getCreater_cn(), bean.getCreater());
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));

			// Plain comments hide the reply tip and the separate addressee view, because the
			// addressee is already part of the text line.
			holder.replayTipTv.setVisibility(View.GONE);
			holder.byReplayNameTv.setVisibility(View.GONE);
		} else {//回复
			String s = bean.getCreater_cn() + "回复" + bean.getToWhom_cn() + "：" + bean.getContent();
			SpannableString ss = new SpannableString("" + s);
			holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
			filterNumber(ss, bean.getCreater_cn(), bean.getCreater());
			// Links the addressee's name in addition to the author's, so both names in a reply
			// open their own user.
			filterNumber(ss, bean.getToWhom_cn(), bean.getToWhom());
			holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, ss));
		}

		// The whole text view reacts to taps, and the handler decides between copying and replying
		// by comparing the author with the signed-in user.
		holder.contentTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				relayOrCommentOther(position, bean);
			}
		});
		return convertView;
	}

	// Own comment: offer copying; someone else's comment: reply to it
	private void relayOrCommentOther(int position, final CommitteeCommentBean bean) {
		// Compares the signed-in user's id with the comment's author id; only an exact match
		// offers copying.
		if (BaseApplication.getAuser().getWkId().equals(bean.getCreater())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// The dialog closes on any choice, and only entry 0 copies the raw content and shows a
			// confirmation toast.
			builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (which == 0) {
						ClipboardManagerUtil.copy(bean.getContent(), context);
						ToastUtil.showToast(context, "内容已复制！");
					}
				}
			});
			builder.create().show();
		} else {
			replayAction(bean.getCreater(), bean.getCreater_cn());
		}
	}

	/**
	 * Empty hook for replying to a user, called with the author's id and display name; subclasses
	 * override it.
	 */
	public void replayAction(String createrId, String createrName) {
	}

	/**
	 * Empty hook called with a user id when a name span is tapped.
	 */
	public void gotoPersonInfo(String wkId) {
	}

	// Makes every occurrence of the given name in the text a clickable span linking to that user
	private void filterNumber(Spannable s, String filterResult, String wkId) {
		// The name is passed through MatcherUtil.formatRegexPattern before compiling, and every
		// match is linked. In "A：hi A", both occurrences of A become spans to the same user.
		Pattern pattern = Pattern.compile(MatcherUtil.formatRegexPattern(filterResult));
		Matcher matcher = pattern.matcher(s.toString());
		while (matcher.find()) {
			String text = matcher.group();
			TextClickableSpan click = new TextClickableSpan(text, wkId);
			// Each span covers exactly the matched name and carries the id of the user it opens.
			s.setSpan(click, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Click span that sends its user id to gotoPersonInfo.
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

		@Override
		public void onClick(View widget) {
			gotoPersonInfo(wkid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(context.getResources().getColor(com.fenvovan.hlj.R.color.app_theme_color));
		}
	}

	/**
	 * Caches the row's child views so a recycled row skips the view lookups.
	 */
	public static class ViewHolder {
		LinearLayout replayLl;
		TextView replayNameTv;
		TextView byReplayNameTv;
		TextView contentTv;
		TextView replayTipTv;
	}
}
