/*
 * Backs a list of editable option rows for creating a vote or a gift pack, keeping each row's text
 * in the string list passed in. getView binds each row's text and a numbered hint, and writes
 * edits back into that list when a field loses focus. The delete mark first saves the focused
 * field's text, then removes its own row's entry and rebinds every row. getVideoFileList hands the
 * same list back to the parent screen.
 */
package com.fenvovan.hlj.adapter.committee.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvovan.hlj.util.StringUtil;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 投票/礼包选项编辑的适配器
 */
@SuppressLint("NewApi")
public class VoteSelectItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 选项内容列表
     */
    private List<String> videoFileList;
    private LayoutInflater inflater;
    /**
     * 区分是页面类型，创建投票/礼包共用一个适配器
     */
    private String source;

    /**
     * @param context
     * @param picList
     * @param source   区分是页面类型，创建投票/礼包共用一个适配器
     */
    public VoteSelectItemAdapter(Context context, List<String> picList, String source) {
        // The list is kept by reference, not copied, so edits and deletions made here change the
        // caller's list, and getVideoFileList returns that same object.
        this.videoFileList = picList;
        this.mContext = context;
        this.source = source;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return videoFileList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vote_select_item, null);
            holder = new ViewHolder();
            holder.imageView = (EditText) convertView.findViewById(R.id.et_item);
            holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //如果是第1，2条数据，则隐藏删除标签
        if (position == 0 || position == 1) {
            // Rows 0 and 1 never show a delete mark, so they cannot be removed from the UI;
            // INVISIBLE rather than GONE keeps their layout the same as the other rows.
            holder.deleteMark.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteMark.setVisibility(View.VISIBLE);
        }
        //创建投票的时候提示语为选项1，2，3....
        if ("Vote".equals(source)) {
            holder.imageView.setHint("选项" + (position + 1));
        }
        //创建礼包的时候提示语为礼包1，2，3....
        else if ("Insurance".equals(source)) {
            holder.imageView.setHint("礼包" + (position + 1));
        }
        // A recycled row still holds the previous row's text, so the field is always set, to an
        // empty string when the item is empty.
        String item = videoFileList.get(position);
        if (!StringUtil.isEmpty(item)) {
            holder.imageView.setText(item);
        } else {
            holder.imageView.setText("");
        }
        // The tag holds the row index as a string; the delete handler parses it back from
        // whichever field has focus.
        holder.imageView.setTag("" + position);
        holder.imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Text is saved only when focus leaves the field, not on each keystroke; the size
                // check skips the write once the position is past the end of the list.
                if (!hasFocus) {
                    if (position < videoFileList.size()) {
                        videoFileList.set(position, ((EditText) v).getText().toString());
                    }
                }
            }
        });
        holder.deleteMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Write back the text of a field that still has focus before the rows are rebound.
                View focused = parent.findFocus();
                if (focused instanceof EditText && focused.getTag() != null) {
                    int focusedPosition = Integer.parseInt(focused.getTag().toString());
                    if (focusedPosition < videoFileList.size()) {
                        videoFileList.set(focusedPosition, ((EditText) focused).getText().toString());
                    }
                }
                //删除当前数据
                videoFileList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * 供父界面获取列表数据
     *
     * @return
     */
    public List<String> getVideoFileList() {
        return videoFileList;
    }

    static class ViewHolder {
        EditText imageView;
        ImageView deleteMark;
    }
}
