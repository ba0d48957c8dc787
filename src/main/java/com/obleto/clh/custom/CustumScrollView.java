/*
 * Calls its one registered listener whenever a scroll leaves the view's bottom edge at or below
 * the bottom of its last child.
 */
package com.obleto.clh.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when it has been scrolled to the bottom of its content.
 */
public class CustumScrollView extends ScrollView {

	public interface OnBottomReachedListener {
		void onBottomReached();
	}

	private OnBottomReachedListener onBottomReachedListener;

	public CustumScrollView(Context context) {
		super(context);
	}

	public CustumScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
		this.onBottomReachedListener = onBottomReachedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(getChildCount() - 1);
		// This fires on each scroll change while at the bottom, not only once. Example: child
		// bottom 2000, height 800 and scrollY 1200 give 0, so it fires. With no listener or no
		// children nothing happens.
		if (onBottomReachedListener != null && child != null && child.getBottom() - (getHeight() + getScrollY()) <= 0) {
			onBottomReachedListener.onBottomReached();
		}
	}
}
