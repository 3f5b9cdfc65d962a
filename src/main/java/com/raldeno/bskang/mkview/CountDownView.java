/*
 * Stacks views from a BaseAdapter in a vertical LinearLayout, building every item view itself
 * instead of recycling them like a list. The first onMeasure adds one child per adapter item and
 * sets isLoad. After that, notifyData brings the child count in line with the adapter, and each
 * child forwards taps, with its position, to the listener set through setOnItemClickListener.
 * setAdapter should be called before the view is first measured, because that pass builds children
 * only once.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.raldeno.bskang.utility.MkIgUtility;

/**
 * 纵向排列适配器中的各项视图
 * 
 */
public class CountDownView extends LinearLayout {

	private Context context;
	private Integer margId, ImgPath;
	private BaseAdapter viewAdapter;
	private int itemSize;
	private int realHeight, realWidth;
	private boolean isLoad;
	private MkIgUtility iu;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStart(context);
	}

	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStart(context);
	}

	public CountDownView(Context context) {
		super(context);
		initStart(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are created only on the first pass; later measures reuse them, and realWidth
		// keeps the width from that pass.
		if (!isLoad) {
			realHeight = MeasureSpec.getSize(heightMeasureSpec);
			realWidth = MeasureSpec.getSize(widthMeasureSpec);
			if (viewAdapter != null) {
				itemSize = viewAdapter.getCount();
			} else {
				itemSize = 0;
			}
			for (int position = 0; position < itemSize; position++) {
				setAddView(position);
			}
			isLoad = true;
		}
	}

	private void initStart(Context context) {
		isLoad = false;
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void notifyData() {
		if (isLoad) {
			viewAdapter.notifyDataSetChanged();
			int sizeNow = viewAdapter.getCount();
			// Growth appends only the new tail: 3 children and 5 items adds positions 3 and 4.
			// Shrinking to 2 rebuilds positions 0 and 1 from scratch. Equal counts add nothing, so
			// changed items keep their old views.
			if (sizeNow >= itemSize) {
				for (int position = itemSize; position < sizeNow; position++) {
					setAddView(position);
				}
				itemSize = sizeNow;
			} else if (sizeNow < itemSize) {
				removeAllViews();
				for (int position = 0; position < sizeNow; position++) {
					setAddView(position);
				}
				itemSize = sizeNow;
			}
		}
	}

	private void setAddView(final int position) {
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		itemParam.width = realWidth;
		itemParam.gravity = Gravity.CENTER;
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setLayoutParams(itemParam);
		itemLayout.setGravity(Gravity.CENTER);
		// itemLayout is only the parent argument for getView; the returned view is what gets
		// added, with its id set to its position.
		final View addView = viewAdapter.getView(position, null, itemLayout);
		addView.setId(position);
		addView(addView);
		addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClickListener(addView, position);
				}
			}
		});
	}

	public void notifyDataAll() {
		removeAllViews();
		// With isLoad cleared, the notifyData call below returns at once; children come back on
		// the next onMeasure.
		isLoad = false;
		postInvalidate();
		notifyData();
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setAdapter(BaseAdapter adapter) {
		viewAdapter = adapter;
	}

	// 回调接口
	public interface OnItemClickListener {
		public void OnItemClickListener(View view, int position);
	}

}
