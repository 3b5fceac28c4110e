/*
 * Shows a group's members, from which a reply target is picked, each with an avatar and the name
 * NickUtil resolves for this group. Typed text narrows the list through MyFilter. The adapter
 * keeps two lists: groupMembers, which the caller passes in and getView reads, and
 * copyOfGroupMembers, a full backup that also serves as the filter's source. Filter results
 * overwrite groupMembers in place, and a flag keeps that overwrite from also replacing the backup.
 * After changing the member list, callers should call notifyDataSetChanged so that later searches
 * start from the new full list.
 */
package com.fenvovan.hlj.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.util.NickUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择回复对象的群成员列表
 */
public class SelectReplyAdapter extends BaseAdapter {

    /**
     * 自定义的一个过滤器，实现用户输入搜索功能
     */
    private MyFilter myFilter;

    private Context mContext;
    private LayoutInflater inflater;
    private List<GMember> groupMembers;
    private List<GMember> copyOfGroupMembers;
    private ImageLoader imageLoader;
    private String groupId;

    public SelectReplyAdapter(Context context, List<GMember> groupMembers,
            String groupId) {
        this.mContext = context;
        this.groupMembers = groupMembers;
        this.copyOfGroupMembers = new ArrayList<GMember>();
        // A separate copy, so later clearing of groupMembers by the filter leaves the backup
        // intact.
        this.copyOfGroupMembers.addAll(groupMembers);
        this.groupId = groupId;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // The count reflects the current filter result, not necessarily the whole group.
        return groupMembers == null ? 0 : groupMembers.size();
    }

    @Override
    public GMember getItem(int position) {
        // Positions beyond the list yield null, and getView then skips binding.
        return groupMembers != null && position < groupMembers.size() ? groupMembers
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row's root layout_* attributes are ignored and the
            // ListView supplies default layout params.
            convertView = inflater.inflate(R.layout.item_select_reply, null);
            holder.faceIv = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GMember gMember = getItem(position);
        if (gMember != null) {
            String url = UrlUtil.getImageDisplayUrl(mContext,
                    gMember.getUsrPic());
            DisplayImageOptions options = RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, holder.faceIv);
            imageLoader.displayImage(url, holder.faceIv, options);
            String nickName = gMember.getName();
            String userId = gMember.getWkId();
            // The display name comes from NickUtil using the member's name, groupId and wkId. A
            // search can still match nickname or group card text that this name does not show.
            String showName = NickUtil.getInstance(mContext).getGroupShowName(
                    nickName, groupId, userId);
            holder.nameTv.setText(showName);
        }

        return convertView;
    }

    /**
     * 用户输入搜索结果的过滤器
     */
    public Filter getFilter() {
        if (myFilter == null) {
            // Built lazily once, bound to the backup list object rather than to a copy of it.
            myFilter = new MyFilter(copyOfGroupMembers);
        }
        return myFilter;
    }

    /**
     * 解决刷新或者收集结果为空异常问题
     */
    private boolean notiyfyByFilter;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Search results pass through this method with the flag set. Refilling the backup at that
        // point would replace it with the filtered subset, and an empty query would no longer
        // restore everyone.
        if (!notiyfyByFilter) {
            // 如果当前刷新不是由过滤引起，则更新备份数据，否则，不更新
            // Refilled rather than reassigned, because MyFilter keeps a reference to this list.
            synchronized (copyOfGroupMembers) {
                copyOfGroupMembers.clear();
                copyOfGroupMembers.addAll(groupMembers);
            }
        }
    }

    private static class ViewHolder {
        ImageView faceIv; // 好友头像
        TextView nameTv; // 好友昵称
    }

    private class MyFilter extends Filter {
        List<GMember> mOriginalList = null;

        public MyFilter(List<GMember> myList) {
            this.mOriginalList = myList;
        }

        /**
         * 本类核心方法，执行过滤操作
         */
        @Override
        protected synchronized FilterResults performFiltering(
                CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Unreachable through getFilter, which always passes the backup list.
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<GMember>();
            }
            // 没有输入要搜索的内容
            if (prefix == null || prefix.length() == 0) {
                // The backup itself is returned for an empty query, and publishResults copies its
                // contents into groupMembers.
                results.values = copyOfGroupMembers; // 原始数据备份
                results.count = copyOfGroupMembers.size();
            } else {
                String prefixString = prefix.toString();
                final List<GMember> snapshot;
                // This runs off the UI thread. The lock is the same list monitor that
                // notifyDataSetChanged holds while refilling, so the snapshot is never taken
                // mid-refill.
                synchronized (mOriginalList) {
                    snapshot = new ArrayList<GMember>(mOriginalList);
                }
                final int count = snapshot.size();
                final List<GMember> newValues = new ArrayList<GMember>();
                for (int i = 0; i < count; i++) {
                    final GMember value = snapshot.get(i);
                    final String name = value.getName(); // 昵称
                    final String nickName = value.getNickname();
                    final String groupCard = value.getGroupCard(); // 群名片
                    // A case-sensitive substring test of the full query against name, nickname and
                    // group card.
                    if (name.contains(prefixString)
                            || nickName.contains(prefixString)
                            || groupCard.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        // 按空格拆分后逐词匹配，任一词匹配即可
                        final String[] words = prefixString.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            // The length check excludes empty pieces from repeated or leading
                            // spaces, since contains("") is always true. For example, with "  li"
                            // only "li" is tested.
                            if (words[k].length() > 0 && (name.contains(words[k])
                                    || nickName.contains(words[k])
                                    || groupCard.contains(words[k]))) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        /**
         * 在这里实现搜索结果的展示
         */
        @Override
        protected synchronized void publishResults(CharSequence constraint,
                FilterResults results) {
            // Runs on the UI thread. groupMembers is emptied and refilled, so the list object the
            // caller holds always mirrors what is shown.
            groupMembers.clear();
            groupMembers.addAll((List<GMember>) results.values);
            if (results.count > 0) {
                // Setting the flag only for this call lets the adapter tell a filter-driven
                // refresh apart from a caller's data change.
                notiyfyByFilter = true;
                SelectReplyAdapter.this.notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                // With no matches, groupMembers stays empty and the adapter is invalidated. The
                // backup is untouched because notifyDataSetChanged is not called.
                SelectReplyAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

}
