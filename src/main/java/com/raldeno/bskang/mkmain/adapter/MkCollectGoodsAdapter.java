/*
 * Binds a list of MallGoodsStore beans to rows that show an image, a name, a formatted price and a
 * check box. The check box appears only for beans whose show flag is set. Its state is read from
 * each bean and written back to it, so the beans hold the selection, not the views. After each
 * user toggle the adapter calls the ItemCallBack given at construction, so the owner can act on
 * the checked beans.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoodsStore;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkCollectGoodsAdapter extends BaseAdapter {

	/**
	 * The owner implements this. ChangeCheck runs after a toggle has already stored the new check
	 * flag in the bean.
	 */
	public interface ItemCallBack {

		public void ChangeCheck();
	}

	private Context context;

	private ArrayList<MallGoodsStore> listBean;
	private ItemCallBack itemCallBack;

	private LayoutInflater inflater;

	public MkCollectGoodsAdapter(Context context,
			ArrayList<MallGoodsStore> listBean, ItemCallBack itemCallBack) {
		super();
		this.context = context;
		this.listBean = listBean;
		this.itemCallBack = itemCallBack;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list gives zero rows, so getView is never asked to read from it.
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
		// A new row looks up its views once and caches them in the tag. A recycled row reuses that
		// holder.
		if (v == null) {

			v = inflater.inflate(R.layout.item_mk_collect_goods, null);

			vh = new ViewHolder();
			vh.relAll = (RelativeLayout) v.findViewById(R.id.relAll);

			vh.igIcon = (ImageView) v.findViewById(R.id.igIcon);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vMoney = (TextView) v.findViewById(R.id.vMoney);
			vh.cbCheck = (CheckBox) v.findViewById(R.id.cbCheck);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final MallGoodsStore bean = listBean.get(position);

		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(vh.igIcon, bean.getGoodsImg());
		vh.vName.setText(bean.getGoodsName());

		String moneyAll = Utility.formatMoney(bean.getGoodsPrice());
		vh.vMoney.setText(moneyAll);

		// Both branches set the visibility, because a recycled row may still carry the visibility
		// of the bean it showed before.
		if (bean.isShow()) {
			vh.cbCheck.setVisibility(View.VISIBLE);
		} else {
			vh.cbCheck.setVisibility(View.GONE);
		}

		// A recycled row's old listener is dropped first, so setChecked does not write this bean's
		// check state into the bean the row showed before.
		vh.cbCheck.setOnCheckedChangeListener(null);
		vh.cbCheck.setChecked(bean.isCheck());
		vh.cbCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The bean is updated before the callback runs, so ChangeCheck already
						// sees the new state.
						bean.setCheck(isChecked);
						itemCallBack.ChangeCheck();
					}
				});

		return v;
	}

	class ViewHolder {

		RelativeLayout relAll;
		ImageView igIcon;
		TextView vName;
		TextView vMoney;

		CheckBox cbCheck;

	}
}
