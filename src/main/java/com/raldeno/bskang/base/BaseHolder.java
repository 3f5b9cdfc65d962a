/*
 * Wraps one list or grid row: the constructor builds the row view through initView and tags it
 * with the holder so an adapter can fetch the holder from a reused view, and setData stores the
 * item and calls refreshView.
 */
package com.raldeno.bskang.base;

import android.view.View;

/**
 * 对listView及gridview中的holder的封装, 使用泛型
 */
public abstract class BaseHolder<T> {

    // 由子类的initView生成
    View convertView;
    // 缓存数据
    private T data;
    //位置
    private int position;

    // 构造方法初始化
    public BaseHolder() {
        // initView runs from the superclass constructor, before any subclass field initializers,
        // so it must not rely on subclass fields.
        convertView = initView();
        // 设置tag
        convertView.setTag(this);
    }

    // 设置数据
    public void setData(T data, int position) {
        // setData的调用时机
        // 1. 当第一次加载的时候
        // 2. 当试图复用convertView的时候
        this.data = data;
        refreshView(data, position);
    }

    // 获取holder的视图
    public View getContentView() {
        return convertView;
    }

    /**
     * 刷新数据，由子类覆写
     */
    protected abstract void refreshView(T data, int position);

    /**
     * 初始化view
     *
     * @return
     */
    protected abstract View initView();

}
