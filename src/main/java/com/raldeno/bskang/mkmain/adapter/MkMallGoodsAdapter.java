/*
 * Binds MallGoods beans to cells in a two-per-row grid: a square thumbnail, a name, an optional
 * distance, a price per minute, a struck-through market price and a sales count. Sizing happens
 * once per inflated cell. All text is rewritten on each bind, so a recycled cell shows only the
 * current bean.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkMallGoodsAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MallGoods> listBean;

	private LayoutInflater inflater;

	public MkMallGoodsAdapter(Context context, ArrayList<MallGoods> listBean) {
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
		if (v == null) {

			v = inflater.inflate(R.layout.mkitem_firstpage_more, null);

			vh = new ViewHolder();
			vh.igHead = (ImageView) v.findViewById(R.id.igHead);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vDistance = (TextView) v.findViewById(R.id.vDistance);
			vh.vMoney = (TextView) v.findViewById(R.id.vMoney);
			vh.vBefore = (TextView) v.findViewById(R.id.vBefore);
			vh.vCount = (TextView) v.findViewById(R.id.vCount);

			// The thumbnail is made square. Its side comes from Utility.getItemWidth with two
			// items per row and small margins on both sides.
			ViewGroup.LayoutParams params = vh.igHead.getLayoutParams();
			int itemSize = Utility.getItemWidth(context,
					R.dimen.mk_margin_small, R.dimen.mk_margin_small, 2);
			params.width = itemSize;
			params.height = itemSize;

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		MallGoods bean = listBean.get(position);

		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage2(vh.igHead, bean.getThumbnailUrl());
		vh.vName.setText(bean.getName());
		// 距离
		String distance = bean.getDistance();
		// An empty distance clears the text, so a recycled row does not keep the previous row's
		// distance.
		if (!TextUtils.isEmpty(distance)) {
			// A "<" prefix is added, so a distance of "2.5km" shows as "<2.5km".
			StringBuffer disBuffer = new StringBuffer("<");
			disBuffer.append(bean.getDistance());
			vh.vDistance.setText(disBuffer.toString());
		} else {
			vh.vDistance.setText("");
		}

		// 价格
		String money = Utility.formatMoney(bean.getPrice());
		// The price goes through Utility.formatMoney and then gets the "/分钟" (per minute) suffix.
		vh.vMoney.setText(money + "/分钟");

		// 市场价
		String beforeMoney = Utility.formatMoney(bean.getMarketPrice());
		vh.vBefore.setText(beforeMoney);
		// The market price is drawn with a strike-through line so it reads as the former price
		// beside the current one.
		vh.vBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 销售量
		StringBuffer buffer = new StringBuffer("销量: ");
		// The sales count is appended as a number, so 37 sales show as "销量: 37".
		buffer.append(String.valueOf(bean.getSalesCnt()));
		vh.vCount.setText(buffer.toString());

		return v;
	}

	class ViewHolder {

		ImageView igHead;

		TextView vName;
		TextView vDistance;
		TextView vMoney;
		TextView vBefore;
		TextView vCount;

	}
}
