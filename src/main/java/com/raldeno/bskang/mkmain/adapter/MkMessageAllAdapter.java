/*
 * Binds SysNotice items to message rows and handles their tap and delete actions. Each row maps
 * the notice type to a MkMessageReceiveEnum for its icon and description. It maps the deal flag to
 * a MkMessageReadEnum that shows or hides the unread marker. Tapping a row opens
 * MkMessageDetailActivity with the message id and type, marks the bean read, refreshes the list
 * and updates the unread badge on the hosting MkMyMessageActivity. The delete button posts a
 * delete request, and only a successful reply removes the bean from the shared list and refreshes
 * it.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mkmain.actiity.MkMessageDetailActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyMessageActivity;
import com.raldeno.bskang.mksenum.MkMessageReadEnum;
import com.raldeno.bskang.mksenum.MkMessageReceiveEnum;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MkMessageAllAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SysNotice> listBean;

	private LayoutInflater inflater;

	public MkMessageAllAdapter(Context context, ArrayList<SysNotice> listBean) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder vh = null;
		if (v == null) {

			v = inflater.inflate(R.layout.item_mk_message_system, null);

			vh = new ViewHolder();
			vh.igType = (ImageView) v.findViewById(R.id.igType);

			vh.vType = (TextView) v.findViewById(R.id.vType);
			vh.vTime = (TextView) v.findViewById(R.id.vTime);
			vh.igNotice = (ImageView) v.findViewById(R.id.igNotice);
			vh.vContent = (TextView) v.findViewById(R.id.vContent);

			vh.btnDelete = (Button) v.findViewById(R.id.btnDelete);
			vh.linAll = (LinearLayout) v.findViewById(R.id.linAll);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		final SysNotice bean = listBean.get(position);

		final MkMessageReceiveEnum receiveEnum = MkMessageReceiveEnum
				.getMessageType(bean.getType());
		// Only the order and system types set an icon. Other types leave the image as it is.
		switch (receiveEnum) {
		case MSG_ORDER:
			vh.igType.setImageResource(R.mipmap.deliver);
			break;
		case MSG_SYS:
			vh.igType.setImageResource(R.mipmap.business);
			break;
		default:
			break;
		}
		vh.vType.setVisibility(View.VISIBLE);
		vh.vType.setText(receiveEnum.getDescription());
		vh.vTime.setText(bean.getFormattedRcdtime());
		vh.vContent.setText(bean.getContent());
		MkMessageReadEnum readEnum = MkMessageReadEnum.getReadEnum(bean
				.getDealFlag());
		// The unread marker shows for READ_NOT and hides for READ_YES. Other values leave it
		// unchanged.
		switch (readEnum) {
		case READ_NOT:
			vh.igNotice.setVisibility(View.VISIBLE);
			break;
		case READ_YES:
			vh.igNotice.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		vh.linAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置为已读
				Intent intent = new Intent();
				intent.putExtra("messageId", bean.getUcode());
				intent.putExtra("messageType", receiveEnum.getState());
				intent.setClass(context, MkMessageDetailActivity.class);
				context.startActivity(intent);

				// The read flag is changed locally right after the detail screen is launched.
				// notifyDataSetChanged then redraws the row so its unread marker hides.
				bean.setDealFlag(MkMessageReadEnum.READ_YES.getState());
				notifyDataSetChanged();

				// The context must be an MkMyMessageActivity, or the cast throws. The loop stops
				// at the first unread notice with the badge shown. If no notice is unread, each
				// pass hides it, so the badge ends up visible exactly when some notice is still
				// unread. With the flags read, unread, read, the first pass hides the badge and
				// the second shows it and stops.
				if (null != listBean && listBean.size() > 0) {
					for (SysNotice s : listBean) {
						MkMyMessageActivity activity = (MkMyMessageActivity) context;
						if (s.getDealFlag() == MkMessageReadEnum.READ_NOT.getState()) {// 有未读消息
							activity.pvSystemNum.setVisibility(View.VISIBLE);
							break;
						} else {
							activity.pvSystemNum.setVisibility(View.GONE);
						}
					}
				}
			}
		});

		vh.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply removes this bean itself; the bind-time position may be stale by then.
				getHttpDelete(bean, position);
			}
		});

		return v;
	}

	// 删除消息
	private void getHttpDelete(final SysNotice bean, final int position) {
		// Builds a POST to the notice delete endpoint. It sends the notice code as ids, the
		// notice's type state, and the client id and token from MkSignUtility.
		HttpTask httpTask = new HttpTask(context);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ids", bean.getUcode());
		map.put("type", MkMessageReceiveEnum.getMessageType(bean.getType())
				.getState());
		map.put("clientId", MkSignUtility.getClientId());
		map.put("token", MkSignUtility.getClientToken());

		// The list changes only in callSuccess; callAll does nothing.
		httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_DELETENOTICE, map,
				false, new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						// Removed by bean, not by position: an earlier reply may have shifted the list.
						listBean.remove(bean);

						notifyDataSetChanged();
					}

					@Override
					public void callAll() {

					}
				});

	}

	class ViewHolder {

		ImageView igType;// 配送信息、业务信息
		TextView vType;// 类型描述
		TextView vTime;// 时间描述
		ImageView igNotice;// 通知图标
		TextView vContent;// 内容描述
		Button btnDelete;
		LinearLayout linAll;

	}
}
