/*
 * Shows one mall order fetched from the server by id and offers actions that depend on its status:
 * cancel, pay, delete, review, confirm dubbing, chat and call. onCreate binds the views, reads the
 * order id and an optional list bean from the MkIntentEnum extra, and requests the detail. The
 * response goes through refeshViewData, which renders it with setNowData, keeps it in orderSource
 * and writes it back into the list bean so the list screen's adapter updates. Action requests post
 * to the server and then update local state; setOtherNotRefresh marks the order list tabs for
 * reload. Returning from another screen or receiving a new intent reloads both the detail and the
 * list page.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbean.HxChatbean;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbean.MallOrderItem;
import com.raldeno.bskang.mkbean.OrderListBean;
import com.raldeno.bskang.mkbean.OrderListInfoBean;
import com.raldeno.bskang.mkinterface.MkAdapterItemClick;
import com.raldeno.bskang.mkmain.adapter.MkOrderItemAdapter;
import com.raldeno.bskang.mksenum.MkIntentEnum;
import com.raldeno.bskang.mksenum.MkOrderRefundEnum;
import com.raldeno.bskang.mksenum.MkOrderReviewEnum;
import com.raldeno.bskang.mksenum.MkOrderStateEnum;
import com.raldeno.bskang.mkview.UnSlideGridView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.ItemRemove;
import com.raldeno.bskang.utility.ItemRemoveUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 订单详情页面
 */
public class MkOrderSourceActivity extends BaseActivity {
    /** 页面传值的键 */
    public static final String SOURCE_GET = "sourceGet";
    /** 名称 */
    private TextView vName;
    /** 电话 */
    private TextView vPhone;
    /** 地址 */
    private TextView vAddress;
    /** 公司 */
    private TextView vCompany;
    /** 状态 */
    private TextView vState;
    /** 商品的列表 */
    private UnSlideGridView unGoods;
    /** 订单类型 */
    private TextView vType;
    /** 总共的件数 */
    private TextView vAll;
    /** 带邮费的总价 */
    private TextView vTotal;
    /** 邮费 */
    private TextView vExpress;
    /** 物流公司 */
    private TextView vTrans;
    /** 物流公司 */
    private TextView vLogistic;
    /** 运单编号 */
    private TextView vCode;
    /** 留言 */
    private TextView vMessage;
    /** 聊一聊 */
    private LinearLayout btnTalk;
    /** 打电话 */
    private Button btnPhone;
    /** 订单编号 */
    private TextView vNumber;
    /** 创建时间 */
    private TextView vCreat;
    /** 付款时间 */
    private TextView vPay;
    /** 售后 */
    private TextView vRefund;
    /** 左边的框 */
    private LinearLayout linLeft;
    /** 右边的框 */
    private LinearLayout linRight;
    /** 左边的字 */
    private TextView vLeft;
    /** 右边的字 */
    private TextView vRight;
    /** 左边的个标 */
    private ImageView igLeft;
    /** 右边的标记 */
    private ImageView igRight;
    /** 成交时间 */
    private TextView vEnd;
    /** 配音完成时间 */
    private TextView vEndT;
    /** 商家进入过来的订单 */
    private OrderListBean beanSource;
    /** 订单项的适配器 */
    private MkOrderItemAdapter itemAdapter;
    /** 订单做了修改后的订单 */
    private MallOrder orderSource;
    /** 传过来的主键Id */
    private String orderId;

    /**
     * Views are bound before initInstance so that the detail response, rendered later by
     * setNowData, finds every field set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_order_source);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        vName = (TextView) findViewById(R.id.vName);
        vPhone = (TextView) findViewById(R.id.vPhone);
        vAddress = (TextView) findViewById(R.id.vAddress);
        vCompany = (TextView) findViewById(R.id.vCompany);
        vState = (TextView) findViewById(R.id.vState);
        unGoods = (UnSlideGridView) findViewById(R.id.unGoods);
        vType = (TextView) findViewById(R.id.vType);
        vAll = (TextView) findViewById(R.id.vAll);
        vTotal = (TextView) findViewById(R.id.vTotal);
        vExpress = (TextView) findViewById(R.id.vExpress);
        vTrans = (TextView) findViewById(R.id.vTrans);
        vLogistic = (TextView) findViewById(R.id.vLogistic);
        vCode = (TextView) findViewById(R.id.vCode);
        vMessage = (TextView) findViewById(R.id.vMessage);
        btnTalk = (LinearLayout) findViewById(R.id.linTalk);
        btnPhone = (Button) findViewById(R.id.btnPhone);
        vNumber = (TextView) findViewById(R.id.vNumber);
        vCreat = (TextView) findViewById(R.id.vCreat);
        vPay = (TextView) findViewById(R.id.vPay);
        linLeft = (LinearLayout) findViewById(R.id.linLeft);
        linRight = (LinearLayout) findViewById(R.id.LinRight);
        vRefund = (TextView) findViewById(R.id.vRefund);
        vLeft = (TextView) findViewById(R.id.vLeft);
        vRight = (TextView) findViewById(R.id.vRight);
        igLeft = (ImageView) findViewById(R.id.igLeft);
        igRight = (ImageView) findViewById(R.id.igRight);
        vEnd = (TextView) findViewById(R.id.vEnd);
        vEndT = (TextView) findViewById(R.id.vEndT);
    }

    /**
     * @Description:初始化数据
     */
    private void initInstance() {
        // Without extras, orderId stays null and beanSource stays null, and the detail request is
        // still sent with that null id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is an MkIntentEnum constant carrying two payloads: getAdditional is the
            // order id string and getAdditional2 is the caller's list bean. Every later use of
            // beanSource checks it for null.
            MkIntentEnum intentEnum = (MkIntentEnum) bundle.get(SOURCE_GET);
            orderId = (String) intentEnum.getAdditional();
            beanSource = (OrderListBean) intentEnum.getAdditional2();
        }
        getHttpGetDetail(orderId);
        setTitleText("订单详情");
    }

    /**
     * @Description: 初始化监听事件
     */
    private void initListener() {
    }

    /**
     * @Description: 设置一下数据
     * @param orderGet
     */
    public void setNowData(final MallOrder orderGet) {
        // Each render starts with both buttons enabled, because setNowButtonState disables the
        // right one for SEND and an earlier render may have left it disabled.
        linLeft.setEnabled(true);
        linRight.setEnabled(true);
        vName.setText(orderGet.getName() + "  " + orderGet.getPhone());
        vPhone.setText(new StringBuffer("电话：").append(orderGet.getPhone()).toString());
        vAddress.setText(orderGet.getAddress());
        vCompany.setText(orderGet.getShopName());
        vState.setText(orderGet.getOrderStatusName());
        // The adapter is rebuilt on every render from the order's goods list. Only the reply
        // callback does anything: it opens the goods detail screen for the tapped item.
        itemAdapter = new MkOrderItemAdapter(activity, orderGet.getGoodsList(),
                new MkAdapterItemClick() {

                    @Override
                    public void deleteClick(Object object) {

                    }

                    @Override
                    public void ItemViewClick(Object objct) {
                    }

                    @Override
                    public void ItemReplyClick(Object objct) {
                        // The adapter hands back the tapped entry, which is cast to MallOrderItem
                        // so its goods id can be sent as the "goodsId" extra.
                        MallOrderItem bean = (MallOrderItem) objct;
                        Intent intent = new Intent();
                        intent.putExtra("goodsId", bean.getGoodsId());
                        intent.setClass(context, MkPreciousDetailActivity.class);
                        startActivity(intent);
                    }
                });
        unGoods.setAdapter(itemAdapter);
        vType.setText(orderGet.getPaymentTypeName());
        vAll.setText(new StringBuffer("共").append(orderGet.getProductTotalQuantity()).append(
                "件商品"));
        // The total from getTotalAmount is shown through Utility.formatMoney; the postage below
        // goes through the same formatter before its label is added.
        String moneyAll = Utility.formatMoney(orderGet.getTotalAmount());
        vTotal.setText(moneyAll);
        vLogistic.setText(new StringBuffer("物流公司：").append(orderGet.getPostType()).toString());
        // When there is no waybill number, a fixed placeholder replaces the number.
        if (!isNullText(orderGet.getPostSn())) {
            vCode.setText(new StringBuffer("运单编号：").append(orderGet.getPostSn()).toString());
        } else {
            vCode.setText("运单编号：暂时没有物流运单编号");
        }
        String moneyExpress = Utility.formatMoney(orderGet.getPostFee());
        vExpress.setText(new StringBuffer("含邮费：").append(moneyExpress).toString());
        if (!isNullText(orderGet.getMemo())) {
            vMessage.setText(orderGet.getMemo());
        } else {
            vMessage.setText("您没有留言");
        }
        vNumber.setText(new StringBuffer("订单编号：").append(orderGet.getOrderSn()));
        vCreat.setText(new StringBuffer("创建时间：").append(orderGet.getFormattedAddTime())
                .toString());
        // The deal time row is hidden when the order has no formatted end time. Nothing in this
        // method sets it back to VISIBLE.
        if (isNullText(orderGet.getFormattedEndTime())) {
            vEnd.setVisibility(View.GONE);
        } else {
            vEnd.setText(new StringBuffer("成交时间：").append(orderGet.getFormattedEndTime())
                    .toString());
        }
        // The dubbing completion row follows the same rule and is hidden when getDubEndTime is
        // empty.
        if (isNullText(orderGet.getDubEndTime())) {
            vEndT.setVisibility(View.GONE);
        } else {
            vEndT.setText(new StringBuffer("配音完成时间：").append(orderGet.getDubEndTime())
                    .toString());
        }
        if (!isNullText(orderGet.getFormattedPaymentTime())) {
            vPay.setText(new StringBuffer("付款时间：").append(orderGet.getFormattedPaymentTime()).toString());
        } else {
            vPay.setText("付款时间：您还没有付款");
        }

        vCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpChat();
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the shop's number from getShopTel, not the buyer phone shown in vPhone.
                Utility.makePhone(activity, orderGet.getShopTel());
            }
        });
        // The raw status is mapped to MkOrderStateEnum. The enum and the review status are
        // captured as finals, so the button texts and the click listeners below both branch on the
        // same pair of values. Each render registers fresh listeners with the new pair.
        int orderState = orderGet.getOrderStatus();
        final MkOrderStateEnum orderEnum = MkOrderStateEnum.getOrderState(orderState);
        final int reviewState = orderGet.getReviewStatus();
        setNowButtonState(orderEnum, reviewState);

        int payType = orderGet.getPaymentType();
        // This runs after setNowButtonState, so this GONE is the final visibility of the refund
        // label for every state.
        vRefund.setVisibility(View.GONE);
        vRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /**
         * 订单的点击事件
         */
        linLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Left button actions: PAY asks for confirmation and then cancels the order,
                // FINISH asks to delete it, and every other state does nothing. The delete path
                // uses orderSource, which refeshViewData assigns right after this render.
                switch (orderEnum) {
                    case PAY:
                        SMAleartDialog.showSMAleartDialog(activity, "取消订单", "您确实要取消此订单吗？",
                                "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {

                                    @Override
                                    public void rightClick() {

                                    }

                                    @Override
                                    public void leftClick() {
                                        // leftClick is the handler paired with the first button
                                        // label passed to the dialog, here "确定". rightClick is
                                        // empty, so the other button only closes the dialog.
                                        getHttpCancelOrder(orderGet.getOrderId());
                                    }
                                });
                        break;
                    case CANCEL:

                        break;
                    case SEND:

                        break;
                    case RECEIVE:

                        break;
                    case FINISH:
                        showDialogDelete(orderSource);
                        break;
                    case REFUND:

                        break;
                    default:
                        break;
                }
            }
        });

        linRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Right button actions mirror the labels set in setNowButtonState. PAY opens
                // payment choice, CANCEL deletes, FINISH depends on the review status, and ISSEND
                // confirms dubbing. SEND, RECEIVE and REFUND do nothing.
                switch (orderEnum) {
                    case PAY:
                        Intent giveIntent = new Intent();
                        giveIntent.setClass(activity, MkPayChoiceActivity.class);
                        // The MallOrder goes through putExtra, so it must be a Serializable or
                        // Parcelable type for this call to compile.
                        giveIntent.putExtra("payChoice", orderSource);
                        activity.startActivity(giveIntent);
                        break;
                    case CANCEL:
                        showDialogDelete(orderSource);
                        break;
                    case SEND:
                        break;
                    case RECEIVE:
                        break;
                    case FINISH:
                        // Same review mapping as in setNowButtonState: an order not yet reviewed
                        // opens the evaluation screen, and a reviewed order offers deletion.
                        MkOrderReviewEnum reviewEnum = MkOrderReviewEnum.getReviewState(reviewState);
                        switch (reviewEnum) {
                            case REVIEW_NOT:
                                // ORDER_EVALUTION is an enum constant, so its payloads live on a
                                // single shared instance. The evaluation screen receives that
                                // constant through the extra and reads the order and the list
                                // adapter from it. The adapter payload is set only when a list
                                // bean exists.
                                MkIntentEnum.ORDER_EVALUTION.setAdditional(orderSource);
                                if (beanSource != null) {
                                    MkIntentEnum.ORDER_EVALUTION.setAdditional2(beanSource
                                            .getOrderAdapter());
                                }
                                Intent intent = new Intent();
                                intent.putExtra(SOURCE_GET, MkIntentEnum.ORDER_EVALUTION);
                                intent.setClass(context, MkOrderEvalutionActivity.class);
                                // The request code is not checked on return: onActivityResult
                                // reloads for any result.
                                startActivityForResult(intent,
                                        MkIntentEnum.ORDER_EVALUTION.getCode());
                                break;
                            case REVIEW_YES:
                                showDialogDelete(orderSource);
                                break;
                            default:
                                break;
                        }

                        break;
                    case REFUND:

                        break;
                    case ISSEND:
                        // Confirming dubbing calls getHttpConfirmOrder, which moves the order to
                        // FINISH locally without closing this screen.
                        SMAleartDialog.showSMAleartDialog(activity, "确认配音", "您确实要确认配音吗？",
                                "确定", "取消", new SMAleartDialog.SMAleartDialogClick() {

                                    @Override
                                    public void rightClick() {

                                    }

                                    @Override
                                    public void leftClick() {
                                        getHttpConfirmOrder(orderSource.getOrderId());
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * @Description: 刷新界面的数据
     * @param orderGet
     */
    private void refeshViewData(MallOrder orderGet) {
        // Renders first, then stores the order, so orderSource always holds the last order shown.
        // The matching list entry is found by orderId and replaced at the first match. If no entry
        // matches, the list is left unchanged, but the adapter is still notified.
        setNowData(orderGet);
        orderSource = orderGet;
        if (beanSource != null) {
            for (int i = 0; i < beanSource.getListBean().size(); i++) {
                if (orderGet.getOrderId().equals(beanSource.getListBean().get(i).getOrderId())) {
                    beanSource.getListBean().set(i, orderGet);
                    break;
                }
            }
            if (beanSource.getOrderAdapter() != null) {
                beanSource.getOrderAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * @param reviewState
     * @Description: 赋值按钮的状态和文字
     * @param orderEnum
     */
    private void setNowButtonState(MkOrderStateEnum orderEnum, int reviewState) {
        // Only sets labels, backgrounds and visibility; the actions themselves are chosen in the
        // listeners in setNowData. RECEIVE and unmapped states leave the buttons as the layout or
        // an earlier render left them.
        switch (orderEnum) {
            case PAY:
                vLeft.setText("取消订单");
                linLeft.setBackgroundResource(R.drawable.mk_insert_btn);

                linLeft.setVisibility(View.VISIBLE);

                vRight.setText("立即付款");
                linRight.setBackgroundResource(R.drawable.mk_insert_btn);

                break;
            case SEND:
                // SEND hides the left button and shows the right one disabled: the second
                // background call replaces the one just set, giving it the unselected look.
                linLeft.setVisibility(View.GONE);
                vRefund.setVisibility(View.VISIBLE);
                vRight.setText("确认配音");
                linRight.setBackgroundResource(R.drawable.mk_insert_btn);

                linRight.setEnabled(false);
                linRight.setBackgroundResource(R.drawable.mk_rectangle_unselect);
                break;
            case RECEIVE:

                break;
            case FINISH:
                // For FINISH, an unreviewed order gets delete on the left and review on the right.
                // A reviewed order gets delete on the right and leaves the left button untouched.
                MkOrderReviewEnum reviewEnum = MkOrderReviewEnum.getReviewState(reviewState);
                vRefund.setVisibility(View.VISIBLE);
                switch (reviewEnum) {
                    case REVIEW_NOT:
                        linLeft.setVisibility(View.VISIBLE);

                        vLeft.setText("删除订单");
                        linLeft.setBackgroundResource(R.drawable.mk_insert_btn);

                        vRight.setText("评价商品");
                        linRight.setBackgroundResource(R.drawable.mk_insert_btn);
                        break;
                    case REVIEW_YES:
                        vRight.setText("删除订单");
                        linRight.setBackgroundResource(R.drawable.mk_insert_btn);
                        break;
                    default:
                        break;
                }
                break;
            case ISSEND:
                vRefund.setVisibility(View.VISIBLE);
                vRight.setText("确认配音");
                linRight.setBackgroundResource(R.drawable.mk_insert_btn);
                break;
            case CANCEL:
                linLeft.setVisibility(View.GONE);

                vRefund.setVisibility(View.GONE);
                vRight.setText("删除订单");
                linRight.setBackgroundResource(R.drawable.mk_insert_btn);
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 当点击了取消订单和删除订单的时候极其他界面都是需要刷新的状态
     */
    private void setOtherNotRefresh() {
        // Looks up a live order list screen and clears the load flag on every one of its tab
        // beans. This lets each tab reload its data after this screen has changed an order.
        Activity activityNow = RaldenoActivityManager.getActivityByClass(MkOrderListActivity.class);
        if (activityNow != null) {
            ArrayList<OrderListBean> listNow = ((MkOrderListActivity) activityNow).listState;
            for (int i = 0; i < listNow.size(); i++) {
                listNow.get(i).setLoad(false);
            }
        }
        // Runs after the loop, so if beanSource is one of those tab beans, its flag ends up true.
        // That bean is updated directly by refeshViewData or getHttpListOrder.
        if (beanSource != null) {
            beanSource.setLoad(true);
        }
    }

    /**
     * @Description: 对话框删除订单
     */
    private void showDialogDelete(final MallOrder orderThis) {
        // Shared by the FINISH, CANCEL and reviewed paths. It takes the order explicitly so the id
        // comes from the order passed in, here always orderSource.
        SMAleartDialog.showSMAleartDialog(activity, "删除订单", "您确实要删除此订单吗？", "确定", "取消",
                new SMAleartDialog.SMAleartDialogClick() {

                    @Override
                    public void rightClick() {

                    }

                    @Override
                    public void leftClick() {
                        getHttpDeletOrder(orderThis.getOrderId());
                    }
                });
    }

    /**
     *
     * @Description: 开始刷新
     * @param orderId
     */
    private void getHttpGetDetail(String orderId) {
        // Posts the order id and client token. The "info" object of the response is parsed into a
        // MallOrder and handed to refeshViewData. The true argument fills the same slot that
        // getHttpListOrder fills from its showDialog flag.
        HttpTask httpTask = new HttpTask(context);
        // map is a field inherited from BaseActivity and is reassigned for every request. A
        // request already handed to HttpTask keeps its own map instance.
        map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("token",MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_GETDETAIL, map, true,
                new HttpCallBack() {

                    @Override
                    public void callAll() {

                    }

                    @Override
                    public void callSuccess(String result) {
                        MallOrder resultBean = JsonUtility.fromBean(result, "info",
                                MallOrder.class);
                        refeshViewData(resultBean);
                    }
                });
    }

    /**
     * @ Description 取消订单
     * @param orderId
     *            订单Id
     */
    @SuppressWarnings("rawtypes")
    protected void getHttpCancelOrder(final String orderId) {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("token",MkSignUtility.getClientToken());
        map.put("clientId", MkSignUtility.getClientId());

        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_CANCELORDER, map, true,
                new HttpCallBack() {

                    @Override
                    public void callAll() {

                    }

                    @Override
                    public void callSuccess(String result) {
                        // On success the status is set to CANCEL locally and the order is
                        // re-rendered and written back to the list. The other tabs are marked for
                        // reload. vState is set after refeshViewData, which would otherwise write
                        // getOrderStatusName over it. Then the screen closes.
                        orderSource.setOrderStatus(MkOrderStateEnum.CANCEL.getState());
                        refeshViewData(orderSource);
                        setOtherNotRefresh();
                        vState.setText("已取消");
                        finish();
                    }
                });
    }

    /**
     * @ Description 删除订单
     * @param orderId
     *            订单Id
     */
    @SuppressWarnings("rawtypes")
    protected void getHttpDeletOrder(final String orderId) {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("token",MkSignUtility.getClientToken());
        map.put("clientId", MkSignUtility.getClientId());

        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_DELETEORDER, map, true,
                new HttpCallBack() {

                    @Override
                    public void callAll() {
                    }

                    @Override
                    public void callSuccess(String result) {
                        // If no list entry matches orderSource, position stays 0 and the first
                        // entry is the one passed to DeleteItem.
                        int position = 0;
                        if (beanSource != null) {
                            for (int i = 0; i < beanSource.getListBean().size(); i++) {
                                if (orderSource.getOrderId().equals(
                                        beanSource.getListBean().get(i).getOrderId())) {
                                    position = i;
                                    break;
                                }
                            }
                            // The 10 matches the pageSize sent by getHttpListOrder. The trimmed
                            // list and the page from the result replace the bean's list and page,
                            // and the list adapter is notified.
                            ItemRemove<MallOrder> item = ItemRemoveUtility.DeleteItem(
                                    beanSource.getListBean(), position, 10, 0);
                            beanSource.getListBean().clear();
                            beanSource.getListBean().addAll(item.getListSave());
                            beanSource.setPage(item.getPage());
                            beanSource.getOrderAdapter().notifyDataSetChanged();
                            // Refetches the bean's current page with its own status filter, so the
                            // list is filled from the server after the removal.
                            getHttpListOrder(beanSource, true, beanSource.getPageEnum());
                            setOtherNotRefresh();
                        }
                        // The list update runs only when the screen was opened from a list with a
                        // bean; the deleted order's screen closes either way.
                        finish();
                    }
                });
    }

    /**
     * @Description: 单独网络请求刷新订单列表
     * @param beanNow
     * @param showDialog
     * @param orderStateEnum
     */
    @SuppressWarnings({
            "rawtypes"
    })
    private void getHttpListOrder(final OrderListBean beanNow, boolean showDialog,
            MkOrderStateEnum orderStateEnum) {
        // Builds the list filter from the status. RECEIVE, FINISH and PAY add reviewStatus as
        // REVIEW_NOT plus orderStatus. REFUND sends refundStatus as REFUND_YES and no orderStatus.
        // Other states send only orderStatus, and a null status sends neither. Example: FINISH
        // sends reviewStatus=REVIEW_NOT.getState(), orderStatus=FINISH.getState(), the bean's page
        // and pageSize 10.
        MkOrderReviewEnum reviewEnum = null;
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        if (orderStateEnum != null) {
            switch (orderStateEnum) {
                case RECEIVE:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                case FINISH:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                case REFUND:
                    map.put("refundStatus", MkOrderRefundEnum.REFUND_YES.getState());
                    break;
                case PAY:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                default:
                    break;
            }
        }
        map.put("clientId", MkSignUtility.getClientId());
        if (reviewEnum != null) {
            map.put("reviewStatus", reviewEnum.getState());
        }
        if (orderStateEnum != null && orderStateEnum != MkOrderStateEnum.REFUND) {
            map.put("orderStatus", orderStateEnum.getState());
        }
        map.put("page", beanNow.getPage());
        map.put("pageSize", 10);
        map.put("token",MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_LISTORDER, map, showDialog,
                new HttpCallBack() {

                    @Override
                    public void callAll() {

                    }

                    @Override
                    public void callSuccess(String result) {
                        // The bean is marked loaded. Page 0 clears the list before appending, so
                        // it replaces the list, while later pages append to it. The pull view's
                        // refresh state is always ended.
                        beanNow.setLoad(true);
                        ArrayList<MallOrder> listResult = JsonUtility.fromBean(result, "info",
                                OrderListInfoBean.class).getListItems();
                        if (beanNow.getPage().intValue() == 0) {
                            beanNow.getListBean().clear();
                        }
                        beanNow.getListBean().addAll(listResult);
                        beanNow.getOrderAdapter().notifyDataSetChanged();
                        beanNow.getPtfOrder().onRefreshComplete();
                        // An empty result on a page other than 0 switches the list to
                        // PULL_FROM_START. For example, page 2 returning no orders turns off
                        // pulling from the end, while pull-to-refresh from the start still works.
                        if (listResult.size() <= 0 && beanNow.getPage().intValue() != 0) {
                            beanNow.getPtfOrder().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                });
    }

    /**
     * @ Description 确认收货
     * @param orderId
     *            订单Id
     */
    @SuppressWarnings("rawtypes")
    protected void getHttpConfirmOrder(final String orderId) {
        // Sends clientId, orderId and token to the confirm endpoint.
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("orderId", orderId);
        map.put("token",MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_CONFIRMORDER, map, true,
                new HttpCallBack() {

                    @Override
                    public void callAll() {
                    }

                    @Override
                    public void callSuccess(String result) {
                        // The status is set to FINISH locally and re-rendered, so the buttons
                        // follow the FINISH rules with the order's current review status. vState
                        // is set after refeshViewData so this text stays in place. The screen
                        // stays open.
                        orderSource.setOrderStatus(MkOrderStateEnum.FINISH.getState());
                        refeshViewData(orderSource);
                        setOtherNotRefresh();
                        vState.setText("配音完成");
                    }
                });
    }

    /**
     * @Description: 聊一聊
     */
    private void getHttpChat() {
        // Fetches the service account info for this client. The "info" object is parsed into an
        // HxChatbean, whose ucode and nickName are passed to ChatActivity as the chat target.
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token",MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETKEFUINFO, map, true,
                new HttpCallBack() {
                    @Override
                    public void callAll() {
                    }

                    @Override
                    public void callSuccess(String result) {
                        final HxChatbean chatbean = JsonUtility.fromBean(result, "info",
                                HxChatbean.class);
                        Intent intent = new Intent();
                        intent.setClass(context, ChatActivity.class);
                        intent.putExtra("toChatUsername", chatbean.getUcode());
                        intent.putExtra("toChatUsernick", chatbean.getNickName());
                        startActivity(intent);
                    }
                });
    }

    /**
     * The new intent is not read; the reload reuses the id of orderSource, so a detail must
     * already have loaded. The left button is hidden first, and setNowButtonState shows it again
     * only for PAY and for an unreviewed FINISH order.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        linLeft.setVisibility(View.GONE);
        getHttpGetDetail(orderSource.getOrderId());
        if (beanSource != null) {
            getHttpListOrder(beanSource, true, beanSource.getPageEnum());
        }
        setOtherNotRefresh();
    }

    /**
     * @Description: 刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same reload as onNewIntent, run for every request code and result code, including a
        // cancelled evaluation screen.
        super.onActivityResult(requestCode, resultCode, data);
        linLeft.setVisibility(View.GONE);
        getHttpGetDetail(orderSource.getOrderId());
        if (beanSource != null) {
            getHttpListOrder(beanSource, true, beanSource.getPageEnum());
        }
        setOtherNotRefresh();
    }
}
