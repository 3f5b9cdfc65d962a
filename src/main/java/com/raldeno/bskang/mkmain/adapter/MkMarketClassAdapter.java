/*
 * Binds MallCategory beans to a column of category labels, with each name cut to four characters
 * plus "...". A row's background is white when its bean's check flag is set and the plain
 * background otherwise, so the highlight follows the beans' flags.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallCategory;

import java.util.ArrayList;

public class MkMarketClassAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MallCategory> listBean;

	private LayoutInflater inflater;

	private int selectItem = -1;

	public MkMarketClassAdapter(Context context,
			ArrayList<MallCategory> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	public void setItemSelect(int item) {
		this.selectItem = item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		// A new row caches its label and container in the tag. A recycled row reuses that holder.
		if (v == null) {

			v = inflater.inflate(R.layout.mkitem_market_class, null);

			vh = new ViewHolder();
			vh.vClass = (TextView) v.findViewById(R.id.vClass);
			vh.llShop = (LinearLayout) v.findViewById(R.id.llShop);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		MallCategory bean = listBean.get(position);

		// Both backgrounds are set, because a recycled row may still hold the previous bean's
		// highlight.
		if (bean.isCheck()) {
			vh.llShop.setBackgroundResource(R.color.mk_white_color);
		} else {
			vh.llShop.setBackgroundResource(R.color.mk_bg);
		}

		vh.vClass.setText(String.valueOf(bean.getName()));
		// A name over four characters keeps only its first four plus "...", so "Beverages" shows
		// as "Beve...". A name of four or fewer characters shows in full.
		if (bean.getName().length() > 4) {
			vh.vClass.setText(String.valueOf(bean.getName()).substring(0, 4)
					+ "...");
		}

		return v;
	}

	class ViewHolder {

		LinearLayout llShop;
		TextView vClass;

	}
}
