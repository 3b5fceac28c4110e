/*
 * A ViewPager whose touch interception swallows an IllegalArgumentException from the superclass
 * and reports no interception for that event.
 */
package com.velbetix.demo.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：多指触摸时旧版 ViewPager 会抛出 IllegalArgumentException（pointer index
 * out of range），这里吞掉该异常，不拦截这次事件。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event to the child view rather than letting the exception
			// end the app.
			return false;
		}
	}
}
