/*
 * A ListView whose rows can be reordered by dragging. A long press on a data row starts a drag and
 * stops parents from intercepting the touch. Each move over another row asks DragListAdapter.move
 * to shift the dragged row there and follows it to its new index. Lifting or cancelling ends the
 * drag.
 */
package com.fenvovan.hlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvovan.hlj.adapter.draglistview.DragListAdapter;

/**
 * 可拖动排序的列表：长按一行后不松手上下移动，该行随手指换到经过的位置，松手结束。
 * 顺序的调整交给 DragListAdapter.move。
 */
public class DragListView extends ListView {

	/**
	 * Adapter row being dragged, with headers not counted, or INVALID_POSITION when no drag is
	 * active.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
		init();
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Headers are subtracted, so a press on a header or footer gives an out-of-range
				// row and no drag.
				int row = position - getHeaderViewsCount();
				// Returning false here leaves the long press to the list's normal handling.
				if (getDragAdapter() == null || row < 0 || row >= getDragAdapter().getCount()) {
					return false;
				}
				dragPosition = row;
				view.setPressed(false);
				// Stops a parent such as a ScrollView from taking over the following moves as its
				// own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		});
	}

	private DragListAdapter getDragAdapter() {
		ListAdapter adapter = getAdapter();
		// Adapters set together with header views arrive wrapped, so the inner adapter is checked.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof DragListAdapter ? (DragListAdapter) adapter : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: with 1 header, dragging row 2 over list position 5 gives row 4, so move(2,
			// 4) runs and dragPosition becomes 4. A point between rows gives INVALID_POSITION and
			// is skipped.
			int row = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
			DragListAdapter adapter = getDragAdapter();
			if (adapter != null && row >= 0 && row < adapter.getCount() && row != dragPosition) {
				adapter.move(dragPosition, row);
				dragPosition = row;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			getParent().requestDisallowInterceptTouchEvent(false);
			// 让列表复位自己的触摸状态，不当作一次点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		// During a drag every event is consumed, so the list itself does not scroll.
		return true;
	}
}
