/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the text of the loading row. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
