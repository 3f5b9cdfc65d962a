/*
 * Lists KeFuBean entries with avatar, nickname and a checkbox. The checkbox's visibility follows
 * the bean's show flag and its checked state mirrors the bean's check flag. Toggling the checkbox
 * writes the new state back to that bean and then calls the host's ItemCallBack. Rows reuse a
 * ViewHolder stored in the view's tag.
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
import com.raldeno.bskang.mkbean.KeFuBean;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkCollectChatAdapter extends BaseAdapter {
	/**
	 * ChangeCheck takes no arguments, so the host must read the beans' check flags itself.
	 */
	public interface ItemCallBack{
		public void ChangeCheck();
	}
	private LayoutInflater inflater;
	private ItemCallBack itemCallBack;
	private Context context;
	private ArrayList<KeFuBean> listBean;

	public MkCollectChatAdapter(Context context, ArrayList<KeFuBean> listBean,ItemCallBack itemCallBack) {
		this.context = context;
		this.listBean = listBean;
		this.itemCallBack = itemCallBack;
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
		ViewHolder vh = null;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_chat_goods, null);
			vh = new ViewHolder();
			vh.relAll = (RelativeLayout) v.findViewById(R.id.relAll);
			vh.igIcon = (ImageView) v.findViewById(R.id.igIcon);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.cbCheck = (CheckBox) v.findViewById(R.id.cbCheck);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		final KeFuBean bean = listBean.get(position);
		// A new MkIgUtility is created on every bind to load the avatar URL into the icon.
		MkIgUtility iu = new MkIgUtility(context);
		iu.ShowHttpImage(vh.igIcon, bean.getAvatar());
		vh.vName.setText(bean.getNick_name());
		Utility.formatMoney(bean.getScore());
		
		// GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
		if(bean.isShow()){
			vh.cbCheck.setVisibility(View.VISIBLE);
		}else{
			vh.cbCheck.setVisibility(View.GONE);
		}
		// A recycled row still holds the previous bean's listener; it is dropped before setChecked
		// so that the old bean keeps its state and ChangeCheck does not run.
		vh.cbCheck.setOnCheckedChangeListener(null);
		// Restores the checkbox from the bean's stored flag, because the row may have shown
		// another bean before.
		vh.cbCheck.setChecked(bean.isCheck());
		// The new listener captures this bind's bean, so a later toggle updates the right entry.
		vh.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The bean is updated before the callback, so the host already sees the new value
				// when ChangeCheck runs.
				bean.setCheck(isChecked);
				itemCallBack.ChangeCheck();
			}
		});
		return v;
	}

	class ViewHolder {
		RelativeLayout relAll;
		ImageView igIcon;
		TextView vName, vMoney;
		CheckBox cbCheck;
	}
}
