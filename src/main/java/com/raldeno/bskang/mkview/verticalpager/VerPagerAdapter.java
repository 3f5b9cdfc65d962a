package com.raldeno.bskang.mkview.verticalpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a VerViewPager: pages are supplied exactly as for a ViewPager, VerViewPager stacks
 * them vertically.
 */
public abstract class VerPagerAdapter extends PagerAdapter {
}
