/*
 * Binds invite records to rows with a name, avatar, message text and status label. Notices show
 * their subject before the reason while other statuses show only the reason, and statusText maps
 * each status to a fixed label.
 */
package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 申请与通知：好友申请、入群申请和业委会通知，每行显示发送者、附言和处理状态
 */
public class NewFriendsMsgAdapter extends CommonAdapter<InviteMessage> {

	/** textViewResourceId 不用，行布局固定 */
	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, objects, R.layout.row_invite_msg);
	}

	@Override
	public void convert(ViewHolder helper, InviteMessage msg, int position) {
		HXFriend user = msg.getAuser();
		ImageView avatar = (ImageView) helper.getView(R.id.avatar);
		TextView name = (TextView) helper.getView(R.id.name);
		TextView message = (TextView) helper.getView(R.id.message);
		TextView status = (TextView) helper.getView(R.id.tv_status);
		// Falls back to the sender id when there is no profile or its name is empty.
		name.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : msg.getFrom());
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, user != null ? user.getPicUrl() : null),
				avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, avatar));
		if (msg.getStatus() == InviteMesageStatus.NOTICE) {
			// Subject "A" and reason "B" become "A：B"; an empty subject leaves just the reason.
			message.setText(TextUtils.isEmpty(msg.getSubject()) ? msg.getReason() : msg.getSubject() + "：" + msg.getReason());
		} else {
			// A null or empty reason is shown as empty text.
			message.setText(TextUtils.isEmpty(msg.getReason()) ? "" : msg.getReason());
		}
		status.setText(statusText(msg));
	}

	private static String statusText(InviteMessage msg) {
		switch (msg.getStatus()) {
		case BEINVITED:
			return "请求加你为好友";
		case BEAPPLYED:
			return "申请加入群聊";
		case BEREFUSED:
			return "拒绝了你的申请";
		case BEAGREED:
			return "同意了你的申请";
		case AGREED:
			return "已同意";
		case REFUSED:
			return "已拒绝";
		case NOVALIDATION:
			return "已加你为好友";
		case ADDBYINVITECODE:
			return "通过邀请码加为好友";
		case NOTICE:
			// 业委会邀请（type 1）：flag 0 待处理，1 已同意，2 已拒绝
			if (msg.getType() == 1) {
				// Any flag other than 0 or 1 reads as declined.
				return msg.getFlag() == 0 ? "待处理" : msg.getFlag() == 1 ? "已同意" : "已拒绝";
			}
			return "业委会通知";
		default:
			// Statuses not listed above get no label.
			return "";
		}
	}
}
