/*
 * Shows the user's orders in five tabs: all, awaiting payment, awaiting receipt, finished and
 * refund. Each tab is a pull-to-refresh list page in a ViewPager with its own OrderListBean, which
 * holds the page number, a loaded flag, the order list, the adapter and the list view. listButton,
 * listView and listState are filled in the same order, so tab i, page i and bean i belong
 * together. A tab is fetched when it is shown and its loaded flag is not set, ten orders per page.
 * Pull-down reloads page 0 and pull-up appends the next page, while row actions delete an order or
 * open MkOrderSourceActivity.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.BaseVPLayoutAdapter;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbean.OrderListBean;
import com.raldeno.bskang.mkbean.OrderListInfoBean;
import com.raldeno.bskang.mkinterface.MkAdapterItemClick;
import com.raldeno.bskang.mkmain.adapter.MkOrderListAdapter;
import com.raldeno.bskang.mksenum.MkIntentEnum;
import com.raldeno.bskang.mksenum.MkOrderRefundEnum;
import com.raldeno.bskang.mksenum.MkOrderReviewEnum;
import com.raldeno.bskang.mksenum.MkOrderStateEnum;
import com.raldeno.bskang.mkview.ParallelView;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.ItemRemove;
import com.raldeno.bskang.utility.ItemRemoveUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PullRefreshUtility;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.ToastUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * 此类描述的是： 我的订单界面
 *
 */
public class MkOrderListActivity extends BaseActivity {

    /**
     * Tab buttons. The selected one gets white text on orange2, and the others get mk_grey_text on
     * mk_blue_back.
     */
    private ParallelView pvAll, pvPay, pvReceive, pvEvalution;

    private ViewPager vpOrder;
    /**
     * Holds the tabs in the same order as the pages in listView and the beans in listState, so an
     * index picks the tab to recolour for a page.
     */
    private ArrayList<ParallelView> listButton;
    private ParallelView pvRefund;

    private LayoutInflater inflater;
    private ArrayList<View> listView;
    private BaseVPLayoutAdapter layoutAdapter;

    /**
     * Public so setOtherNotRefresh can reach the beans of the instance it finds through
     * RaldenoActivityManager.
     */
    public ArrayList<OrderListBean> listState;
    /**
     * Per-tab state. beanAll has a null page enum, which getHttpListOrder treats as no status
     * filter.
     */
    private OrderListBean beanAll, beanPay, beanReceive,
            beanEvalution, beanRefund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initInstance uses the views found by initView, and initListener uses
        // the beans and list views that initInstance builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_order_list);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        this.pvAll = (ParallelView) findViewById(R.id.pvAll);
        this.pvPay = (ParallelView) findViewById(R.id.pvPay);
        this.pvReceive = (ParallelView) findViewById(R.id.pvReceive);
        this.pvEvalution = (ParallelView) findViewById(R.id.pvEvalution);
        this.vpOrder = (ViewPager) findViewById(R.id.vpOrder);
        this.pvRefund = (ParallelView) findViewById(R.id.pvRefund);
    }

    private void initInstance() {
        // Only the first tab is coloured here. Later highlighting happens in the ViewPager's
        // scroll-state handler.
        this.pvAll.changeTextColor(R.color.mk_white_color);
        this.listButton = new ArrayList<ParallelView>();
        this.listButton.add(this.pvAll);
        this.listButton.add(this.pvPay);
        this.listButton.add(this.pvReceive);
        this.listButton.add(this.pvEvalution);
        this.listButton.add(this.pvRefund);
        this.listView = new ArrayList<View>();
        this.inflater = LayoutInflater.from(context);
        // One page is built per tab in listButton, each with its own empty view and no-data text.
        for (int i = 0; i < this.listButton.size(); i++) {
            this.listView.add(this.inflater.inflate(
                    R.layout.view_pulltorefrsh, null));
            PullToRefreshListView ptfList = (PullToRefreshListView) this.listView
                    .get(i).findViewById(R.id.ptfOrder);
            ptfList.setEmptyView(this.listView.get(i).findViewById(R.id.linNodata));
            ((TextView) this.listView.get(i).findViewById(R.id.vNoListData)).setText("没有找到符合的订单");
        }
        this.layoutAdapter = new BaseVPLayoutAdapter(this.listView);
        this.vpOrder.setAdapter(this.layoutAdapter);
        // A limit equal to the tab count keeps all five pages alive, so each list keeps its rows
        // when the user swipes away.
        this.vpOrder.setOffscreenPageLimit(this.listButton.size());
        this.listState = new ArrayList<OrderListBean>();
        this.beanAll = new OrderListBean();
        this.beanAll.setPageEnum(null);
        this.beanPay = new OrderListBean();
        this.beanPay.setPageEnum(MkOrderStateEnum.PAY);
        this.beanReceive = new OrderListBean();
        this.beanReceive.setPageEnum(MkOrderStateEnum.RECEIVE);
        this.beanEvalution = new OrderListBean();
        this.beanEvalution.setPageEnum(MkOrderStateEnum.FINISH);
        this.beanRefund = new OrderListBean();
        this.beanRefund.setPageEnum(MkOrderStateEnum.REFUND);

        this.listState.add(this.beanAll);
        this.listState.add(this.beanPay);
        this.listState.add(this.beanReceive);
        this.listState.add(this.beanEvalution);
        this.listState.add(this.beanRefund);
        // Every bean starts at page 0, not loaded, with an empty list. Its adapter is built on
        // that same list object, so the clear and addAll calls made later on getListBean show up
        // after notifyDataSetChanged.
        for (int i = 0; i < this.listState.size(); i++) {
            final OrderListBean nowBean = this.listState.get(i);
            nowBean.setPage(0);
            nowBean.setLoad(false);
            nowBean.setListBean(new ArrayList<MallOrder>());
            // Only ItemReplyClick is acted on: it deletes the order at the given row of this tab.
            nowBean.setOrderAdapter(new MkOrderListAdapter(activity, nowBean.getListBean(), nowBean, new MkAdapterItemClick() {
                @Override
                public void ItemReplyClick(Object objct) {
                    //删除订单
                    String sPosition = String.valueOf(objct);
                    // The adapter passes the row position as an Object, which is turned back into
                    // an int through its string form. A non-numeric value would throw
                    // NumberFormatException.
                    int position = Integer.valueOf(sPosition);
                    String orderId = nowBean.getListBean().get(position).getOrderId();
                    getHttpDeletOrder(orderId, nowBean, position);
                }

                @Override
                public void ItemViewClick(Object objct) {
                }

                @Override
                public void deleteClick(Object object) {

                }
            }));
            nowBean.setPtfOrder((PullToRefreshListView) this.listView.get(i)
                    .findViewById(R.id.ptfOrder));
            // BOTH enables pull-down reload and pull-up paging. callSuccess narrows this to
            // PULL_FROM_START once a later page comes back empty.
            nowBean.getPtfOrder().setMode(PullToRefreshBase.Mode.BOTH);
            nowBean.getPtfOrder().setAdapter(nowBean.getOrderAdapter());
        }//全部订单
        // Only the All tab is fetched at start. Each other tab loads when it is first shown.
        this.getHttpListOrder(this.beanAll, true, this.beanAll.getPageEnum());
        this.setTitleText("我的订单");
    }

    private void initListener() {
        this.pvAll.setClickView(new ParallelView.ParalleClickView() {
            @Override
            public void ClickView() {
                // Tab clicks only move the pager; the colours change when the scroll settles. A
                // request is sent from page 0 only if this tab has not loaded yet.
                vpOrder.setCurrentItem(0, true);
                if (!beanAll.isLoad()) {
                    beanAll.setPage(0);
                    getHttpListOrder(beanAll, true, beanAll.getPageEnum());
                }
            }
        });
        this.pvPay.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                vpOrder.setCurrentItem(1, true);
                if (!beanPay.isLoad()) {
                    beanPay.setPage(0);
                    getHttpListOrder(beanPay, true, beanPay.getPageEnum());
                }
            }
        });
        this.pvReceive.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                vpOrder.setCurrentItem(2, true);
                if (!beanReceive.isLoad()) {
                    beanReceive.setPage(0);
                    getHttpListOrder(beanReceive, true, beanReceive.getPageEnum());
                }
            }
        });
        this.pvEvalution.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                vpOrder.setCurrentItem(3, true);
                if (!beanEvalution.isLoad()) {
                    beanEvalution.setPage(0);
                    getHttpListOrder(beanEvalution, true, beanEvalution.getPageEnum());
                }
            }
        });
        this.pvRefund.setClickView(new ParallelView.ParalleClickView() {

            @Override
            public void ClickView() {
                vpOrder.setCurrentItem(4, true);
                if (!beanRefund.isLoad()) {
                    beanRefund.setPage(0);
                    getHttpListOrder(beanRefund, true, beanRefund.getPageEnum());
                }
            }
        });
        for (int i = 0; i < this.listState.size(); i++) {
            final int pageNow = i;
            final OrderListBean nowBean = this.listState.get(i);
            nowBean.getPtfOrder().setOnRefreshListener(
                    new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Restoring BOTH turns pull-up back on after a last-page stop. Every
                            // other tab is marked not loaded, so it fetches fresh data the next
                            // time it is shown.
                            nowBean.getPtfOrder().setMode(
                                    PullToRefreshBase.Mode.BOTH);
                            nowBean.setPage(0);
                            for (int i = 0; i < listState.size(); i++) {
                                if (i != pageNow) {
                                    listState.get(i).setLoad(false);
                                }
                            }
                            getHttpListOrder(nowBean, true, nowBean.getPageEnum());
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // The page number goes up before the request, and callSuccess appends
                            // the results because the page is no longer 0. For example, after
                            // pages 0 and 1 have loaded, pull-up asks for page 2. A failed
                            // request takes the page back.
                            int page = nowBean.getPage();
                            page++;
                            nowBean.setPage(page);
                            getHttpListOrder(nowBean, false, nowBean.getPageEnum());
                        }
                    });
        }
        for (int i = 0; i < this.listState.size(); i++) {
            final int pageNow = i;
            this.listState.get(i).getPtfOrder().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The order id and this tab's bean are stored on the shared ORDER_SOURCE enum
                    // constant, and that constant is what goes into the extras. Its code serves as
                    // the request code.
                    MallOrder bean = ((MallOrder) parent.getItemAtPosition(position));
                    MkIntentEnum.ORDER_SOURCE.setAdditional(bean.getOrderId());
                    MkIntentEnum.ORDER_SOURCE.setAdditional2(listState.get(pageNow));
                    Intent intent = new Intent();
                    intent.putExtra("sourceGet", MkIntentEnum.ORDER_SOURCE);
                    intent.setClass(context, MkOrderSourceActivity.class);
                    startActivityForResult(intent, MkIntentEnum.ORDER_SOURCE.getCode());
                }
            });
        }
        this.vpOrder.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SCROLL_STATE_SETTLING is reached after a swipe is released and after a smooth
                // setCurrentItem from a tab click. This one place therefore recolours the tabs in
                // both cases, then loads the page if it is not loaded.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int page = vpOrder.getCurrentItem();
                    clearAllSelect();
                    listButton.get(page).changeTextColor(R.color.mk_white_color);
                    listButton.get(page).changeBackGroundColor(R.color.orange2);
                    if (!listState.get(page).isLoad()) {
                        getHttpListOrder(listState.get(page), true, listState.get(page).getPageEnum());
                    }
                }
            }
        });
    }

    /**
     * Resets all five tabs to the unselected colours before the current one is highlighted.
     */
    private void clearAllSelect() {
        for (int i = 0; i < this.listButton.size(); i++) {
            this.listButton.get(i).changeTextColor(R.color.mk_grey_text);
            this.listButton.get(i).changeBackGroundColor(R.color.mk_blue_back);
        }
    }

    /**
     * Clears the loaded flag on every tab of the MkOrderListActivity instance found by the
     * manager, then marks nowBean loaded. After a delete, the other tabs refetch when shown, but
     * this tab is not fetched again on its next visit. If no instance is found, only nowBean
     * changes.
     */
    private void setOtherNotRefresh(OrderListBean nowBean) {
        Activity activityNow = RaldenoActivityManager.getActivityByClass(MkOrderListActivity.class);
        if (activityNow != null) {
            ArrayList<OrderListBean> listNow = ((MkOrderListActivity) activityNow).listState;
            for (int index = 0; index < listNow.size(); index++) {
                listNow.get(index).setLoad(false);
            }
        }
        nowBean.setLoad(true);
    }

    /**
     * 网络请求获取订单集合
     *
     * @param beanNow
     */
    private void getHttpListOrder(final OrderListBean beanNow, final boolean showDialog,
                                  MkOrderStateEnum orderStateEnum) {
        HttpTask httpTask = new HttpTask(context);
        // The map field is replaced on each call, so one request never carries keys left over from
        // another.
        map = new HashMap<String, Object>();
        MkOrderReviewEnum reviewEnum = null;
        // The All tab sends no status keys. Pay, receive and finish add reviewStatus from
        // REVIEW_NOT plus orderStatus from their own state, while refund sends only refundStatus.
        // For example, the pay tab on page 0 sends clientId, reviewStatus, orderStatus, page 0,
        // pageSize 10 and token.
        if (orderStateEnum != null) {
            switch (orderStateEnum) {
                case PAY:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                case RECEIVE:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                case FINISH:
                    reviewEnum = MkOrderReviewEnum.REVIEW_NOT;
                    break;
                case REFUND:
                    map.put("refundStatus", MkOrderRefundEnum.REFUND_YES.getState());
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
        // Ten rows per page. The same 10 is passed to ItemRemoveUtility when an order is deleted.
        map.put("pageSize", 10);
        map.put("token", MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_LISTORDER, map, showDialog,
                new HttpCallBack() {

                    @Override
                    public void callSuccess(String result) {
                        // Only a successful response marks the tab loaded. After a failure the
                        // flag stays as it was, so the tab is requested again when next shown.
                        beanNow.setLoad(true);
                        OrderListInfoBean infoBean = JsonUtility
                                .fromBean(result, "info", OrderListInfoBean.class);
                        ArrayList<MallOrder> listResult = infoBean
                                .getListItems();
                        // Page 0 replaces the list and any later page appends to it. An empty
                        // later page shows a last-page toast and turns pull-up off until the next
                        // pull-down. An empty page 0 leaves the list empty, so the tab's empty
                        // view appears.
                        if (beanNow.getPage() == 0) {
                            beanNow.getListBean().clear();
                        }
                        beanNow.getListBean().addAll(listResult);
                        beanNow.getOrderAdapter().notifyDataSetChanged();
                        beanNow.getPtfOrder().onRefreshComplete();
                        if (listResult.size() <= 0
                                && beanNow.getPage() != 0) {
                            ToastUtility.showToast(context,
                                    "已经是最后一页了");
                            beanNow.getPtfOrder().setMode(
                                    PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void callFiled(String result) {
                        // A page that did not come is asked for again on the next pull-up.
                        if (beanNow.getPage() > 0) {
                            beanNow.setPage(beanNow.getPage() - 1);
                        }
                    }

                    @Override
                    public void callUnKnown() {
                        // Unknown errors and no-network go through callFiled, so a pull-up's page
                        // increment is undone in these cases too.
                        callFiled(null);
                    }

                    @Override
                    public void callNoInternet() {
                        callFiled(null);
                    }

                    @Override
                    public void callAll() {
                        // Runs after a failure too, so the refresh spinner is always stopped.
                        PullRefreshUtility pu = new PullRefreshUtility();
                        pu.refreshFinish(beanNow.getPtfOrder());
                    }

                });
    }

    /**
     * Sends a delete request for one order of the given tab; position is that order's row in the
     * tab's list. The local list changes only on success.
     */
    protected void getHttpDeletOrder(String orderId, final OrderListBean nowBean, final int position) {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("token", MkSignUtility.getClientToken());
        map.put("clientId", MkSignUtility.getClientId());
        httpTask.excutePosetRequest(ServerUrlEnum.ORDER_DELETEORDER, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // DeleteItem gets the tab's list, the row and the page size 10, and returns the
                // rows to keep and a page number. These replace the tab's list and page before
                // that page is requested again, and callSuccess then clears or appends depending
                // on whether that page is 0.
                ItemRemove<MallOrder> item = ItemRemoveUtility
                        .DeleteItem(nowBean.getListBean(), position, 10, 0);
                nowBean.getListBean().clear();
                nowBean.getListBean().addAll(item.getListSave());
                nowBean.setPage(item.getPage());
                nowBean.getOrderAdapter().notifyDataSetChanged();
                getHttpListOrder(nowBean, true, nowBean.getPageEnum());
                // Called after the reload has been sent. It marks every other tab stale so each
                // one refetches when shown.
                setOtherNotRefresh(nowBean);
            }

            @Override
            public void callAll() {

            }
        });
    }

}
