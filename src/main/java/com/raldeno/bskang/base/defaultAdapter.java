/*
 * List adapter that hands row views to BaseHolder objects. The subclass creates a holder only when
 * no recycled view is offered, and every bind pushes the item and its position into the holder
 * through setData.
 */
package com.raldeno.bskang.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类：子类只需给出 BaseHolder，复用和绑定数据在这里完成
 */
public abstract class defaultAdapter<T> extends BaseAdapter {

    private List<T> list;

    public defaultAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHodler(position);
        } else {
            // A recycled row gets its holder back from the view's tag, so the view a holder
            // returns from getContentView must carry that holder as its tag.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(list.get(position), position);
        return holder.getContentView();
    }

    /**
     * 由子类给出该位置的 holder
     */
    protected abstract BaseHolder getHodler(int position);

}
