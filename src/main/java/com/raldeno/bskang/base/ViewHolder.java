/*
 * Caches child views looked up by id in a SparseArray, so each id costs one findViewById per
 * holder.
 */
package com.raldeno.bskang.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView 的通用 holder，按id查找并缓存子控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按id取子控件，第一次查找后缓存
     */
    public View get(int id) {
        View view = views.get(id);
        // A lookup that finds nothing stores null, so the same id is searched again on the next
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return itemView;
    }

}
