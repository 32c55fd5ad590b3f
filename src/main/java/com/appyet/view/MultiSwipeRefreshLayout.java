/*
 * Swipe-to-refresh layout that takes its scroll-up check from child views found by id, instead of
 * from a single target. A pull starts only when each listed child is missing, not shown or already
 * at its top.
 */
package com.appyet.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout that pulls only while none of its swipeable children can scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
	private View[] swipeableChildren = new View[0];

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call after the children are inflated, because findViewById runs now. An id that is not found
	 * stores null, and each call replaces the previous set.
	 */
	public void setSwipeableChildren(int... ids) {
		swipeableChildren = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			swipeableChildren[i] = findViewById(ids[i]);
		}
	}

	@Override
	public boolean canChildScrollUp() {
		for (View child : swipeableChildren) {
			// canScrollVertically(-1) is true when the child can still scroll toward its top. With
			// no children set the loop is empty and a pull is always allowed.
			if (child != null && child.isShown() && child.canScrollVertically(-1)) {
				return true;
			}
		}
		return false;
	}
}
