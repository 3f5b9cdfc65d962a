/*
 * Contract for a page indicator that is bound to a ViewPager, optionally at a starting position.
 * Because it extends the pager's page change listener, it receives the pager's scroll and
 * selection events. It also takes a separate listener of its own.
 */
package com.raldeno.bskang.mkview.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

	public void setViewPager(ViewPager view);
	
	public void setViewPager(ViewPager view, int initialPosition);
	
	public void notifyDataSetChanged();
	
	public void setCurrentItem(int item);
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
