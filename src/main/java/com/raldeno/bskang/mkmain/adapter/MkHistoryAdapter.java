/*
 * Lists search terms as rows, one TextView per string, and reuses row views through a ViewHolder
 * kept in each view's tag. A null list counts as empty.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldeno.bskang.R;

import java.util.ArrayList;

/**
 * 搜索历史列表，每行一个搜索词
 */
public class MkHistoryAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<String> listBean;

	private LayoutInflater inflater;

	public MkHistoryAdapter(Context context, ArrayList<String> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getView is never asked for a row and never reads the
		// list.
		return listBean != null ? listBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listBean != null ? listBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		if (v == null) {

			// Inflated without a parent, so the layout_ attributes on the row's root are not
			// applied by the list.
			v = inflater.inflate(R.layout.item_mk_history, null);

			vh = new ViewHolder();
			vh.vName = (TextView) v.findViewById(R.id.vName);

			v.setTag(vh);
		} else {
			// This cast works only because every recycled view was inflated above and tagged with
			// its holder.
			vh = (ViewHolder) v.getTag();
		}

		vh.vName.setText(listBean.get(position));

		return v;
	}

	class ViewHolder {

		TextView vName;

	}
}
