/*
 * Base RecyclerView adapter that inflates the layout a subclass names for each viewType into the
 * shared ViewHolder and wires one click listener per row. Binding is left to subclasses. A click
 * reports the whole list, the row's position at click time and its item id.
 */
package com.raldeno.bskang.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView 适配器基类：子类给出每种 viewType 的布局并绑定数据，条目点击由 OnItemClickListener 返回
 */
public abstract class AutoRVAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private Context context;
    private ArrayList<T> list;
    private OnItemClickListener onItemClickListener;

    public AutoRVAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 该 viewType 的布局id
     */
    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at creation, so a row that has moved
                // reports its current index. NO_POSITION, seen while a removal is pending, is
                // skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.setItemClickListener(v, list, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setItemClickListener(View view, ArrayList list, int position, Long id);
    }

}
