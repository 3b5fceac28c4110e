/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): pull-to-refresh around a
 * ListView. As in the library, the loading rows sit in a list header and footer, so the first item
 * of the adapter is at list position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void addLoadingRows(View header, View footer) {
		getRefreshableView().addHeaderView(frame(header), null, false);
		getRefreshableView().addFooterView(frame(footer), null, false);
	}

	private FrameLayout frame(View row) {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(row, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		return frame;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** Called when the list comes to rest with its last row in view. */
	public void setOnLastItemVisibleListener(final OnLastItemVisibleListener listener) {
		getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && listener != null
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					listener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}
}
