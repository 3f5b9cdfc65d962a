/*
 * Contract that supplies an icon resource id for each index, together with the item count.
 */
package com.raldeno.bskang.mkview.indicator;

public interface IconPagerAdapter {
	int getIconResId(int index);
	
	int getCount();
}
