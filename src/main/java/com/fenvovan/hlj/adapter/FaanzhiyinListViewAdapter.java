package com.fenvovan.hlj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvovan.hlj.bean.district.FaanItemBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 法案指引列表的行（news_list_layout）。点击时列表页从行里的 TextView 读出标题、id 和类型，
 * 所以这些 id 都要填上。类型 1 显示为“保养”，其余为“购车”（与 ReleaseActivity 一致）。
 */
public class FaanzhiyinListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FaanItemBean> list;

	public FaanzhiyinListViewAdapter(Context context, List<FaanItemBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FaanItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_layout, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_list_text_title);
			holder.id = (TextView) convertView.findViewById(R.id.news_list_id);
			holder.digest = (TextView) convertView.findViewById(R.id.news_list_digest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FaanItemBean item = getItem(position);
		holder.title.setText(item.getSubjects());
		holder.id.setText(item.getId());
		holder.digest.setText(item.getType() == 1 ? "保养" : "购车");
		return convertView;
	}

	static class ViewHolder {
		TextView title;// 标题
		TextView id;// 编号
		TextView digest;// 类型
	}
}
