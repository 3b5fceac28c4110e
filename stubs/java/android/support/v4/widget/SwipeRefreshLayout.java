/*
 * Stand-in for android.support.v4.widget.SwipeRefreshLayout, which the support-v4 r7 jar lacks.
 * The code only declares fields of this type and calls no member, so it is a plain container.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
