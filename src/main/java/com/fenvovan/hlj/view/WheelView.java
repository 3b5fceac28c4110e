/*
 * Shows a vertical list of strings in a ScrollView where the middle row is the selection, padded
 * above and below by offset blank rows so the first and last items can reach the middle. After a
 * touch ends, a polled task waits for scrolling to stop, snaps to the nearest row and reports a
 * changed selection through OnWheelViewListener. Row height is recomputed on every resize so
 * exactly offset*2+1 rows fit. setOffset must come before setItems, because setItems builds the
 * padding rows.
 */
package com.fenvovan.hlj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：竖着排开的若干项，中间一行为选中项；上下各留 offset 行空白，使首尾两项也能滚到中间。
 * 滚动停下后对齐到最近的一项，选中项变了就回调 onSelected（序号从 0 起）。
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Starts at 40dp and is replaced in onSizeChanged by the view height divided by offset*2+1.
	 */
	private int itemHeight;
	private int selectedIndex = 0;
	/**
	 * Scroll position seen on the previous poll, compared with the current one to tell whether
	 * scrolling has stopped.
	 */
	private int lastScrollY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			if (lastScrollY != getScrollY()) {
				// 还在滚
				lastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			if (itemHeight == 0 || items.isEmpty()) {
				return;
			}
			// Each item sits at the centre when scrollY equals its index times itemHeight, so
			// rounding picks the nearest item; e.g. itemHeight 120 and scrollY 170 give 1.42, so
			// index 1 and a snap to 120.
			int index = Math.round((float) getScrollY() / itemHeight);
			// Clamped so a position past either end cannot index outside items.
			index = Math.max(0, Math.min(items.size() - 1, index));
			smoothScrollTo(0, index * itemHeight);
			select(index);
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>(list);
		// Reset without calling the listener, so stopping on item 0 right after this reports
		// nothing.
		selectedIndex = 0;
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		refreshItemView();
		scrollTo(0, 0);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.onWheelViewListener = listener;
	}

	private TextView createView(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 每项高度按控件高度均分，正好显示 offset*2+1 行
		final int height = h / (offset * 2 + 1);
		// For example a height of 360 with offset 1 gives rows of 120; the rows are resized in a
		// posted task, after this size callback, and the wheel is scrolled back so the selected
		// item stays centred.
		if (height > 0 && height != itemHeight) {
			itemHeight = height;
			post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < views.getChildCount(); i++) {
						views.getChildAt(i).getLayoutParams().height = itemHeight;
					}
					views.requestLayout();
					scrollTo(0, selectedIndex * itemHeight);
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// With -1 the first run of scrollerTask sees a changed position for any non-negative
			// scroll and re-checks after another 50 ms before snapping; pending runs are removed
			// first so only one poll chain is active.
			lastScrollY = -1;
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	private void select(int index) {
		if (index == selectedIndex) {
			return;
		}
		selectedIndex = index;
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(index, items.get(index));
		}
	}

	/** 中间一行深色，其余浅色 */
	private void refreshItemView() {
		// Child index of the row now at the centre: the item index under the current scroll plus
		// the offset padding rows, e.g. scrollY 0 with offset 1 highlights child 1, the first
		// item.
		int center = itemHeight == 0 ? 0 : Math.round((float) getScrollY() / itemHeight) + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
		}
	}
}
