/*
 * Backs the conversation list and its search box. setData splits incoming conversations into
 * pinned and unpinned, keeps the combined list as the full set and a copy as the shown rows; the
 * filter later replaces only the shown rows. Each row resolves a name and avatar from the contact
 * cache, fetching a stranger's profile and redrawing when it arrives. Helper rows, detected by the
 * last message being a command, take their unread count from local notice tables instead of the
 * conversation.
 */
package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fenvovan.hlj.bean.chat.ConversationSetting;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.db.IllegalDBHelper;
import com.fenvovan.hlj.db.NoticeInsurances.NoticeInsuranceDBHelper;
import com.fenvovan.hlj.db.wallet.WalletDBHelper;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.util.UserInfoUtil;
import com.fenvovan.hzd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：名称、最后一条消息、时间、未读数；置顶的会话排在前面，其余保持传入的顺序。
 * 小助手行（单聊、最后一条是命令消息）的未读数来自各自的通知表。
 */
public class ChatAllHistoryAdapter extends CommonAdapter<EMConversation> implements Filterable {
	/** 全部会话；显示中的（可能是搜索结果）是 mDatas */
	private List<EMConversation> copyConversationList = new ArrayList<EMConversation>();
	/**
	 * Pin settings keyed by conversation user name; may be null, in which case nothing is pinned.
	 */
	private Map<String, ConversationSetting> conversationSettingMap;
	private ConversationFilter filter;
	/** 陌生人资料取回后重画 */
	private UserInfoUtil.UserInfoCallback userInfoCallback = new UserInfoUtil.UserInfoCallback() {
		@Override
		public void onSuccess(HXFriend user) {
			notifyDataSetChanged();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFail() {
		}
	};

	/** textViewResourceId 不用，行布局是 row_chat_history */
	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
			Map<String, ConversationSetting> conversationSettingMap) {
		// Starts from an empty list and fills it through setData so the pinned ordering applies
		// from the first draw.
		super(context, new ArrayList<EMConversation>(), R.layout.row_chat_history);
		this.conversationSettingMap = conversationSettingMap;
		setData(objects);
	}

	/** 换成新的会话列表（清掉搜索结果） */
	public void refreshData(List<EMConversation> list) {
		setData(list);
		notifyDataSetChanged();
	}

	private void setData(List<EMConversation> list) {
		List<EMConversation> top = new ArrayList<EMConversation>();
		List<EMConversation> rest = new ArrayList<EMConversation>();
		// A stable partition: input [a, b, c, d] with b and d pinned becomes [b, d, a, c].
		for (EMConversation conversation : list) {
			(isTop(conversation) ? top : rest).add(conversation);
		}
		top.addAll(rest);
		// copyConversationList is what the filter searches; mDatas is a separate copy, so
		// publishing a search result never changes the full set.
		copyConversationList = top;
		mDatas = new ArrayList<EMConversation>(top);
	}

	private boolean isTop(EMConversation conversation) {
		ConversationSetting setting = conversationSettingMap == null ? null
				: conversationSettingMap.get(conversation.getUserName());
		return setting != null && setting.isTop();
	}

	@Override
	public void convert(ViewHolder helper, EMConversation conversation, int position) {
		// Pinned rows get a light grey background and others white; it is set on every bind
		// because row views are recycled.
		helper.getConvertView().setBackgroundColor(isTop(conversation) ? 0xFFF0F0F0 : 0xFFFFFFFF);
		((TextView) helper.getView(R.id.name)).setText(getShowName(conversation, true));
		String picUrl = null;
		// Group and helper rows have no profile picture, so only one-to-one chats look one up, and
		// that lookup may start a server fetch for a stranger.
		if (!conversation.isGroup() && !isHelper(conversation)) {
			picUrl = getFriend(conversation.getUserName()).getPicUrl();
		}
		ImageView avatar = (ImageView) helper.getView(R.id.avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, picUrl), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, avatar));
		EMMessage last = conversation.getLastMessage();
		((TextView) helper.getView(R.id.message)).setText(last == null ? ""
				: SmileUtils.getSmiledText(mContext, getMessageDigest(last)));
		((TextView) helper.getView(R.id.time)).setText(last == null ? ""
				: DateUtils.getTimestampString(new Date(last.getMsgTime())));
		TextView unreadTv = (TextView) helper.getView(R.id.unread_msg_number);
		// The badge is capped: 150 shows "99+", 99 shows "99"; zero or less hides it but keeps its
		// space (INVISIBLE).
		int unread = isHelper(conversation) ? getHelperUnreadCount(last) : conversation.getUnreadMsgCount();
		if (unread > 0) {
			unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
			unreadTv.setVisibility(View.VISIBLE);
		} else {
			unreadTv.setVisibility(View.INVISIBLE);
		}
	}

	/** 小助手行：单聊且最后一条是命令消息（会话列表用同样的判断打开通知界面） */
	private static boolean isHelper(EMConversation conversation) {
		EMMessage last = conversation.getLastMessage();
		return !conversation.isGroup() && last != null && last.getType() == EMMessage.Type.CMD;
	}

	/** 群名；小助手行用它的名字；单聊用好友显示名（备注优先），陌生人在 fetch 时从服务器取 */
	private String getShowName(EMConversation conversation, boolean fetch) {
		String username = conversation.getUserName();
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			return group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : username;
		}
		if (isHelper(conversation)) {
			return username;
		}
		// With fetch false only the cached contacts are read, so the background filter never
		// starts a profile lookup.
		HXFriend friend = fetch ? getFriend(username) : BaseApplication.getInstance().getContactList().get(username);
		if (friend == null) {
			return username;
		}
		// Falls back to the nickname when the display name is empty.
		return !TextUtils.isEmpty(friend.getShowName()) ? friend.getShowName() : friend.getName();
	}

	private HXFriend getFriend(String username) {
		HXFriend friend = BaseApplication.getInstance().getContactList().get(username);
		// For a stranger the result of getUserInfo is returned as it is; when the profile arrives,
		// userInfoCallback redraws the list.
		return friend != null ? friend : UserInfoUtil.getUserInfo(mContext, username, userInfoCallback);
	}

	/** 列表里显示的消息摘要 */
	public static String getMessageDigest(EMMessage message) {
		// Only text and image bodies produce a digest; any other body type gives an empty string.
		if (message.getBody() instanceof TextMessageBody) {
			return ((TextMessageBody) message.getBody()).getMessage();
		} else if (message.getBody() instanceof ImageMessageBody) {
			return "[图片]";
		}
		return "";
	}

	/** 小助手的未读数，按 action/type 属性分（同会话列表的点击处理） */
	private int getHelperUnreadCount(EMMessage last) {
		// A missing action defaults to empty and falls through to the IllegalDBHelper count.
		String action = last.getStringAttribute("action", "");
		try {
			if ("CarInsurance".equals(action)) {
				// The message's type attribute, default 0, selects which insurance notice count is
				// read.
				return NoticeInsuranceDBHelper.getInstance(mContext).getUnreadCount(last.getIntAttribute("type", 0));
			} else if ("money_pool_action".equals(action)) {
				return WalletDBHelper.getInstance(mContext).getUnreadCount();
			}
			return IllegalDBHelper.getInstance(mContext).getUnreadCount(BaseApplication.getAuser().getWkId());
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Filter getFilter() {
		// Created lazily and reused across searches.
		if (filter == null) {
			filter = new ConversationFilter();
		}
		return filter;
	}

	/** 按显示名搜索（在后台线程，陌生人不去取资料） */
	private class ConversationFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			List<EMConversation> values = new ArrayList<EMConversation>();
			// A null or blank query matches every conversation; otherwise a case-sensitive
			// substring test on the display name, so "li" matches "Alice" but "Li" does not.
			String query = prefix == null ? "" : prefix.toString().trim();
			for (EMConversation conversation : copyConversationList) {
				String name = getShowName(conversation, false);
				if (query.length() == 0 || (name != null && name.contains(query))) {
					values.add(conversation);
				}
			}
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and swaps only the shown rows; copyConversationList stays
			// intact for the next query.
			mDatas = (List<EMConversation>) results.values;
			notifyDataSetChanged();
		}
	}
}
