/*
 * Lists MallReceiver addresses with name, phone, detail address, a default marker and edit and
 * delete controls. Edit and delete clicks are passed to the host's ItemOperation with the row's
 * position and bean. Tapping the default area of a non-default address makes it the only default
 * in the local list, redraws, and then posts the choice to the server. Rows reuse a ViewHolder
 * stored in the view's tag.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallReceiver;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkAddressListAdapter extends BaseAdapter {
	/**
	 * Implemented by the host, which receives the tapped row's position and its bean.
	 */
	public interface ItemOperation {
		public void editItem(int position, MallReceiver bean);
		public void deleteItem(int position, MallReceiver bean);
	}

	private LayoutInflater inflater;
	private ItemOperation itemOperation;
	private Activity activity;
	private ArrayList<MallReceiver> listBean;

	public MkAddressListAdapter(Activity activity, ArrayList<MallReceiver> listBean, ItemOperation itemOperation) {
		this.activity = activity;
		this.listBean = listBean;
		this.itemOperation = itemOperation;
		inflater = LayoutInflater.from(activity);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_address_list, null);
			vh = new ViewHolder();
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vPhone = (TextView) v.findViewById(R.id.vPhone);
			vh.vAddress = (TextView) v.findViewById(R.id.vAddress);
			vh.linDefult = (LinearLayout) v.findViewById(R.id.linDefult);
			vh.igDefult = (ImageView) v.findViewById(R.id.igDefult);
			vh.linEdit = (LinearLayout) v.findViewById(R.id.linEdit);
			vh.linDelete = (LinearLayout) v.findViewById(R.id.linDelete);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Position and bean are captured as finals for the listeners. Every listener is set again
		// on each bind, so a reused row always acts on its current bean.
		final MallReceiver bean = listBean.get(position);
		vh.vName.setText(bean.getName());
		vh.vPhone.setText(bean.getPhone());
		vh.vAddress.setText(bean.getDetailAddress());
		vh.linDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemOperation.deleteItem(position,bean);
			}
		});
		
		// An isDefault of 1 shows the selected icon. Any other value shows the unselected one.
		if (bean.getIsDefault() == 1) {
			vh.igDefult.setImageResource(R.mipmap.goods_select);
		} else {
			vh.igDefult.setImageResource(R.mipmap.goods_unselect);
		}
		vh.linDefult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row that is already default does nothing. Otherwise the entry whose
				// receiverId equals the tapped one gets 1 and every other entry gets 0. For
				// example, with A as default and B, C, tapping C leaves A=0, B=0, C=1.
				if (bean.getIsDefault() != 1) {
					for (int i = 0; i < listBean.size(); i++) {
						if (!listBean.get(i).getReceiverId().equals(bean.getReceiverId())) {
							listBean.get(i).setIsDefault(0);
						} else {
							listBean.get(i).setIsDefault(1);
						}
					}
					// The local list is redrawn first, without waiting for the request, so the
					// marker moves at once.
					notifyDataSetChanged();
					getHttpSetDefult(bean);
				}
			}
		});
		vh.linEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemOperation.editItem(position,bean);
			}
		});
		return v;
	}
	
	/**
	 * Posts clientId, token and receiveId to RECEIVER_SETDEFAULTADDR. The client credentials come
	 * from MkSignUtility and the id comes from the tapped bean.
	 */
	private void getHttpSetDefult(MallReceiver bean){
		HttpTask httpTask = new HttpTask(activity);
		HashMap<String, Object> map = new HashMap<>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("receiveId", bean.getReceiverId());
		httpTask.excutePosetRequest(ServerUrlEnum.RECEIVER_SETDEFAULTADDR, map, true, new HttpCallBack(){

			@Override
			public void callSuccess(String result) {
				
			}

			@Override
			public void callAll() {
				
			}});
	}
	
	private void getHttpDelete(int position,MallReceiver bean){
		
		
	}
	class ViewHolder {
		TextView vName;
		TextView vPhone;
		TextView vAddress;
		LinearLayout linDefult;
		ImageView igDefult;
		LinearLayout linEdit;
		LinearLayout linDelete;
	}
}
