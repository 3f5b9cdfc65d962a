/*
 * Measures a vertical staggered grid by simulating its layout. Each item is fetched, measured at
 * its span width, or at the full inner width for a full-span item, then recycled. Its height goes
 * onto the shortest column, while a full-span item raises every column to the tallest one plus its
 * own height. The tallest column plus vertical padding becomes the height, unless the height spec
 * is EXACTLY. Horizontal grids use the default measurement.
 */
package com.raldeno.bskang.mkview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * StaggeredGridLayoutManager that measures all its items, so a vertical RecyclerView inside a
 * ScrollView is as tall as its content.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	private final Rect decor = new Rect();

	public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		if (getOrientation() != VERTICAL) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		int width = View.MeasureSpec.getSize(widthSpec);
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		// Integer division drops the remainder. For example, an inner width of 1000 with 3 spans
		// gives 333 per span.
		int spanWidth = innerWidth / getSpanCount();
		// Each item goes to the shortest span, as the layout does; full-span items start below
		// the tallest one.
		int[] spanHeights = new int[getSpanCount()];
		for (int i = 0; i < state.getItemCount(); i++) {
			View view = recycler.getViewForPosition(i);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			calculateItemDecorationsForChild(view, decor);
			int itemWidth = (lp.isFullSpan() ? innerWidth : spanWidth)
					- lp.leftMargin - lp.rightMargin - decor.left - decor.right;
			// A fixed lp.height is measured EXACTLY. Negative values, meaning match_parent or
			// wrap_content, are measured UNSPECIFIED, so the item reports its natural height.
			int childHeightSpec = lp.height >= 0
					? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Clamped at 0, because margins plus decorations wider than the column would make
			// itemWidth negative.
			view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(itemWidth, 0), View.MeasureSpec.EXACTLY), childHeightSpec);
			int itemHeight = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + decor.top + decor.bottom;
			// Handed back so that the real layout pass can reuse the view measured here.
			recycler.recycleView(view);
			if (lp.isFullSpan()) {
				// With columns [100, 40] and a full-span item of height 50, both columns become
				// 150.
				int bottom = max(spanHeights) + itemHeight;
				for (int s = 0; s < spanHeights.length; s++) spanHeights[s] = bottom;
			} else {
				int shortest = 0;
				for (int s = 1; s < spanHeights.length; s++) {
					// A tie goes to the lowest index. With [40, 40, 60], the item lands in column
					// 0.
					if (spanHeights[s] < spanHeights[shortest]) shortest = s;
				}
				spanHeights[shortest] += itemHeight;
			}
		}
		int height = max(spanHeights) + getPaddingTop() + getPaddingBottom();
		if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightSpec);
		}
		setMeasuredDimension(width, height);
	}

	private static int max(int[] values) {
		// Starts at 0, so with no items the height is just the vertical padding.
		int max = 0;
		for (int v : values) max = Math.max(max, v);
		return max;
	}
}
