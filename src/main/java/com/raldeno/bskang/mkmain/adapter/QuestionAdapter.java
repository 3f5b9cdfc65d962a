/*
 * Adapts a list of question strings to the base defaultAdapter, which receives the list in the
 * constructor and asks getHodler for a fresh ViewHolder for each position; choosing the view type
 * is left to the base class.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldeno.bskang.base.BaseHolder;
import com.raldeno.bskang.base.defaultAdapter;

import java.util.ArrayList;

public class QuestionAdapter extends defaultAdapter<String> {
	
	private final Context context;
	private final ArrayList<String> list;

	public QuestionAdapter(Context context,ArrayList<String> list) {
		super(list);
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	protected BaseHolder getHodler(int position) {
		return new ViewHolder();
	}
	
	
	class ViewHolder extends BaseHolder<String> {
		View convertView;
		TextView tv;

		@Override
		protected View initView() {
			return null;
		}

		@Override
		protected void refreshView(String data, int position) {
			
		}
		
	}
}
