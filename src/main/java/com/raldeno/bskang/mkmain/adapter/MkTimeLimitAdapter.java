/*
 * Lists time-limited sale goods, one row per MallLimittime, with a picture, name, struck-through
 * old price, current price, model, a buy button and an hours/minutes/seconds countdown. getView
 * binds these fields and starts a countdown from the item's remaining time; each tick updates the
 * three time views, and the button is disabled when the countdown ends. It then sets the button
 * from the sale status. The buy button either builds a one-item order and opens the order
 * confirmation screen, or shows the sign-in dialog after casting the context to
 * MkTimeLimitActivity, so guests need the adapter built with that activity.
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
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallLimittime;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkmain.actiity.MkOrderConfirmActivity;
import com.raldeno.bskang.mkmain.actiity.MkTimeLimitActivity;
import com.raldeno.bskang.mksenum.MkLimitEnum;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;

public class MkTimeLimitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MallLimittime> listBean;
	private LayoutInflater inflater;
	/**
	 * One image loader is created in the constructor and shared by all rows.
	 */
	private MkIgUtility iu;

	public MkTimeLimitAdapter(Context context,
			ArrayList<MallLimittime> listBean) {
		this.context = context;
		this.listBean = listBean;
		inflater = LayoutInflater.from(context);
		iu = new MkIgUtility(context);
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
		ViewHolder vh;
		if (v == null) {
			v = inflater.inflate(R.layout.item_mk_time_limit,
					null);
			vh = new ViewHolder();
			vh.igPicture = (ImageView) v.findViewById(R.id.igPicture);
			vh.vName = (TextView) v.findViewById(R.id.vName);
			vh.vNow = (TextView) v.findViewById(R.id.vNow);
			vh.vBefore = (TextView) v.findViewById(R.id.vBefore);
			vh.vModle = (TextView) v.findViewById(R.id.vModle);
			vh.btnBuy = (Button) v.findViewById(R.id.btnBuy);
			vh.vHour = (TextView) v.findViewById(R.id.vHour);
			vh.vMinute = (TextView) v.findViewById(R.id.vMinute);
			vh.vSecond = (TextView) v.findViewById(R.id.vSecond);

			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		//      赋值
		final MallLimittime bean = listBean.get(position);
		iu.ShowHttpImage(vh.igPicture, bean.getImgurl());
		vh.vName.setText(bean.getGoodsName());

		vh.vBefore.setText(Utility.formatMoney(bean.getOldPrice()));
		// The old price is drawn with a line through it so it reads as the price before the
		// discount.
		Utility.setTextViewMiddleLine(vh.vBefore);
		vh.vNow.setText(Utility.formatMoney(bean.getPrice()));
		vh.vModle.setText(new StringBuffer().append("型号：").append(bean.getSpec()));

		final Button btnBuy = vh.btnBuy;
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//        符合登陆
				if(MkSignUtility.IsSignIn()){
					//     更改MarketBuyBean
					ArrayList<MarketBuyBean> listBuy = new ArrayList<MarketBuyBean>();
					MarketBuyBean buyBean = new MarketBuyBean();
					// The sale item is serialized to JSON once and read back as both a
					// MarketBuyBean and a MallGoods, so fields with matching names carry over. The
					// setters below fill the fields whose names differ and fix the quantity at
					// one.
					String jsonbean = JsonUtility.BeanToJson(bean);
					buyBean = JsonUtility.fromBean(jsonbean, MarketBuyBean.class);
					MallGoods mallGoods = JsonUtility.fromBean(jsonbean, MallGoods.class);
					//        额外添加一组数据
					buyBean.setThumbnailUrl(bean.getImgurl());
					buyBean.setName(bean.getGoodsName());
					buyBean.setQuantity(1);
					buyBean.setUse_score(bean.getUseScore());
					buyBean.setSpec(bean.getSpec());
					listBuy.add(buyBean);
					Intent intent = new Intent();
					intent.setClass(context, MkOrderConfirmActivity.class);
					// Both objects travel as Intent extras, so MarketBuyBean and MallGoods must be
					// Serializable or Parcelable.
					intent.putExtra("listData", listBuy);
					intent.putExtra("mallGet", mallGoods);
					context.startActivity(intent);
				}else{
					//   未登录时显示登录对话框
					MkSignUtility.showSignDialog((MkTimeLimitActivity)context);
				}
			};
		});
		
		int hour=bean.getHour();
		int minute=bean.getMinute();
		int second=bean.getSecond();
		
		final TextView vHour=vh.vHour;
		final TextView vMinute=vh.vMinute;
		final TextView vSecond=vh.vSecond;
		
		// The time views show the stored values at once, unpadded, until the first tick replaces
		// them with the strings the countdown supplies.
		vHour.setText(String.valueOf(hour));
		vMinute.setText(String.valueOf(minute));
		vSecond.setText(String.valueOf(second));
		
		// A countdown starts on each bind from the item's remaining hours, minutes and seconds.
		// When it finishes, the seconds read 00 and the button is greyed out and disabled.
		CountdownUtility countdownUtility = new CountdownUtility(context, hour, minute, second);
		countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {
			@Override
			public void CountStart() {
			}
			@Override
			public void CountDuring(String hour, String minute, String second) {
				vHour.setText(hour);
				vMinute.setText(minute);
				vSecond.setText(second);
			}
			@Override
			public void CountFinish() {
				vSecond.setText("00");
				btnBuy.setBackgroundResource(R.drawable.mk_unselect);
				btnBuy.setEnabled(false);
			}
		});
		
		// Sale status is applied after the countdown starts. Selling enables the button with buy
		// text and a blue background, and sold out disables it. Any other status leaves the button
		// as it was, which on a recycled row is the previous item's state.
		MkLimitEnum limitEnum = MkLimitEnum.getLimitEnum(bean.getStatus());
		switch (limitEnum) {
		case SELL_IN:      /**出售中**/
			btnBuy.setEnabled(true);
			btnBuy.setText("立即购买");
			btnBuy.setBackgroundResource(R.drawable.mk_rec_btn_blue);  //    背景
			break;
		case SELL_OUT:     /**售罄**/
			btnBuy.setEnabled(false);
			btnBuy.setText("已售完");
			btnBuy.setBackgroundResource(R.drawable.mk_unselect);
			break;
		default:
			break;
		}
		return v;
	}

	class ViewHolder {
		ImageView igPicture;
		TextView vName, vNow, vBefore, vModle;
		TextView vHour,vMinute,vSecond;
		Button btnBuy;
	}

}
