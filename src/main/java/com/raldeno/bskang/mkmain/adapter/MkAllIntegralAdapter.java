/*
 * Shows SysUserScore records as rows with a formatted time, the content text and a signed amount.
 * The amount is red when the flag equals ADD's type and blue otherwise. Its text is the flag
 * enum's description followed by the score, or by the coin value when the score is null.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.SysUserScore;
import com.raldeno.bskang.mksenum.MkIngralFlagEnum;
import com.raldeno.bskang.utility.Logger;

import java.util.ArrayList;

public class MkAllIntegralAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	private ArrayList<SysUserScore> listBean;

	public MkAllIntegralAdapter(Context context, ArrayList<SysUserScore> listBean) {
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
		ViewHolder vh = null;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_all_integral, null);
			vh = new ViewHolder();
			vh.vDate = (TextView) v.findViewById(R.id.vDate);
			vh.vTime = (TextView) v.findViewById(R.id.vTime);
			vh.vOperation = (TextView) v.findViewById(R.id.vOperation);
			vh.vIntegral = (TextView) v.findViewById(R.id.vIntegral);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		SysUserScore bean = listBean.get(position);
		String timeOperation =bean.getFormattedTime();
		vh.vDate.setText(timeOperation);
		vh.vOperation.setText(bean.getContent());
		// Only a flag equal to ADD's type gets the red color. Every other flag gets blue.
		if(bean.getFlag() == MkIngralFlagEnum.ADD.getType()){
			vh.vIntegral.setTextColor(context.getResources().getColor(R.color.mk_red_text));
		} else {
			vh.vIntegral.setTextColor(context.getResources().getColor(R.color.mk_blue_back));
		}
		// The description of the enum matching the flag is placed in front of the amount.
		MkIngralFlagEnum flagEnum = MkIngralFlagEnum.getFlagEnum(bean.getFlag());
		// With a null score the coin value is shown instead. For example, score 20 shows the
		// description followed by 20, while a null score with coin 5 shows the description
		// followed by 5.
		if(bean.getScore() == null){
			vh.vIntegral.setText(String.valueOf(bean.getCoin()));
			vh.vIntegral.setText(new StringBuffer(flagEnum.getDescription()).append(String.valueOf(bean.getCoin())).toString());
		} else {
			vh.vIntegral.setText(new StringBuffer(flagEnum.getDescription()).append(String.valueOf(bean.getScore())).toString());
			// Debug output of the description and score.
			Logger.d("::"+flagEnum.getDescription()+":::"+bean.getScore());
		}
		
		return v;
	}

	class ViewHolder {
		TextView vDate, vTime, vOperation, vIntegral;
	}
}
