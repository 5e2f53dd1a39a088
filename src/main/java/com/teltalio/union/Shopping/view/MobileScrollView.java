/*
 * Extends ScrollView only to pass each scroll position change, with new and old offsets, to one
 * optional listener set through setScrollViewListener. A later setter call replaces the earlier
 * listener, and null switches notification off.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MobileScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public MobileScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MobileScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobileScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Super runs first, so the view's own scroll handling is done before the listener sees the
		// offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {

		void onScrollChanged(MobileScrollView scrollView, int x, int y,
				int oldx, int oldy);

	}

}
