/*
 * Adds no behavior of its own: both constructors pass straight to NoScrollGridView, so it can be
 * inflated from XML under this name.
 */
package com.fenvovan.hlj.hx.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvovan.hlj.view.NoScrollGridView;

/**
 * 表情面板里的 NoScrollGridView（不滚动、按内容撑开全部高度）
 */
public class ExpandGridView extends NoScrollGridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
