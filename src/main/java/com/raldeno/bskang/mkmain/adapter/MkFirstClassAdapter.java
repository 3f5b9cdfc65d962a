/*
 * Binds MallCategory beans to cells that hold an image, loaded from the bean's URL through
 * ShowCicHttpImage, and a name cut to four characters. Each cell's width is set once, when it is
 * inflated, from Utility.getItemWidth with four items per row and small margins.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkFirstClassAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MallCategory> listBean;

	private LayoutInflater inflater;

	public MkFirstClassAdapter(Context context, ArrayList<MallCategory> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * With a null list the count is zero, so getView never reads the list.
	 */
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		if (v == null) {

			v = inflater.inflate(R.layout.mkitem_firstpage_class, null);

			vh = new ViewHolder();

			vh.linAll = (LinearLayout) v.findViewById(R.id.linAll);
			vh.igClass = (ImageView) v.findViewById(R.id.igClass);
			vh.vName = (TextView) v.findViewById(R.id.vName);

			// This runs only for newly inflated cells. Recycled cells already have this width, so
			// it is not recalculated on each bind.
			int size = Utility.getItemWidth(context, R.dimen.mk_margin_small,
					R.dimen.mk_margin_small, 4);

			ViewGroup.LayoutParams param = vh.linAll.getLayoutParams();
			param.width = size;

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		MallCategory bean = listBean.get(position);

		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowCicHttpImage(vh.igClass, bean.getImgurl());
		Logger.d(bean.getImgurl());
		vh.vName.setText(bean.getName());
		// A name longer than four characters shows its first four plus "...", so "Vegetables"
		// becomes "Vege...". A name of exactly four characters shows unchanged.
		if (bean.getName().length() > 4) {
			vh.vName.setText(bean.getName().substring(0, 4) + "...");
		}

		return v;
	}

	class ViewHolder {

		LinearLayout linAll;
		ImageView igClass;
		TextView vName;

	}
}
