/*
 * Builds a bottom share sheet as a PopupWindow from the second_share_board layout: one row
 * dismisses the popup and passes the activity to the shared ShareUtils instance to post a share,
 * the other only dismisses it. The popup spans the full width, wraps its height, takes focus and
 * closes on an outside touch.
 */
package com.fenvovan.hlj.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hzd.R;

/**
 * 底部弹出的分享面板：分享本应用给朋友，或取消
 */
public class SecondShareBoard extends PopupWindow {

	public SecondShareBoard(final Activity activity) {
		super(activity);
		View root = LayoutInflater.from(activity).inflate(R.layout.second_share_board, null);
		root.findViewById(R.id.share_to_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before postShare runs, so it is already closing whatever
				// the share step shows next.
				dismiss();
				ShareUtils.getShareInstance().postShare(activity);
			}
		});
		root.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.AnimBottom);
	}
}
