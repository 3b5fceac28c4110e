/*
 * Fills a list with self-drive trip entries taken from a caller-owned list of DriveBean. Each row
 * is inflated from drive_item once, and its views are kept in a ViewHolder on the view tag for
 * reuse. getView then binds the title, creator avatar and name, relative creation time, paid tag,
 * sign-up count, cover thumbnail, image count, route, departure and cost. The avatar goes through
 * the universal ImageLoader and the cover through Volley's NetworkImageView with BaseApplication's
 * loader. Tapping a row opens DriveDetailActivity for a result, with the tapped bean serialized
 * into the Bundle.
 */
package com.fenvovan.hlj.adapter.drive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.base.android.utils.other.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.drive.DriveBean;
import com.fenvovan.hlj.bean.drive.MemberBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 功能描述：自驾游列表adapter
 * 
 */
public class DriveAdapter extends BaseAdapter {
    /** 上下文 **/
    private Context context;
    /** 数据源 **/
    private List<DriveBean> list;
    /*** LayoutInflater **/
    private LayoutInflater inflater;
    /*** 图片加载类 **/
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /*** 详情页请求码 **/
    public static final int REQUEST_CODE_DETAIL = 201;

    /**
     * Keeps the caller's list by reference without copying it, so later edits to that list appear
     * only after the caller calls notifyDataSetChanged.
     */
    public DriveAdapter(Context context, List<DriveBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw; there is no empty fallback.
        return list.size();
    }

    @Override
    public DriveBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the row's own root layout_* attributes are not applied and the
            // ListView gives it default layout params. The holder is built only for a newly
            // inflated row.
            convertView = inflater.inflate(R.layout.drive_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.drive_item_title);
            holder.ceartorFace = (ImageView) convertView
                    .findViewById(R.id.drive_item_creator_face);
            holder.ceartorName = (TextView) convertView
                    .findViewById(R.id.drive_item_creator_name);
            holder.cearteTime = (TextView) convertView
                    .findViewById(R.id.drive_item_create_time);
            holder.signNum = (TextView) convertView
                    .findViewById(R.id.drive_item_sign_num);
            holder.img = (NetworkImageView) convertView
                    .findViewById(R.id.drive_item_img);
            holder.imgNum = (TextView) convertView
                    .findViewById(R.id.drive_item_img_num);
            holder.route = (TextView) convertView
                    .findViewById(R.id.drive_item_route);
            holder.time = (TextView) convertView
                    .findViewById(R.id.drive_item_time);
            holder.estimate = (TextView) convertView
                    .findViewById(R.id.drive_item_estimate);
            holder.isPaid = (ImageView) convertView
                    .findViewById(R.id.drive_item_paid_tag);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder stored when it was first inflated, so
            // no findViewById calls are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        DriveBean bean = this.getItem(position);
        // 图片
        List<ImageBean> files = bean.getFiles();
        // 报名
        List<MemberBean> members = bean.getMembers();
        // 标题
        holder.title.setText(bean.getActivityTitle());
        // 头像
        this.imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this.context,
                bean.getPicUrl()), holder.ceartorFace, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.ceartorFace));
        // 名称
        holder.ceartorName.setText(bean.getName());
        // 创建时间
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean
                .getCreateTime()));
        holder.cearteTime.setText(createTime);
        // 是否付费
        if (bean.getIsPay() != null && bean.getIsPay() == 1) {
            holder.isPaid.setVisibility(View.VISIBLE);
        } else {
            holder.isPaid.setVisibility(View.GONE);
        }
        // 已报名数量
        int num = 0;
        // A null or empty member list shows "已有0人报名"; three members show "已有3人报名".
        if (members != null && members.size() > 0) {
            num = members.size();
        }
        holder.signNum.setText(String.format("已有%d人报名", num));
        // 图片
        int imgNum = 0;
        // The count shown under the cover comes from files, while the cover itself comes from
        // getPics, so the two can disagree.
        if (files != null && files.size() > 0) {
            @SuppressWarnings("unused")
            String imgUrl = files.get(0).getThumbnail();
            imgNum = files.size();
        }
        
        // With no getPics the URL is set to null, which resets a cover left over from a recycled
        // row.
        if (bean.getPics() != null) {
            String url = bean.getPics().getThumbnail();
            holder.img.setImageUrl(UrlUtil.getImageDisplayUrl(context, url), BaseApplication.getImageLoader());
        } else {
            holder.img.setImageUrl(null, BaseApplication.getImageLoader());
        }
        
        holder.imgNum.setText(String.format("%d张", imgNum));
        // 路线
        holder.route.setText(String.format("路线：%s-%s", bean.getStartingPlace(),
                bean.getTerminus()));
        // 出发
        String startTime = String.format("%s  %tA",
                new SimpleDateFormat("MM-dd").format(bean.getStartTime()),
                new Date(bean.getStartTime()));
        // The departure text is the start timestamp as month-day, two spaces, then the default
        // locale's full weekday name from %tA, both taken from the same getStartTime value.
        holder.time.setText(String.format("出发：%s", startTime));
        // 费用
        holder.estimate.setText(String
                .format("费用：%s元/人", bean.getCostEstimate()));

        // The listener is set again on every bind so that a recycled row opens the item at its
        // current position, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // The whole bean goes under key "bean" as a Serializable, and REQUEST_CODE_DETAIL
                // is the request code the detail screen's result comes back with.
                bundle.putSerializable("bean", (DriveBean) getItem(position));
                IntentUtil.startActivityForResult(context,
                        DriveDetailActivity.class, REQUEST_CODE_DETAIL, bundle);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        ImageView ceartorFace;
        TextView ceartorName;
        TextView cearteTime;
        ImageView isPaid;
        TextView signNum;
        NetworkImageView img;
        TextView imgNum;
        TextView route;
        TextView time;
        TextView estimate;
    }

}
