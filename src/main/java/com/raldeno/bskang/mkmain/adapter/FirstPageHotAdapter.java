/*
 * Shows one cell per MallGoods with a square thumbnail and a per-minute price. Each cell is
 * inflated once and then reused through a ViewHolder kept in the view's tag. The square size is
 * set only when a cell is first inflated, since a reused view keeps its layout params.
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
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;
import com.raldeno.bskang.utility.WindowSizeUtil;

import java.util.ArrayList;

public class FirstPageHotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<MallGoods> listBean;
	private MkIgUtility iu;

	public FirstPageHotAdapter(Context context, ArrayList<MallGoods> listBean) {
		this.context = context;
		this.listBean = listBean;
		inflater = LayoutInflater.from(context);
		iu = new MkIgUtility(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position and its
		// unguarded listBean.get is not reached.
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
		ViewHolder vh = null;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_firstpage_buy, null);
			vh = new ViewHolder();
			vh.igIcon = (ImageView) v.findViewById(R.id.igIcon);
			vh.vMoney = (TextView) v.findViewById(R.id.vMoney);
			int margin = Utility.getPixelSize(context, R.dimen.mk_margin_small);
			// Side of the square: screen width minus six small margins, then two sevenths with
			// integer division. For example, width 1080 and margin 10 give (1080 - 60) * 2 / 7 =
			// 291.
			int size = (WindowSizeUtil.getWidth(context) - margin * 6) * 2 / 7;
			// This changes the existing layout params object in place, so the new width and height
			// take effect once the cell is laid out.
			ViewGroup.LayoutParams param = vh.igIcon.getLayoutParams();
			param.height = size;
			param.width = size;
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		int margin = Utility.getPixelSize(context, R.dimen.mk_margin_small);
		MallGoods bean = listBean.get(position);
		iu.ShowHttpImageAngle(vh.igIcon, listBean.get(position).getThumbnailUrl(), margin);
		String money = Utility.formatMoney(bean.getPrice());
		// The price is formatted by Utility.formatMoney and then given the fixed "/分钟" suffix.
		vh.vMoney.setText(money + "/分钟");
		return v;
	}

	class ViewHolder {
		ImageView igIcon;
		TextView vMoney;
	}
}
