/*
 * Fills a category grid: each cell shows a MallCategory image and its name. The image is loaded
 * from its URL through MkIgUtility, with R.mipmap.defult_other as the fallback. Cell views are
 * reused through a ViewHolder kept in the view tag, and a null list counts as empty.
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
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.utility.MkIgUtility;

import java.util.ArrayList;

/**
 * 分类界面右侧的三级分类网格：图片和名称
 */
public class MkMarketItemAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MallCategory> listBean;

	private LayoutInflater inflater;

	private MkIgUtility iu;

	public MkMarketItemAdapter(Context context, ArrayList<MallCategory> listBean) {
		super();
		this.context = context;
		this.listBean = listBean;

		inflater = LayoutInflater.from(context);
		// A single image helper is created per adapter and shared by every cell.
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
		if (v == null) {

			v = inflater.inflate(R.layout.item_mk_market_item, null);

			vh = new ViewHolder();
			vh.igClass = (ImageView) v.findViewById(R.id.igClass);
			vh.vName = (TextView) v.findViewById(R.id.vName);

			v.setTag(vh);
		} else {
			// Safe only because all reused views came from the inflate branch, which tagged them
			// with their holder.
			vh = (ViewHolder) v.getTag();
		}

		// The image and the name are both set on every call, because a reused cell still shows the
		// last category it held.
		MallCategory bean = listBean.get(position);

		iu.ShowHttpImage(vh.igClass, bean.getImgurl(), R.mipmap.defult_other);
		vh.vName.setText(bean.getName());

		return v;
	}

	class ViewHolder {

		ImageView igClass;
		TextView vName;

	}
}
