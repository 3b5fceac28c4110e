/*
 * Binds each FaanItemBean to one news_list_layout row through CommonAdapter, writing the subject,
 * the id and a two-way type label into the row's three TextViews.
 */
package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 法案指引列表的行（news_list_layout）。点击时列表页从行里的 TextView 读出标题、id 和类型，
 * 所以这些 id 都要填上。类型 1 显示为“保养”，其余为“购车”（与 ReleaseActivity 一致）。
 */
public class FaanzhiyinListViewAdapter extends CommonAdapter<FaanItemBean> {

	public FaanzhiyinListViewAdapter(Context context, List<FaanItemBean> list) {
		// A null list is replaced by an empty ArrayList, so the adapter starts with zero rows
		// instead of failing when it is first counted.
		super(context, list == null ? new ArrayList<FaanItemBean>() : list, R.layout.news_list_layout);
	}

	@Override
	public void convert(ViewHolder helper, FaanItemBean item, int position) {
		((TextView) helper.getView(R.id.news_list_text_title)).setText(item.getSubjects());
		((TextView) helper.getView(R.id.news_list_id)).setText(item.getId());
		((TextView) helper.getView(R.id.news_list_digest)).setText(item.getType() == 1 ? "保养" : "购车");
	}
}
