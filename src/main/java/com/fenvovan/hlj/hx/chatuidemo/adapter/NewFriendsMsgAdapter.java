package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage;
import com.fenvovan.hlj.hx.chatuidemo.domain.InviteMessage.InviteMesageStatus;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 申请与通知：好友申请、入群申请和业委会通知，每行显示发送者、附言和处理状态
 */
public class NewFriendsMsgAdapter extends BaseAdapter {
	private final Context context;
	private final List<InviteMessage> msgs;
	private final LayoutInflater inflater;

	/** textViewResourceId 不用，行布局固定 */
	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		this.context = context;
		this.msgs = objects;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public InviteMessage getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_invite_msg, parent, false);
		}
		InviteMessage msg = getItem(position);
		HXFriend user = msg.getAuser();
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView status = (TextView) convertView.findViewById(R.id.tv_status);
		name.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : msg.getFrom());
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, user != null ? user.getPicUrl() : null),
				avatar, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, avatar));
		if (msg.getStatus() == InviteMesageStatus.NOTICE) {
			message.setText(TextUtils.isEmpty(msg.getSubject()) ? msg.getReason() : msg.getSubject() + "：" + msg.getReason());
		} else {
			message.setText(TextUtils.isEmpty(msg.getReason()) ? "" : msg.getReason());
		}
		status.setText(statusText(msg));
		return convertView;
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
				return msg.getFlag() == 0 ? "待处理" : msg.getFlag() == 1 ? "已同意" : "已拒绝";
			}
			return "业委会通知";
		default:
			return "";
		}
	}
}
