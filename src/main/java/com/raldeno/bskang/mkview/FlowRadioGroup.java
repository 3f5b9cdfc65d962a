/*
 * Lays out the visible children left to right in rows. A new row starts when the next child's
 * width plus margins would pass the inner width, and each row is as tall as its tallest child.
 * GONE children take no space. onMeasure and onLayout use the same wrap test, so the placed rows
 * match the measured size. An UNSPECIFIED width keeps every child on one row.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that lays its children out in rows from left to right, starting a new row when the
 * next child no longer fits the width.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, allHeight = 0, allWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			// Measured against the full parent spec with no width used, so each child gets its own
			// size, not the space left on the row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// 放不下则换行
			if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
				allWidth = Math.max(allWidth, lineWidth);
				allHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The last row is counted here, because the loop closes a row only when a later child
		// wraps.
		allWidth = Math.max(allWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
		allHeight += lineHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize caps the content size at an AT_MOST limit and uses the given size under
		// EXACTLY.
		setMeasuredDimension(resolveSize(allWidth, widthMeasureSpec), resolveSize(allHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > getPaddingLeft() check mirrors lineWidth > 0 in onMeasure, so the first
			// child on a row is never wrapped.
			if (x > getPaddingLeft() && x + childWidth > right) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// The child is offset by its left and top margins, while x advances by its full width,
			// margins included.
			child.layout(x + lp.leftMargin, y + lp.topMargin,
					x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
