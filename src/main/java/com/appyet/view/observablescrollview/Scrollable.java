package com.appyet.view.observablescrollview;

/**
 * A view whose scrolling is reported to ObservableScrollViewCallbacks.
 */
public interface Scrollable {
	void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
}
