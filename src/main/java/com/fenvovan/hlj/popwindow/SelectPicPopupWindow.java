/*
 * Bottom PopupWindow built from select_pic_popup_window. The take-photo and pick-photo buttons
 * share the caller's listener, which must dismiss the window itself, while the cancel button
 * dismisses it here. It spans the full width, wraps its content height and animates with the
 * AnimBottom style.
 */
package com.fenvovan.hlj.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.fenvovan.hzd.R;

/**
 * 底部弹出的选图方式：拍照（btn_take_photo_1）、从相册选择（btn_pick_photo_1）、取消。
 * 前两个按钮的点击交给调用方的 itemsOnClick，由调用方关闭弹窗。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated with a null parent, so the layout root's own size params are not applied; the
		// width and height set below size the window.
		View menuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup_window, null);
		menuView.findViewById(R.id.btn_take_photo_1).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo_1).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 点弹窗外面也关闭
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.AnimBottom);
	}
}
