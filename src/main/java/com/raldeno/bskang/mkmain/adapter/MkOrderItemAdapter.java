/*
 * Lists the goods of one order as rows with thumbnail, name, spec, a price labelled per minute and
 * a "×quantity" count. A tap anywhere on a row's linAll area passes that row's MallOrderItem to
 * the MkAdapterItemClick given at construction. MkOrderListAdapter builds one of these adapters
 * for each order row and opens the order source screen from that callback.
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
import com.raldeno.bskang.mkbean.MallOrderItem;
import com.raldeno.bskang.mkinterface.MkAdapterItemClick;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

/**
 * Class ：MkOrderItemAdapter Content：订单商品列表的适配器
 */
public class MkOrderItemAdapter extends BaseAdapter {
	/** 布局填充器 */
	private LayoutInflater inflater;

	/** 上下文对象 */
	private Context context;

	/** 初始数据 */
	private ArrayList<MallOrderItem> listBean;

	/** 商品点击事件 */
	private MkAdapterItemClick callBack;

	/**
	 * 自定义构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param listBean
	 *            数据
	 */
	public MkOrderItemAdapter(Context context,
			ArrayList<MallOrderItem> listBean, MkAdapterItemClick callBack) {
		super();
		this.context = context;
		this.listBean = listBean;
		this.inflater = LayoutInflater.from(context);
		// The row listener calls callBack without a null check, so it must be set whenever rows
		// can be tapped.
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never reached for it.
		return listBean != null ? listBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listBean != null ? listBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row; recycled rows reuse the holder kept in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mk_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.igGoods = (ImageView) convertView
					.findViewById(R.id.igGoods);
			viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
			viewHolder.vSpec = (TextView) convertView.findViewById(R.id.vSpec);
			viewHolder.vMoney = (TextView) convertView
					.findViewById(R.id.vMoney);
			viewHolder.vCount = (TextView) convertView
					.findViewById(R.id.vCount);
			viewHolder.linAll = (LinearLayout) convertView
					.findViewById(R.id.linAll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MallOrderItem bean = listBean.get(position);
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(viewHolder.igGoods, bean.getThumbnailUrl());
		viewHolder.vName.setText(bean.getGoodsName());
		viewHolder.vSpec.setText(bean.getSpec());
		// The per-minute suffix is appended to whatever formatMoney returns, and the count reads
		// "×3" for quantity 3.
		String moneySingle = Utility.formatMoney(bean.getPrice());
		// 每分钟的金额
		viewHolder.vMoney.setText(moneySingle + "/分钟");
		// 数量
		viewHolder.vCount.setText(new StringBuffer("×").append(bean.getQuantity()).toString());

		// The listener is set again on each bind so a recycled row reports its current item, not
		// the one it showed before.
		viewHolder.linAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.ItemReplyClick(bean);
			}
		});

		return convertView;
	}

	/**
	 * Class ：ViewHolder Content：容器
	 */
	class ViewHolder {
		ImageView igGoods;
		TextView vName;
		TextView vSpec;
		TextView vMoney;
		TextView vCount;
		LinearLayout linAll;
	}

}
