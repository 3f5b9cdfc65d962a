/*
 * Binds a list of DialogModle specs into text cells and lets the user toggle a cell's checked
 * flag. A tap rewrites the check flags in the shared list, reports the tapped position and bean to
 * ItemChoice, then redraws every cell from those flags.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.DialogModle;

import java.util.ArrayList;

public class DialogBuyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private  ArrayList<DialogModle> listBean;
	private ItemChoice itemChoice;
	public DialogBuyAdapter(Context context, ArrayList<DialogModle> listBean,ItemChoice itemChoice) {
		this.context = context;
		this.listBean = listBean;
		this.itemChoice=itemChoice;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (listBean != null) ? listBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (listBean != null) ? listBean.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh;
		// Views are reused through the ViewHolder kept in the tag, so each bind rewrites the text,
		// selection, colour and background.
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_dialog_spec, null);
			vh = new ViewHolder();
			vh.vSpec = (TextView) v.findViewById(R.id.vSpec);
			 v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag(); 
		}
		final DialogModle bean = listBean.get(position);
		vh.vSpec.setText(bean.getSpec());
		// Checked cells show white text. Unchecked cells show grey text and are enabled only when
		// isEdit is true, so non-editable specs take no taps.
		if(bean.isCheck()){
			vh.vSpec.setSelected(true);
			vh.vSpec.setBackgroundResource(R.drawable.buy_dialog_unselect);
			vh.vSpec.setTextColor(context.getResources().getColor(R.color.mk_white_color));
		}else{
			vh.vSpec.setSelected(false);
			if(bean.isEdit()){
				vh.vSpec.setBackgroundResource(R.drawable.buy_dialog_unselect);
				vh.vSpec.setTextColor(context.getResources().getColor(
						R.color.mk_grey_text));
				vh.vSpec.setEnabled(true);
			}else{
				vh.vSpec.setBackgroundResource(R.drawable.mk_unselect);
				vh.vSpec.setTextColor(context.getResources().getColor(
						R.color.mk_grey_text));
				vh.vSpec.setEnabled(false);
			}
		}
		vh.vSpec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping an unchecked cell makes it the only checked one: tapping 1 of 3 leaves
				// false, true, false. Tapping the checked cell just clears it, and the callback
				// sees the bean after that change.
				if(!bean.isCheck()){
					for(int i=0;i<listBean.size();i++){
						if(i!=position){
							listBean.get(i).setCheck(false);
						}else{
							listBean.get(i).setCheck(true);
						}
					}
				}else{
					bean.setCheck(false);
				}
				itemChoice.ChoiceItem(position,bean);
				notifyDataSetChanged();
			}
		});
		return v;
	}
	
	class ViewHolder {
		TextView vSpec;
	}

	public interface ItemChoice {
		public void ChoiceItem(int position,DialogModle bean);
	}
}
