/*
 * Binds SysNews items to rows that show a title, the added-time text and a logo loaded over HTTP.
 * One image helper is created in the constructor and shared by every row.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.SysNews;
import com.raldeno.bskang.utility.MkIgUtility;

import java.util.ArrayList;

public class MkHeadNewsAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SysNews> listBean;

	private LayoutInflater inflater;

	/**
	 * Created once per adapter and reused on every getView call.
	 */
	private MkIgUtility iu;

	public MkHeadNewsAdapter(Context context, ArrayList<SysNews> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;

		inflater = LayoutInflater.from(context);

		iu = new MkIgUtility(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		// A new row is inflated and its three views are cached in the tag. Otherwise the cached
		// holder is reused.
		if (v == null) {

			v = inflater.inflate(R.layout.item_mk_head_news, null);

			vh = new ViewHolder();
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vTime = (TextView) v.findViewById(R.id.vTime);

			vh.igNews = (ImageView) v.findViewById(R.id.igNews);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		SysNews bean = listBean.get(position);

		// All three fields are set on every bind, so nothing from a recycled row's previous item
		// stays on screen.
		vh.vName.setText(bean.getTitle());
		vh.vTime.setText(bean.getfAddtime());

		iu.ShowHttpImage(vh.igNews, bean.getLogoUrl());

		return v;
	}

	class ViewHolder {

		TextView vName;
		TextView vTime;

		ImageView igNews;

	}
}
