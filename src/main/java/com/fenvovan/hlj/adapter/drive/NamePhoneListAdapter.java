/*
 * Holds one editable name and phone pair per row. Each row's two EditTexts get a watcher once,
 * when the view is inflated. On every getView the holder's bean field is pointed at the current
 * item, so edits land in the NamePhoneBean that the row is showing. The list is the caller's own,
 * so those edits are visible to it.
 */
package com.fenvovan.hlj.adapter.drive;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.fenvovan.hlj.bean.drive.NamePhoneBean;
import com.fenvovan.hzd.R;

import java.util.List;

/**
 * 报名出行人：每行填姓名和电话，输入即写回该行的 NamePhoneBean
 */
public class NamePhoneListAdapter extends BaseAdapter {
	private Context context;
	private List<NamePhoneBean> list;

	public NamePhoneListAdapter(Context context, List<NamePhoneBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NamePhoneBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.name_phone_item, parent, false);
			holder = new ViewHolder();
			holder.nameEt = (EditText) convertView.findViewById(R.id.name_et);
			holder.phoneEt = (EditText) convertView.findViewById(R.id.phone_et);
			final ViewHolder h = holder;
			// 行被复用时 holder.bean 换成新的一行，监听写回的总是当前行
			holder.nameEt.addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					h.bean.setName(s.toString());
				}
			});
			holder.phoneEt.addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					h.bean.setPhone(s.toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NamePhoneBean bean = getItem(position);
		// The bean must be set before setText, because setText fires afterTextChanged, which
		// writes to h.bean. In this order the new bean just receives its own values; the other way
		// round, a view reused from item 0 to show item 5 would write item 5's name into item 0.
		holder.bean = bean;
		holder.nameEt.setText(bean.getName());
		holder.phoneEt.setText(bean.getPhone());
		return convertView;
	}

	/**
	 * Caches a row's two EditTexts together with the bean they are editing now.
	 */
	private static class ViewHolder {
		EditText nameEt;
		EditText phoneEt;
		NamePhoneBean bean;
	}

	/**
	 * Empty before and during hooks, so each watcher only has to implement afterTextChanged.
	 */
	private abstract static class Watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
