/*
 * Binds MarketBuyBean items to rows for order confirmation. Each row shows a thumbnail, a name,
 * the chosen spec after a "配音选项：" label, the formatted price per minute and the quantity. The rows
 * have no listeners, so the adapter only displays the list it was given.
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
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkOrderConfirmAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MarketBuyBean> listBean;

	private LayoutInflater inflater;

	public MkOrderConfirmAdapter(Context context,
			ArrayList<MarketBuyBean> listBean) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		// A new row is inflated and its five views are cached in the tag. A recycled row reuses
		// that holder.
		if (v == null) {

			v = inflater.inflate(R.layout.item_mk_order_confirm, null);

			vh = new ViewHolder();
			vh.igGoods = (ImageView) v.findViewById(R.id.igGoods);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vModle = (TextView) v.findViewById(R.id.vModle);
			vh.vMoney = (TextView) v.findViewById(R.id.vMoney);
			vh.vCount = (TextView) v.findViewById(R.id.vCount);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		MarketBuyBean bean = listBean.get(position);

		// A new image helper is built on each bind to load the thumbnail from its URL.
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(vh.igGoods, bean.getThumbnailUrl());
		vh.vName.setText(bean.getName());
		// The spec is appended after a fixed label. The StringBuffer is passed to setText
		// directly, since it is a CharSequence.
		StringBuffer modle = new StringBuffer("配音选项：");
		modle.append(bean.getSpec());
		vh.vModle.setText(modle);

		String money = Utility.formatMoney(bean.getPrice());
		vh.vMoney.setText(money + "/分钟");
		// The quantity gets a "×" prefix, so a quantity of 3 shows as "×3".
		vh.vCount.setText(new StringBuffer("×").append(bean.getQuantity()));

		return v;
	}

	class ViewHolder {

		ImageView igGoods;
		TextView vName;
		TextView vModle;
		TextView vMoney;
		TextView vCount;

	}
}
