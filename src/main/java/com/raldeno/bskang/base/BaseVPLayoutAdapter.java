/*
 * Pages through a fixed list of prebuilt Views: instantiateItem adds the page's View to the
 * container and returns that same View as its key, isViewFromObject matches by identity, and
 * destroyItem removes it again. Pages are never recreated, so each View keeps its state between
 * visits.
 */
package com.raldeno.bskang.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器，每页是列表中的一个已经生成好的 View
 */
public class BaseVPLayoutAdapter extends PagerAdapter {

    private List<View> listView;

    public BaseVPLayoutAdapter(List<View> listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return listView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listView.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
