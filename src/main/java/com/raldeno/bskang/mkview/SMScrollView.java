package com.raldeno.bskang.mkview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its ScrollListener.
 */
public class SMScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public interface ScrollListener {
		void onScrollChanged(SMScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public SMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
