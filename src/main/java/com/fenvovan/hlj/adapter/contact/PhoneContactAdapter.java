/*
 * Shows phone contacts in a list with letter headers, avatars, name and number text and a
 * per-contact status button, and lets the list be narrowed by a text query. Two lists are kept:
 * list is what the rows show and copyList is the full data set. refreshData fills copyList and
 * queues one message for MyHandler, which either copies copyList into list or reruns MyFilter with
 * the last query. MyFilter picks matches from copyList in performFiltering, on the Filter worker
 * thread, and replaces list's contents in publishResults.
 */
package com.fenvovan.hlj.adapter.contact;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人适配器
 *
 */
public class PhoneContactAdapter extends BaseAdapter {
    /**
     * The one message type MyHandler handles; the pending-message check in refreshData means
     * several calls in a row post a single refresh.
     */
    private static final int MSG_REFRESH_ADAPTER_DATA = 0;
    /**
     * 数据集合
     */
    private List<PhoneContact> list;
    /**
     * 数据拷贝
     */
    private List<PhoneContact> copyList;
    private LayoutInflater inflater;
    private Context mContext;
    private MyFilter myFilter;
    /**
     * Last non-null query given to the filter; MyHandler treats null or empty as no query and
     * shows the full list.
     */
    private String searchKey;
    /**
     * Built with the no-argument Handler constructor when the adapter is created, so messages run
     * on the Looper of the constructing thread, where handleMessage changes list and notifies the
     * view.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public PhoneContactAdapter(Context context, List<PhoneContact> list) {
        this.mContext = context;
        // list is kept by reference and is later cleared and refilled by publishResults and
        // MyHandler, so the caller's list changes too; copyList is a separate copy taken here.
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        copyList = new ArrayList<>();
        copyList.addAll(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phone_contact, null);
            holder = new ViewHolder();
            holder.headerTv = (TextView) convertView.findViewById(R.id.tv_header);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameAndNumberTv = (TextView) convertView.findViewById(R.id.tv_name_and_number);
            holder.hljNameTv = (TextView) convertView.findViewById(R.id.tv_hlj_name);
            holder.stateBtn = (Button) convertView.findViewById(R.id.btn_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhoneContact phoneContact = list.get(position);
        if (phoneContact != null) {
            // header
            if (position == 0 || !phoneContact.getHeader().equals(list.get(position - 1).getHeader())) {
                holder.headerTv.setVisibility(View.VISIBLE);
                holder.headerTv.setText(phoneContact.getHeader());
            } else {
                holder.headerTv.setVisibility(View.GONE);
            }
            // avatar
            ImageLoader.getInstance().displayImage(phoneContact.getPicUrl(), holder.avatarIv,
                    RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, holder.avatarIv));
            // name and number
            String nameAndNumber = String.format(mContext.getString(R.string.contact_name_and_number),
                    phoneContact.getLocalName(), phoneContact.getMobile());
            holder.nameAndNumberTv.setText(nameAndNumber);
            // hlj name
            if (!TextUtils.isEmpty(phoneContact.getWkId())) {
                holder.hljNameTv.setVisibility(View.VISIBLE);
                holder.hljNameTv.setText(String.format(mContext.getString(R.string.contact_hlj_name),
                        phoneContact.getName()));
            } else {
                holder.hljNameTv.setVisibility(View.INVISIBLE);
            }
            // state button
            switch (phoneContact.getDisplayStatus()) {
                case 1: // request button
                    setDisplayStatus(holder.stateBtn, true, mContext.getString(R.string.contact_friend_request));
                    // Set after setDisplayStatus; setOnClickListener also makes the button
                    // clickable again.
                    holder.stateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addBuddy(phoneContact);
                        }
                    });
                    break;
                case 2: // friend status
                    setDisplayStatus(holder.stateBtn, false, mContext.getString(R.string.contact_friend_added));
                    break;
                case 3: // waiting for confirmation status
                    setDisplayStatus(holder.stateBtn, false,
                            mContext.getString(R.string.contact_waiting_the_confirmation));
                    break;
                case 4: // invite button
                    setDisplayStatus(holder.stateBtn, true, mContext.getString(R.string.contact_invite));
                    holder.stateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteFriend(phoneContact);
                        }
                    });
                    break;
                case 5: // inviting status
                    setDisplayStatus(holder.stateBtn, false, mContext.getString(R.string.contact_inviting));
                    break;
                default:
                    setDisplayStatus(holder.stateBtn, false, null);
                    break;
            }
        }
        return convertView;
    }

    /**
     * 综合相关ViewHolder
     */
    private static class ViewHolder {
        /**
         * 头部
         */
        TextView headerTv;
        /**
         * 头像
         */
        ImageView avatarIv;
        /**
         * 手机本地联系人姓名和号码
         */
        TextView nameAndNumberTv;
        /**
         * 互联姐联系人姓名
         */
        TextView hljNameTv;
        /**
         * 状态按钮
         */
        Button stateBtn;
    }

    /**
     * 添加朋友
     *
     * @param phoneContact
     */
    public void addBuddy(PhoneContact phoneContact) {

    }

    /**
     * 邀请朋友
     *
     * @param phoneContact
     */
    public void inviteFriend(PhoneContact phoneContact) {

    }

    /**
     * 设定显示状态
     *
     * @param btn
     * @param isClickable
     * @param text
     */
    private void setDisplayStatus(Button btn, Boolean isClickable, String text) {
        // A recycled button keeps the listener from an earlier row, so in the text-only states
        // setClickable(false) is what keeps taps from reaching it.
        if (isClickable) {
            btn.setBackgroundResource(R.drawable.listview_btn_selector);
            btn.setTextColor(mContext.getResources().getColorStateList(R.color.blue_btn_txt_selector));
            btn.setClickable(true);
        } else {
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setTextColor(mContext.getResources().getColor(R.color.me_text_colo));
            btn.setClickable(false);
        }
        // The default case passes null, which leaves the button with no label.
        btn.setText(text);
    }

    public Filter getFilter() {
        // Created once and bound to copyList, so later refreshData calls change the data this same
        // filter reads.
        if (myFilter == null) {
            myFilter = new MyFilter(copyList);
        }
        return myFilter;
    }

    /**
     * 私有的<code>MyFilter</code>内部类<br>
     * 基于数据过滤
     *
     */
    private class MyFilter extends Filter {

        List<PhoneContact> mOriginalValues = null;

        public MyFilter(List<PhoneContact> myList) {
            // mOriginalValues is the same object as copyList, so the lock taken on it below is the
            // one refreshData holds while replacing copyList.
            this.mOriginalValues = myList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            if (prefix != null) {
                // Saved so MyHandler can reapply this query after each data refresh; an empty
                // query is stored too, which later means show everything.
                searchKey = prefix.toString();
            }
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<PhoneContact>();
            }
            if (prefix == null || prefix.length() == 0) {
                // An empty query passes the full copyList as the result without copying it.
                results.values = copyList;
                results.count = copyList.size();
            } else {
                String prefixString = prefix.toString();
                List<PhoneContact> values;
                synchronized (mOriginalValues) {
                    // A snapshot taken under the lock lets refreshData clear and refill copyList
                    // while the loop below runs.
                    values = new ArrayList<PhoneContact>(mOriginalValues);
                }
                int count = values.size();
                ArrayList<PhoneContact> newValues = new ArrayList<PhoneContact>();

                for (int i = 0; i < count; i++) {
                    PhoneContact value = values.get(i);
                    // A contact matches when the query appears anywhere in its mobile, local name
                    // or name joined by spaces; e.g. the query "an" matches a local name "Jan".
                    String compareValue = value.getMobile() + " " + value.getLocalName() + " " + value.getName();

                    if (compareValue.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = compareValue.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].contains(prefixString)) {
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

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; list is emptied and refilled in place, and an empty result
            // invalidates the view instead of only notifying a change.
            list.clear();
            list.addAll((List<PhoneContact>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Skipping the send when a message is already queued folds a burst of calls into one
        // refresh.
        if (!mHandler.hasMessages(MSG_REFRESH_ADAPTER_DATA)) {
            mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
        }
    }

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void refreshData(List<PhoneContact> dataList) {
        // While a refresh message is pending, dataList still replaces the data, and the pending
        // refresh shows the latest list.
        synchronized (copyList) {
            copyList.clear();
            if (dataList != null) {
                copyList.addAll(dataList);
            }
        }
        if (!mHandler.hasMessages(MSG_REFRESH_ADAPTER_DATA)) {
            mHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER_DATA);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 静态内部类<code>MyHandler</code><br>
     * 防止内存泄露无法回收
     *
     */
    private static class MyHandler extends Handler {
        WeakReference<PhoneContactAdapter> mAdapter;

        MyHandler(PhoneContactAdapter adapter) {
            // The weak reference lets the adapter be collected while a message is still queued;
            // such a message is then ignored.
            mAdapter = new WeakReference<PhoneContactAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            PhoneContactAdapter theAdapter = mAdapter.get();
            if (theAdapter != null) {
                switch (msg.what) {
                    case MSG_REFRESH_ADAPTER_DATA:
                        // With no query the rows show copyList in full; otherwise the saved query
                        // is run again so fresh data still respects the current search.
                        if (theAdapter.searchKey == null || theAdapter.searchKey.length() == 0
                                || "".equals(theAdapter.searchKey)) {
                            theAdapter.list.clear();
                            theAdapter.list.addAll(theAdapter.copyList);
                            theAdapter.notifyDataSetChanged();
                        } else {
                            theAdapter.getFilter().filter(theAdapter.searchKey);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
