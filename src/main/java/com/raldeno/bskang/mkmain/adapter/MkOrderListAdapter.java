/*
 * Renders each MallOrder of one order-state list as a card with shop, shipping note, status,
 * payment type, item count, total and a nested goods grid fed by MkOrderItemAdapter. Two buttons
 * get their labels and actions from the order's MkOrderStateEnum and, for finished orders, from
 * its MkOrderReviewEnum. A button tap opens another activity and passes data through MkIntentEnum
 * constants, or asks for confirmation and then runs a cancel or confirm post, or hands the row
 * position to the callback for deletion. A successful post changes the bean's status locally,
 * rebinds the list and sets a load flag on every state list of MkOrderListActivity.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbean.OrderListBean;
import com.raldeno.bskang.mkinterface.MkAdapterItemClick;
import com.raldeno.bskang.mkmain.actiity.MkOrderEvalutionActivity;
import com.raldeno.bskang.mkmain.actiity.MkOrderListActivity;
import com.raldeno.bskang.mkmain.actiity.MkOrderSourceActivity;
import com.raldeno.bskang.mkmain.actiity.MkPayChoiceActivity;
import com.raldeno.bskang.mksenum.MkIntentEnum;
import com.raldeno.bskang.mksenum.MkOrderReviewEnum;
import com.raldeno.bskang.mksenum.MkOrderStateEnum;
import com.raldeno.bskang.mkview.UnSlideGridView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class ：MkOrderListAdapter Content：订单列表适配器
 */
public class MkOrderListAdapter extends BaseAdapter {
	/** 布局填充器 */
	private LayoutInflater inflater;

	/** 上下文对象 */
	private Activity activity;

	/** 数据集合 */
	private ArrayList<MallOrder> listBean;

	/** 当前订单的列表属性 */
	private OrderListBean nowBean;

	/** 回调接口 */
	private MkAdapterItemClick callBack;

	/**
	 * 自定义构造函数
	 * 
	 * @param activity
	 *            上下文
	 * @param listBean
	 *            需要填充的数据
	 */
	public MkOrderListAdapter(Activity activity, ArrayList<MallOrder> listBean,
			OrderListBean nowBean, MkAdapterItemClick callBack) {
		super();
		this.activity = activity;
		this.listBean = listBean;
		this.nowBean = nowBean;
		this.inflater = LayoutInflater.from(activity);
		// nowBean is the state entry this list belongs to; its refresh view, adapter and load flag
		// are used after posts and when other screens are opened.
		this.callBack = callBack;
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mk_order_list, null);
			viewHolder = new ViewHolder();
			viewHolder.vShop = (TextView) convertView.findViewById(R.id.vShop);
			viewHolder.vPost = (TextView) convertView.findViewById(R.id.vPost);
			viewHolder.vState = (TextView) convertView
					.findViewById(R.id.vState);
			viewHolder.unGoods = (UnSlideGridView) convertView
					.findViewById(R.id.unGoods);
			viewHolder.vPay = (TextView) convertView.findViewById(R.id.vPay);
			viewHolder.vCount = (TextView) convertView
					.findViewById(R.id.vCount);
			viewHolder.vMoney = (TextView) convertView
					.findViewById(R.id.vMoney);
			viewHolder.linButton = (LinearLayout) convertView
					.findViewById(R.id.linButton);
			viewHolder.btnLeft = (Button) convertView
					.findViewById(R.id.linLeft);
			viewHolder.btnRight = (Button) convertView
					.findViewById(R.id.LinRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// bean is final so every listener set below captures this row's order, and a new
		// MkOrderItemAdapter is built on every bind so the grid always shows this order's goods.
		final MallOrder bean = listBean.get(position);

		// 加载子商品
		viewHolder.itemAdapter = new MkOrderItemAdapter(activity,
				bean.getGoodsList(), new MkAdapterItemClick() {

					@Override
					public void ItemViewClick(Object objct) {

					}

					@Override
					public void ItemReplyClick(Object objct) {
						// The order id and nowBean ride on the ORDER_SOURCE enum constant, which
						// is one shared instance, so each tap overwrites what the last tap left
						// there. The constant itself is sent as the "sourceGet" extra, and its
						// code is the request code.
						MkIntentEnum.ORDER_SOURCE.setAdditional(bean.getOrderId());
						MkIntentEnum.ORDER_SOURCE
								.setAdditional2(nowBean);
						Intent intent = new Intent();
						intent.putExtra("sourceGet", MkIntentEnum.ORDER_SOURCE);
						intent.setClass(activity,
								MkOrderSourceActivity.class);
						activity.startActivityForResult(
								intent,
								MkIntentEnum.ORDER_SOURCE
										.getCode());
					}

					@Override
					public void deleteClick(Object object) {
						
					}
				});
		
		//设置含运费的订单
		BigDecimal post = bean.getPostFee();
		StringBuffer sbPost = new StringBuffer();
		// Any zero, whatever its scale ("0", "0.00"), counts as free shipping.
		if (post == null || post.signum() != 0) {
			// This branch takes a null fee as well as any non-zero one.
			viewHolder.vPost.setText(sbPost.append("（含运费：")
					.append(Utility.formatMoney(post))
					.append("）").toString());
		} else {
			viewHolder.vPost.setText(sbPost.append("（").append("免运费")
					.append("）").toString());
		}

		viewHolder.unGoods.setAdapter(viewHolder.itemAdapter);
		viewHolder.vShop.setText(bean.getShopName());
		viewHolder.vState.setText(bean.getOrderStatusName());
		viewHolder.vPay.setText(bean.getPaymentTypeName());
		StringBuffer sbProduct = new StringBuffer();
		viewHolder.vCount.setText(sbProduct.append("共")
				.append(bean.getProductTotalQuantity())
				.append("件")
				.toString());
		String totalMoney = Utility.formatMoney(bean.getTotalAmount());
		viewHolder.vMoney.setText(totalMoney);

		// 点击店铺名称
		viewHolder.vShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 设置显示的状态
		final int orderState = bean.getOrderStatus();
		// orderEnum and reviewState are final so both click listeners act on the state seen at
		// this bind; after a post, notifyDataSetChanged rebinds and replaces them.
		final MkOrderStateEnum orderEnum = MkOrderStateEnum
				.getOrderState(orderState);
		final int reviewState = bean.getReviewStatus();

		// 初始化按钮
		viewHolder.btnLeft.setVisibility(View.GONE);
		// Together with the line above, this resets both buttons on every bind, because a recycled
		// row still carries what its last order set, such as SEND hiding the right button.
		viewHolder.btnRight.setVisibility(View.VISIBLE);
		viewHolder.btnLeft.setEnabled(true);
		viewHolder.btnRight.setEnabled(true);
		viewHolder.btnRight.setBackgroundResource(R.drawable.mk_rec_btn_blue);
		viewHolder.btnRight.setVisibility(View.VISIBLE);

		// Only labels and visibility change here; the matching actions live in the two click
		// switches below, which must stay in step with these cases.
		switch (orderEnum) {
		// 待付款
		case PAY: {
			viewHolder.btnLeft.setText("取消订单");
			viewHolder.btnLeft
					.setBackgroundResource(R.drawable.mk_rec_btn_blue);
			viewHolder.btnLeft.setVisibility(View.VISIBLE);

			viewHolder.btnRight.setText("立即付款");
			viewHolder.btnRight
					.setBackgroundResource(R.drawable.mk_rec_btn_blue);
			break;
		}
		// ISSEND and RECEIVE share a label and the right-button click below.
		case ISSEND:// 待收音
		case RECEIVE:
			viewHolder.btnRight.setText("确认配音");
			viewHolder.btnRight
					.setBackgroundResource(R.drawable.mk_rec_btn_blue);
			break;
		// 配音完成
		case FINISH: {
			// For a finished order, "not reviewed" shows delete on the left and review on the
			// right and overrides the status text, while "reviewed" shows only delete on the
			// right.
			MkOrderReviewEnum reviewEnum = MkOrderReviewEnum
					.getReviewState(reviewState);
			switch (reviewEnum) {
			case REVIEW_NOT:
				viewHolder.btnLeft.setVisibility(View.VISIBLE);
				viewHolder.btnLeft.setText("删除订单");
				viewHolder.btnLeft
						.setBackgroundResource(R.drawable.mk_rec_btn_blue);
				viewHolder.btnRight.setText("评价商品");
				viewHolder.btnRight
						.setBackgroundResource(R.drawable.mk_rec_btn_blue);
				viewHolder.vState.setText("配音完成");
				break;
			case REVIEW_YES:
				viewHolder.btnRight.setText("删除订单");
				viewHolder.btnRight
						.setBackgroundResource(R.drawable.mk_rec_btn_blue);
				break;
			}
			break;
		}
		case CANCEL:// 已取消
			viewHolder.btnRight.setText("刪除订单");
			viewHolder.btnRight
					.setBackgroundResource(R.drawable.mk_rec_btn_blue);
			viewHolder.vState.setText("已取消");
			break;
		// 待发货,不需要显示按钮
		case SEND:
			// A SEND order has no action: the right button is hidden, and the left one stays
			// hidden from the reset.
			viewHolder.btnRight.setVisibility(View.GONE);
			viewHolder.btnRight
					.setBackgroundResource(R.drawable.mk_rec_btn_blue);
			break;
		}

		// 点击按钮
		viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button is visible only for PAY orders and for FINISH orders not yet
				// reviewed, so the cases here match that.
				switch (orderEnum) {
				case PAY: {
					SMAleartDialog.showSMAleartDialog(activity, "取消订单",
							"您确定要取消此订单吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
								@Override
								public void rightClick() {
								}

								@Override
								public void leftClick() {
									// The cancel post runs only from the dialog's leftClick;
									// rightClick does nothing.
									getHttpCancelOrder(bean);
								}
							});
					break;
				}
				case FINISH: {
					setDeleteCallBack(position);
					break;
				}
				default:
				}
			}

		});

		// 点击按钮
		viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (orderEnum) {
				case PAY: {
					Intent intent = new Intent();
					intent.setClass(activity, MkPayChoiceActivity.class);
					// The whole MallOrder is sent as the "payChoice" extra, which putExtra accepts
					// only because MallOrder is Serializable or Parcelable.
					intent.putExtra("payChoice", bean);
					activity.startActivity(intent);
					break;
				}

				case ISSEND:// 待收音
				case RECEIVE:
					SMAleartDialog.showSMAleartDialog(activity, "确认配音",
							"您确定要确认配音吗？", "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {
								@Override
								public void rightClick() {
								}

								@Override
								public void leftClick() {
									getHttpConfirmOrder(bean);
								}
							});
					break;
				case FINISH: {
					MkOrderReviewEnum reviewEnum = MkOrderReviewEnum
							.getReviewState(reviewState);
					switch (reviewEnum) {
					case REVIEW_NOT:
						// 进行评价
						MkIntentEnum.ORDER_EVALUTION.setAdditional(bean);
						// As with ORDER_SOURCE, the order and nowBean's adapter ride on the shared
						// ORDER_EVALUTION constant, and the result returns under that constant's
						// code.
						if (bean != null) {
							MkIntentEnum.ORDER_EVALUTION
									.setAdditional2(nowBean.getOrderAdapter());
						}
						Intent intent2 = new Intent();
						intent2.putExtra("sourceGet",
								MkIntentEnum.ORDER_EVALUTION);
						intent2.setClass(activity,
								MkOrderEvalutionActivity.class);
						activity.startActivityForResult(intent2,
								MkIntentEnum.ORDER_EVALUTION.getCode());
						break;

					case REVIEW_YES:
						setDeleteCallBack(position);
						break;
					}
					break;
				}

				// Cancelled and refunded orders offer only deletion.
				case CANCEL:
				case REFUND:// 删除订单
					setDeleteCallBack(position);
					break;
				default:
				}
			}
		});

		return convertView;
	}

	/**
	 * Method ：setDeleteCallBack Content：删除的回调方法
	 * 
	 * @param position
	 *            点击的位置
	 */
	private void setDeleteCallBack(final int position) {
		// Deletion is left to the owner: after confirmation in leftClick, the callback gets the
		// row position, boxed as an Integer, through ItemReplyClick.
		SMAleartDialog.showSMAleartDialog(activity, "删除订单", "您确定要删除此订单吗？", "确定",
				"取消", new SMAleartDialog.SMAleartDialogClick() {
					@Override
					public void rightClick() {
					}

					@Override
					public void leftClick() {
						callBack.ItemReplyClick(position);
					}
				});
	}

	/**
	 * Class ：ViewHolder Content：容器
	 */
	class ViewHolder {
		TextView vShop;
		TextView vPost;
		TextView vState;
		UnSlideGridView unGoods;
		TextView vPay;
		TextView vCount;
		TextView vMoney;
		LinearLayout linButton;
		Button btnLeft, btnRight;
		/**
		 * Replaced with a new adapter on each bind.
		 */
		MkOrderItemAdapter itemAdapter;
	}

	/**********************************上面为布局**********************************/
	// 订单取消的访问接口
	protected void getHttpCancelOrder(final MallOrder beanNow) {
		// Sends orderId, token and clientId; only callSuccess acts, and callAll does nothing.
		HttpTask httpTask = new HttpTask(activity);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", beanNow.getOrderId());
		map.put("token", MkSignUtility.getClientToken());
		map.put("clientId", MkSignUtility.getClientId());
		httpTask.excutePosetRequest(ServerUrlEnum.ORDER_CANCELORDER, map,
				true, new HttpCallBack() {
					@Override
					public void callSuccess(String result) {
						// On success the status is set to CANCEL locally instead of being
						// reloaded, and the rebind shows the cancelled label with a delete button.
						beanNow.setOrderStatus(MkOrderStateEnum.CANCEL
								.getState());
						notifyDataSetChanged();
						// 刷新数据
						nowBean.getPtfOrder().onRefreshComplete();
						// 将其他的也需要刷新
						setOtherNotRefresh();
					}

					@Override
					public void callAll() {
					}
				});
	}

	// 进行收音的访问
	private void getHttpConfirmOrder(final MallOrder beanNow) {
		HttpTask httpTask = new HttpTask(activity);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("clientId", MkSignUtility.getClientId());
		map.put("orderId", beanNow.getOrderId());
		map.put("token", MkSignUtility.getClientToken());
		httpTask.excutePosetRequest(ServerUrlEnum.ORDER_CONFIRMORDER, map,
				true, new HttpCallBack() {
					@Override
					public void callSuccess(String result) {
						// Confirming moves the order to FINISH locally, and the rebind then shows
						// review or delete depending on its review status.
						beanNow.setOrderStatus(MkOrderStateEnum.FINISH
								.getState());
						notifyDataSetChanged();
						// 刷新数据
						nowBean.getPtfOrder().onRefreshComplete();
						// 将其他的也需要刷新
						setOtherNotRefresh();
					}

					@Override
					public void callAll() {

					}
				});
	}

	/**
	 * Method ：setOtherNotRefresh Content：将其他的标记为不刷新,再刷新主列表关联
	 */
	private void setOtherNotRefresh() {
		// 将订单的其余的标记为需要刷新
		Activity activityNow = RaldenoActivityManager
				.getActivityByClass(MkOrderListActivity.class);
		// If RaldenoActivityManager has no list activity, only nowBean's flag is set.
		if (activityNow != null) {
			ArrayList<OrderListBean> listNow = ((MkOrderListActivity) activityNow).listState;
			for (int index = 0; index < listNow.size(); index++) {
				listNow.get(index).setLoad(false);
			}
		}
		// This is set after the loop because nowBean may itself be in listState; clearing first
		// and setting last leaves this list true and every other list false.
		nowBean.setLoad(true);
	}

}
