/*
 * Robolectric tests run the order list screen against the test server that MallTestBase provides.
 * Each test creates orders by posting to the order endpoint and moves them between states directly
 * in server.state. It then checks the screen by reading a tab's rows as text: the state label
 * followed by whichever of the two buttons are visible. The first test visits the tabs with
 * indexes 0 to 4 in turn and uses each row button once. The second goes from a delivered order
 * through its detail screen to the review form and the goods' public review list. rowView, row,
 * sure and tap each settle the main looper or poll, so assertions read the screen only after the
 * server has answered.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.network.ServerUrlEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import mallstub.MallState;
import mallstub.ShopRoutes;

/** 我的订单：按状态的列表、取消、确认、删除；订单详情里的评价。 */
public class MkOrderListActivityTest extends MallTestBase {

    @Test
    public void listByStateCancelAndConfirm() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        // Three unpaid orders are created; only o2 is then marked paid, so o1 and o3 stay in the
        // to-pay tab.
        String o1 = post(tabs, ServerUrlEnum.ORDER_ADDORDER, order("g1", "20.00"));
        String o2 = post(tabs, ServerUrlEnum.ORDER_ADDORDER, order("g2", "18.00"));
        String o3 = post(tabs, ServerUrlEnum.ORDER_ADDORDER, order("g3", "15.00"));
        ShopRoutes.channelPaid(server.state, o2, "微信");
        tabs.findViewById(R.id.linOrderAll).performClick();
        MkOrderListActivity list = next(MkOrderListActivity.class);
        // Tab 0 lists every order; its first row is a shipped order that offers only the
        // right-hand confirm button.
        assertEquals("已发货 确认配音", row(list, 0, 1));

        // The tab header is driven by a real touch pair rather than performClick; tab 1 then holds
        // the two unpaid orders.
        tap(list.findViewById(R.id.pvPay));
        assertEquals("待付款 取消订单 立即付款", row(list, 1, 1));
        // o3 is paid elsewhere while the list still offers to cancel it: the server refuses
        ShopRoutes.channelPaid(server.state, o3, "微信");
        // Row 0 of the to-pay tab is o3, which the screen still shows as unpaid, so the server's
        // refusal toast appears and o3 keeps status 2.
        rowView(list, 1, 0).findViewById(R.id.linLeft).performClick();
        sure();
        assertEquals("只有待付款的订单可以取消", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(o3));
        // Row 1 is o1; once cancelled, the server status reads 4 and the row is redrawn in place
        // with only a delete button.
        rowView(list, 1, 1).findViewById(R.id.linLeft).performClick();
        sure();
        assertEquals(4, status(o1));
        assertEquals("已取消 刪除订单", row(list, 1, 1));
        // Deleting removes the order from u001's server list, so MallState.find returns null for
        // o1.
        rowView(list, 1, 1).findViewById(R.id.LinRight).performClick();
        sure();
        assertEquals(null, MallState.find(server.state.list("u001", "order"), "orderId", o1));

        // Tab 2 shows the paid o2; confirming receipt with its right-hand button moves the server
        // status from 2 to 3.
        tap(list.findViewById(R.id.pvReceive));
        assertEquals("已发货 确认配音", row(list, 2, 1));
        rowView(list, 2, 1).findViewById(R.id.LinRight).performClick();
        sure();
        assertEquals(3, status(o2));
        tap(list.findViewById(R.id.pvEvalution));
        assertEquals("配音完成 删除订单 评价商品", row(list, 3, 0));
        // The refund tab has no rows, so rowView would wait in vain; the test polls isLoad instead
        // and then checks that the bean list is empty.
        tap(list.findViewById(R.id.pvRefund));
        waitFor(() -> list.listState.get(4).isLoad());
        assertEquals(0, list.listState.get(4).getListBean().size());

        // a pull-down that fails still stops the refresh spinner
        server.stop();
        PullToRefreshListView ptf = list.listState.get(4).getPtfOrder();
        // This puts the view into its refreshing state; the activity's pull-down listener is then
        // taken from the library's private mOnRefreshListener2 field and called directly, which
        // issues exactly one request.
        ptf.setRefreshing(false);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(ptf)).onPullDownToRefresh(ptf);
        settle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // After the failure the toast shows 网络异常 and the view must leave its refreshing state on
        // its own.
        waitFor(() -> !ptf.isRefreshing());
    }

    @Test
    public void evaluationSavedAndListed() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        // goodsList is the last key/value pair that order() builds, so overwriting the last
        // element gives the order two goods lines, g1 and g2.
        Object[] two = order("g1", "38.00");
        two[two.length - 1] = "[{\"goodsId\":\"g1\",\"spec\":\"普通话\",\"quantity\":1},{\"goodsId\":\"g2\",\"spec\":\"普通话\",\"quantity\":1}]";
        String id = post(tabs, ServerUrlEnum.ORDER_ADDORDER, two);
        ShopRoutes.channelPaid(server.state, id, "微信");
        // Confirming receipt over the endpoint places the order in tab 3, the to-evaluate tab.
        post(tabs, ServerUrlEnum.ORDER_CONFIRMORDER, "orderId", id);
        tabs.findViewById(R.id.linOrderAll).performClick();
        MkOrderListActivity list = next(MkOrderListActivity.class);
        tap(list.findViewById(R.id.pvEvalution));
        View r = rowView(list, 3, 0);
        ListView lv = list.listState.get(3).getPtfOrder().getRefreshableView();
        // Clicking the row as a list item opens the order detail screen.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        MkOrderSourceActivity source = next(MkOrderSourceActivity.class);
        // The detail's right-hand label reads 评价商品 only after the order has loaded.
        waitFor(() -> "评价商品".equals(text(source, R.id.vRight)));
        source.findViewById(R.id.linTalk).performClick();
        waitFor(() -> shadowOf(source).peekNextStartedActivity() != null);
        // The chat button starts a screen whose toChatUsername extra is the shop's service account
        // kf001.
        assertEquals("kf001", shadowOf(source).getNextStartedActivity().getStringExtra("toChatUsername"));

        source.findViewById(R.id.LinRight).performClick();
        MkOrderEvalutionActivity eval = next(MkOrderEvalutionActivity.class);
        View item = ((ListView) eval.findViewById(R.id.unGoods)).getChildAt(0);
        ((EditText) item.findViewById(R.id.edOrder)).setText("声音浑厚，交稿及时");
        // The first goods row has text but no stars yet, so submitting is refused with 请选择星级.
        eval.findViewById(R.id.btnTitleOther).performClick();
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) item.findViewById(R.id.linOrder)).getChildAt(3).performClick();
        View item2 = ((ListView) eval.findViewById(R.id.unGoods)).getChildAt(1);
        ((LinearLayout) item2.findViewById(R.id.linOrder)).getChildAt(4).performClick();
        // the text typed on the first goods is not also the second's
        eval.findViewById(R.id.btnTitleOther).performClick();
        // The second goods row has stars but no text, which shows its text field is separate from
        // the first row's.
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((EditText) item2.findViewById(R.id.edOrder)).setText("甜美");
        ((LinearLayout) eval.findViewById(R.id.linLogistic)).getChildAt(3).performClick();
        ((EditText) eval.findViewById(R.id.edLogistic)).setText("发货快");
        eval.findViewById(R.id.btnTitleOther).performClick();
        // A successful submit finishes the evaluation screen.
        waitFor(eval::isFinishing);
        JSONObject done = MallState.find(server.state.list("u001", "order"), "orderId", id);
        assertEquals("3 发货快", done.get("logisticScore") + " " + done.get("logisticContent"));
        // One review is appended per goods line, so g1's review is the second-to-last entry.
        JSONObject review = server.state.reviews.getJSONObject(server.state.reviews.size() - 2);
        assertEquals("g1 4 声音浑厚，交稿及时", review.getString("goodsId") + " " + review.get("score") + " " + review.get("content"));

        // back on the detail, the "to evaluate" tab reloads without the order
        ShadowActivity.IntentForResult asked = shadowOf(source).getNextStartedActivityForResult();
        // The detail receives RESULT_OK, which makes tab 3 of the list reload without the
        // evaluated order.
        shadowOf(source).receiveResult(asked.intent, Activity.RESULT_OK, null);
        waitFor(() -> list.listState.get(3).getListBean().isEmpty());
        Intent reviews = new Intent(RuntimeEnvironment.getApplication(), MkPreciousEvaluteActivity.class);
        reviews.putExtra(MkPreciousEvaluteActivity.GOODS_ID, "g1");
        // The goods review screen for g1 is opened directly, with the goods id as an extra.
        MkPreciousEvaluteActivity shown = Robolectric.buildActivity(MkPreciousEvaluteActivity.class, reviews).setup().get();
        ListView rl = ((PullToRefreshListView) shown.findViewById(R.id.ptfEvalution)).getRefreshableView();
        // The rows appear asynchronously, so the visible children are polled until one shows the
        // text saved for g1.
        waitFor(() -> {
            settle();
            for (int i = 0; i < rl.getChildCount(); i++) {
                TextView t = rl.getChildAt(i).findViewById(R.id.vEvalution);
                if (t != null && "声音浑厚，交稿及时".equals(t.getText().toString())) return true;
            }
            return false;
        });
    }

    /**
     * Alternating key/value pairs for post(); shop s1, payment type 1, zero postage, no points
     * used, and one unit of the goods in the 普通话 spec.
     */
    private static Object[] order(String goodsId, String total) {
        return new Object[]{"shopId", "s1", "name", "小明", "phone", "13800000000", "address", "xm@example.com",
                "paymentType", 1, "postFee", "0", "totalFee", total, "useScore", 0,
                "goodsList", "[{\"goodsId\":\"" + goodsId + "\",\"spec\":\"普通话\",\"quantity\":1}]"};
    }

    /**
     * Reads orderStatus of u001's order with this id; a deleted order is not found, and
     * getIntValue would then fail on null.
     */
    private int status(String orderId) {
        return MallState.find(server.state.list("u001", "order"), "orderId", orderId).getIntValue("orderStatus");
    }

    /** The n-th order row of a tab, once the tab has loaded. */
    private static View rowView(MkOrderListActivity list, int tab, int n) throws Exception {
        // Polls until the tab reports loaded and has at least n+1 children containing vShop;
        // counting only such children skips any other child views of the list, such as headers.
        ListView lv = list.listState.get(tab).getPtfOrder().getRefreshableView();
        final View[] found = new View[1];
        waitFor(() -> {
            settle();
            int k = 0;
            for (int i = 0; i < lv.getChildCount(); i++) {
                // k advances only on rows with vShop, so when k equals n the current child is the
                // n-th order row.
                if (lv.getChildAt(i).findViewById(R.id.vShop) != null && k++ == n) found[0] = lv.getChildAt(i);
            }
            return list.listState.get(tab).isLoad() && found[0] != null;
        });
        return found[0];
    }

    /** State and visible buttons of a row, e.g. "待付款 取消订单 立即付款". */
    private static String row(MkOrderListActivity list, int tab, int n) throws Exception {
        View r = rowView(list, tab, n);
        // Starts with the row's state label and appends the text of each visible button, left then
        // right.
        StringBuilder s = new StringBuilder(((TextView) r.findViewById(R.id.vState)).getText());
        for (int id : new int[]{R.id.linLeft, R.id.LinRight}) {
            TextView b = r.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) s.append(' ').append(b.getText());
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the latest SMAleartDialog and lets the answer arrive. */
    private static void sure() throws Exception {
        // Clicks 确定 on the most recent dialog; settle then lets the server's answer reach the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        settle();
    }

    private static void tap(View v) throws Exception {
        // A touch down and a touch up at the view's centre, 50 ms apart, followed by settle so
        // that the tab's load can start.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        settle();
    }

}
