/*
 * Renders the entries of a trip's detail being created or edited, one row per EditDetailBean, from
 * a single row layout. getType chooses which content area is visible: 0 for left-aligned text, 1
 * for a centered photo, 2 for a place line, and 3 for a time line. The photo is loaded from either
 * a local file or an http URL. Place text first passes through stringMatcher, which strips the
 * longitude and latitude tag pairs embedded in the content.
 */
package com.fenvovan.hlj.adapter.drive;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 功能描述：自驾游动态列表创建或编辑
 * 
 */
public class DriveDetailAdapter extends BaseAdapter {
    private Context context;
    private List<EditDetailBean> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public DriveDetailAdapter(Context context, List<EditDetailBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes each [longitude]…[/longitude] pair first, then each [latitude]…[/latitude] pair, and
     * returns what is left. For example,
     * "Park[longitude]116.3[/longitude][latitude]39.9[/latitude]" becomes "Park". Each removed
     * pair is logged.
     */
    public String stringMatcher(String str) {
        // /定义正则表达式
        String regex = "\\[longitude\\].*?\\[\\/longitude\\]";
        Pattern p1 = Pattern.compile(regex);
        Matcher m1 = p1.matcher(str);
        // The matcher keeps scanning the unchanged input while each found pair is cut from str.
        // Because .*? is non-greedy, "[longitude]a[/longitude]x[longitude]b[/longitude]" loses
        // both pairs but keeps "x". Since '.' does not match line breaks, a pair that spans lines
        // is left in place.
        while (m1.find()) {
            String temp = m1.group();
            str = str.replace(temp, "");
            Log.i("longitude", temp);
        }
        // /定义正则表达式
        String regexT = "\\[latitude\\].*?\\[\\/latitude\\]";
        Pattern pT = Pattern.compile(regexT);
        Matcher mT = pT.matcher(str);
        while (mT.find()) {
            String temp = mT.group();
            str = str.replace(temp, "");
            Log.i("latitude", temp);
        }
        return str;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return list.size();
    }

    @Override
    public EditDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drive_detail_item_layout, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.message_ll = (LinearLayout) convertView
                    .findViewById(R.id.message_ll);
            holder.img = (ImageView) convertView.findViewById(R.id.detail_message_img);
            holder.timeOrPlaceTv = (TextView) convertView
                    .findViewById(R.id.detail_message_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EditDetailBean bean = this.getItem(position);
        // Every branch sets the visibility of all three content areas because a recycled row may
        // have shown a different type. A type outside 0–3 changes nothing on the row.
        if (bean.getType() == 0) {
            holder.layout.setGravity(Gravity.LEFT);
            holder.text.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.GONE);
            holder.message_ll.setVisibility(View.GONE);
            holder.text.setText(bean.getContent());
        } else if (bean.getType() == 1) {
            holder.layout.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.text.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.message_ll.setVisibility(View.GONE);
            Uri uri = Uri.fromFile(new File(bean.getContent()));
            String path = uri.getScheme() + "://" + uri.getPath();
            if (bean.getContent().indexOf("http://") < 0) {
                imageLoader.displayImage(path, holder.photo,
                        RoundedBitmapDisplayerUtil.getDisplayImageOptions());
            } else {
                imageLoader.displayImage(bean.getContent(), holder.photo,
                        RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context, holder.photo));
            }

        } else if (bean.getType() == 2) {
            holder.layout.setGravity(Gravity.LEFT);
            holder.text.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.message_ll.setVisibility(View.VISIBLE);
            holder.img.setImageResource(R.drawable.item_place_img);
            // Place rows show the content with the coordinate tags removed, while time rows below
            // show their content unchanged. The icon is the only other difference between the two.
            holder.timeOrPlaceTv.setText(stringMatcher(bean.getContent()));
        } else if (bean.getType() == 3) {
            holder.layout.setGravity(Gravity.LEFT);
            holder.text.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
            holder.message_ll.setVisibility(View.VISIBLE);
            holder.img.setImageResource(R.drawable.item_time_img);
            holder.timeOrPlaceTv.setText(bean.getContent());
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout layout;
        TextView text;
        ImageView photo;
        LinearLayout message_ll;
        ImageView img;
        TextView timeOrPlaceTv;
    }

}
