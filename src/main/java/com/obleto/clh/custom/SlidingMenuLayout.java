package com.obleto.clh.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slide-out global menu. The first child is the menu, lying behind; the second is the screen
 * content, which moves right by the menu width while the menu is open.
 */
public class SlidingMenuLayout extends ViewGroup {
	private boolean open;

	public SlidingMenuLayout(Context context) {
		super(context);
	}

	public boolean isOpen() {
		return open;
	}

	public void toggleMenu() {
		open = !open;
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
		requestLayout();
	}

	public void closeMenu() {
		if (open) {
			toggleMenu();
		}
	}

	@Override
	public void addView(View child) {
		// The menu stays hidden until toggleMenu opens it.
		if (getChildCount() == 0) {
			child.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		}
		super.addView(child);
	}

	private int getMenuWidth(int width) {
		return width * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			int childWidth = i == 0 ? getMenuWidth(width) : width;
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int offset = open ? getMenuWidth(width) : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				child.layout(0, 0, getMenuWidth(width), height);
			} else {
				child.layout(offset, 0, offset + width, height);
			}
		}
	}
}
