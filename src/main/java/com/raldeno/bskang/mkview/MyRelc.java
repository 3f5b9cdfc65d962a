/*
 * A RecyclerView that measures with the width it is given but with a huge AT_MOST height, so it
 * reports the full height of its items rather than the height its parent offers.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class MyRelc extends RecyclerView {
    private int mTouchSlop;

    public MyRelc(Context context) {
        super(context);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyRelc(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public MyRelc(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Let the list take its full content height (e.g. inside a scroll view)
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves for size, below its
        // two mode bits.
        super.onMeasure(widthSpec, expandSpec);
    }


}
