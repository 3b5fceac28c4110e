/*
 * Shows caller-built ImageViews in a ViewPager with one dot per ADInfo, reports taps through
 * ImageCycleViewListener and can auto-advance on a timer. setData may arrive before or after
 * onCreateView: whichever comes second calls show, which wires clicks, builds dots, sets the
 * adapter and picks the start page. In cycle mode onPageSelected maps the extra first and last
 * pages to the real pages they copy, and onPageScrollStateChanged jumps there once the pager is
 * idle.
 */
package com.fenvovan.hzd.ui.travel.photoPlayPackage;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。布局里的 &lt;fragment&gt; 标签由 Activity 的框架 FragmentManager 建出（support-v4 r7 的
 * FragmentActivity 不接管此标签），所以这是框架 Fragment，调用方用 getFragmentManager() 取它。
 * 循环模式下 views 首尾各多一张（末张、全部、首张），页码 1..n 对应 infos 0..n-1。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Shared with the adapter, which hands out these same instances each time.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/** 轮播间隔，毫秒 */
	private int time = 5000;
	/**
	 * Pager index of the real page shown; in cycle mode 1..n.
	 */
	private int currentPosition = 0;
	/** 用户正在拖动时不自动翻页 */
	private boolean isScrolling = false;
	private CycleViewPagerHandler handler;

	private final Runnable wheelTask = new Runnable() {
		@Override
		public void run() {
			// Skips the move while the user drags or when there is at most one page, but always
			// reschedules itself.
			if (viewPager != null && !isScrolling && imageViews.size() > 1) {
				int next = currentPosition + 1;
				// In cycle mode this wrap is seldom reached, because landing on the trailing copy
				// resets currentPosition to 1; without cycling it returns to page 0.
				if (next >= imageViews.size()) {
					next = 0;
				}
				viewPager.setCurrentItem(next, true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
		viewPager.setOnPageChangeListener(this);
		// The handler exists only from here on; setWheel called earlier only records the flag, and
		// the call below starts the timer.
		handler = new CycleViewPagerHandler(getActivity());
		if (!imageViews.isEmpty()) {
			show();
		}
		setWheel(isWheel);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-rescheduling timer so it does not outlive the fragment.
		if (handler != null) {
			handler.removeCallbacks(wheelTask);
		}
	}

	/** 在 setData 之前调用 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		this.listener = listener;
		imageViews.clear();
		imageViews.addAll(views);
		infos.clear();
		infos.addAll(list);
		// Before onCreateView the data is only stored; onCreateView shows it.
		if (viewPager != null) {
			show();
		}
	}

	private void show() {
		for (int i = 0; i < imageViews.size(); i++) {
			final int position = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example with infos A, B, C in cycle mode: views are C, A, B, C, A at
					// positions 0..4, so position 1 maps to A; the copies at 0 and 4 map to -1 and
					// 3, fail the range check and call nothing.
					int index = isCycle ? position - 1 : position;
					if (listener != null && index >= 0 && index < infos.size()) {
						listener.onImageClick(infos.get(index), position, v);
					}
				}
			});
		}
		indicatorLayout.removeAllViews();
		// 8dp dots with a 4dp gap, one per info rather than per view, so the copies get no dot.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			indicatorLayout.addView(dot, lp);
		}
		viewPager.setAdapter(new ViewPagerAdapter());
		// Starts on the first real page, position 1, in cycle mode with more than one view.
		currentPosition = isCycle && imageViews.size() > 1 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator();
	}

	private void setIndicator() {
		// Same mapping as clicks: pager index minus 1 in cycle mode.
		int selected = isCycle ? currentPosition - 1 : currentPosition;
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			indicatorLayout.getChildAt(i).setBackgroundColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
		}
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (handler == null) {
			return;
		}
		// Removing first keeps a single pending run, so repeated calls do not stack timers.
		handler.removeCallbacks(wheelTask);
		if (isWheel) {
			handler.postDelayed(wheelTask, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		setWheel(isWheel);
	}

	/** 圆点指示居中（默认靠右） */
	public void setIndicatorCenter() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(lp);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int max = imageViews.size() - 1;
		currentPosition = position;
		// 滑到首尾多出的那张时，记下它所代表的真实页，停下后无动画跳过去
		if (isCycle && max > 1) {
			// With views C, A, B, C, A, max is 4: landing on 0 records 3 (C) and landing on 4
			// records 1 (A); max > 1 needs at least three views.
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
		}
		setIndicator();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Completes the cycle wrap without animation once the swipe onto a copy has settled.
			if (viewPager.getCurrentItem() != currentPosition) {
				viewPager.setCurrentItem(currentPosition, false);
			}
			// Only after a user drag; the timer restarts so the next automatic move waits a full
			// interval.
			if (isScrolling) {
				isScrolling = false;
				// 手动翻页后重新计时
				setWheel(isWheel);
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			// Each ImageView is reused, so it is detached from any earlier container before being
			// added.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}
	}
}
