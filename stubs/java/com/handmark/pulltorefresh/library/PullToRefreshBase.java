/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical LinearLayout
 * around a refreshable view. Pulling down at its top (or up at its end, as the Mode permits) past a
 * threshold, or setRefreshing(), starts a refresh: a loading row shows and the listener is called;
 * onRefreshComplete() hides the row. Children given in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final float mTouchSlop;
	private final float mThreshold;
	private boolean mBuilt;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mPulling;
	private Mode mRefreshingMode;
	private float mDownY;
	private CharSequence mLastUpdated;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 60dp pull starts a refresh here, whereas the library uses the size of its
		// loading layout.
		mThreshold = 60 * getResources().getDisplayMetrics().density;
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mHeader = loadingRow(context);
		mFooter = loadingRow(context);
		addLoadingRows(mHeader, mFooter);
		mBuilt = true;
	}

	protected abstract T createRefreshableView(Context context);

	/** Places the loading rows; here above and below the refreshable view. */
	protected void addLoadingRows(View header, View footer) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView loadingRow(Context context) {
		TextView row = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(android.view.Gravity.CENTER);
		row.setVisibility(GONE);
		return row;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// When the refreshable view is not a ViewGroup, this stub adds the child to this layout,
		// whereas the library throws UnsupportedOperationException.
		if (mBuilt && mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		// The label is stored and appended to a row's text when that row next shows, rather than
		// set on a loading layout as in the library.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdated = label;
			}
		};
	}

	public final boolean isRefreshing() {
		return mRefreshingMode != null;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Starts a refresh from the start (from the end when only that is permitted) and calls the listener. */
	public final void setRefreshing(boolean doScroll) {
		// doScroll is ignored here, whereas in the library it decides whether the view scrolls to
		// show the loading header.
		if (!isRefreshing()) {
			startRefresh(mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
		}
	}

	public final void onRefreshComplete() {
		mRefreshingMode = null;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private void startRefresh(Mode from) {
		mRefreshingMode = from;
		showRow(from, from == Mode.PULL_FROM_START ? "正在刷新..." : "正在加载...");
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null) {
			if (from == Mode.PULL_FROM_START) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void showRow(Mode from, String text) {
		TextView row = from == Mode.PULL_FROM_START ? mHeader : mFooter;
		row.setText(mLastUpdated == null ? text : text + "\n" + mLastUpdated);
		row.setVisibility(VISIBLE);
	}

	private boolean canPull(Mode from) {
		if (mMode != Mode.BOTH && mMode != from) {
			return false;
		}
		return !mRefreshableView.canScrollVertically(from == Mode.PULL_FROM_START ? -1 : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing() || mMode == Mode.DISABLED) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = null;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == null) {
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && canPull(Mode.PULL_FROM_START)) {
				mPulling = Mode.PULL_FROM_START;
			} else if (dy < -mTouchSlop && canPull(Mode.PULL_FROM_END)) {
				mPulling = Mode.PULL_FROM_END;
			}
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing() || mMode == Mode.DISABLED) {
			return false;
		}
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null) {
				onInterceptTouchEvent(ev);
			}
			if (mPulling != null) {
				boolean start = mPulling == Mode.PULL_FROM_START;
				boolean past = Math.abs(dy) >= mThreshold;
				showRow(mPulling, past ? "松开刷新" : start ? "下拉刷新" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Mode pulled = mPulling;
			mPulling = null;
			if (pulled != null) {
				onRefreshComplete();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= mThreshold) {
					startRefresh(pulled);
				}
			}
			return true;
		}
		return false;
	}
}
