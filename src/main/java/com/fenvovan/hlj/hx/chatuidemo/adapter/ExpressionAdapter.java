/*
 * Shows each string item as a drawable in a 32 dp high cell, looking the image up by resource name
 * at bind time.
 */
package com.fenvovan.hlj.hx.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenvovan.hlj.util.DisplayUtil;

import java.util.List;

/**
 * 表情网格：每项是 drawable 名（ee_1 … ee_35、delete_expression），显示对应图片
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	/** textViewResourceId 不用：每格是代码建的 ImageView */
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only newly created cells get the layout and scale
		// settings.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DisplayUtil.dip2px(getContext(), 32)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String filename = getItem(position);
		// getIdentifier searches the app's own package under the drawable type; the same name is
		// set as the content description.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		imageView.setContentDescription(filename);
		return imageView;
	}
}
