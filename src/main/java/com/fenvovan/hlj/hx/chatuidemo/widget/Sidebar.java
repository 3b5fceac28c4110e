/*
 * Vertical A to Z plus # index bar linked to a ListView through setListView. onDraw splits the
 * height into equal cells, one per letter. onTouchEvent maps the touch Y to a cell, and scrollTo
 * looks for that letter among the adapter's sections. Without a list, or with an adapter that is
 * not a SectionIndexer, touches only change the background.
 */
package com.fenvovan.hlj.hx.chatuidemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 联系人列表右侧的字母条：按下或滑到某个字母，列表跳到该字母的第一行。
 * 列表的 adapter 须实现 SectionIndexer（分组名即首字母，位置为列表中的位置）。
 */
public class Sidebar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Baseline for letter i is the bottom of its cell minus half the space the text
			// leaves: with a height of 810px the cell is 30px, so a 24px text size puts A's
			// baseline at 30 - 3 = 27.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Example: height 540 and a touch at y 110 give 110 / 540 * 27 = 5.5, truncated to 5,
			// which is F; the clamp keeps moves above or below the bar at A or #.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			scrollTo(LETTERS[index]);
			return true;
		default:
			// Any other action, such as UP or CANCEL, clears the highlight; returning true from
			// DOWN is what keeps the later events coming to this view.
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
	}

	/** 跳到分组 letter 的第一行；列表里没有这个字母时不动 */
	private void scrollTo(String letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		// A list with header or footer views wraps its adapter, so the SectionIndexer is looked up
		// on the wrapped one.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; i < sections.length; i++) {
			// Sections are compared with equals against the letter, so they must be Strings equal
			// to the letter.
			if (letter.equals(sections[i])) {
				listView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}
}
