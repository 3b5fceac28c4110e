/*
 * A vertical bar of "#" and A to Z. Touching or sliding over a letter highlights it, shows it in a
 * centered toast and scrolls the list to that letter's first row. The mapping comes from
 * setAlphaIndexer, and header views are added to the stored row.
 */
package com.fenvovan.hlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表右侧的字母条：按住或滑到某个字母，列表跳到该字母开头的第一行。
 * 字母到行号的对应由列表的适配器通过 setAlphaIndexer 给出。
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Context for the letter toast. init swaps in the fragment's activity.
	 */
	private Context hostContext;
	private ListView listView;
	private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Index of the highlighted letter, or -1 when the bar is not touched.
	 */
	private int choose = -1;
	private Toast letterToast;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
		hostContext = context;
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		hostContext = context;
	}

	/** 选中的字母在所在界面中央提示 */
	public void init(Fragment fragment) {
		// Before the fragment is attached its activity is null, and the constructor's context
		// stays in place.
		if (fragment.getActivity() != null) {
			hostContext = fragment.getActivity();
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 字母（大写，或 "#"）-> 适配器中以它开头的第一行 */
	public void setAlphaIndexer(Map<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Example: a height of 540 gives 20 px per letter. The text size is the smaller of 16 and
		// 60% of the width, and letter i's baseline is at 20·i + 16.
		float singleHeight = (float) height / LETTERS.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.6f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3A8EE6") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			canvas.drawText(LETTERS[i], width / 2f, singleHeight * i + singleHeight * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with a height of 540, y = 100 gives 100/540·27 = 5, which is "E". Touches above
		// or below the bar give an index out of range.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The jump runs only when the letter changes, so holding still does not repeat it.
			// Out-of-range touches are still consumed.
			if (index >= 0 && index < LETTERS.length && index != choose) {
				choose = index;
				jumpTo(LETTERS[index]);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void jumpTo(String letter) {
		showLetter(letter);
		if (listView == null || alphaIndexer == null) {
			return;
		}
		// A letter with no entry only shows the toast.
		Integer position = alphaIndexer.get(letter);
		if (position != null) {
			// 列表可能带下拉刷新的头部
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}

	private void showLetter(String letter) {
		// One toast is reused, so quick moves update its text instead of queueing new toasts.
		if (letterToast == null) {
			letterToast = Toast.makeText(hostContext, letter, Toast.LENGTH_SHORT);
			letterToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			letterToast.setText(letter);
		}
		letterToast.show();
	}
}
