/*
 * Drives the order payment screen through the balance, UnionPay and WeChat channels against the
 * test server's state for user u001. Each test signs in and seeds an unpaid order with pay. It
 * clicks a channel and the confirm button, then checks the toast, the next activity and the
 * order's orderStatus on the server. The UnionPay and WeChat libraries answer with a result the
 * test sets beforehand. ShopRoutes.channelPaid plays the channel's notice to the shop, and only
 * that notice moves an order to status 2.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import mallstub.ShopRoutes;

public class PayChoiceTest extends MallTestBase {

    /** An unpaid order in the stand-in, and its payment screen as MkOrderConfirmActivity opens it. */
    private MkPayChoiceActivity pay(String orderId, String amount) throws Exception {
        // The order goes into the server's list before the screen opens, so the screen and status
        // read the same record. The amount is spliced into the JSON unquoted, so it must be a
        // plain number string such as "600.00".
        server.state.list("u001", "order").add(JSON.parseObject("{orderId:'" + orderId + "',orderSn:'SN" + orderId
                + "',totalAmount:" + amount + ",orderStatus:0,goodsList:[]}"));
        MallOrder bean = new MallOrder();
        bean.setOrderId(orderId);
        bean.setTotalAmount(new BigDecimal(amount));
        bean.setShopName("BSKang");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkPayChoiceActivity.class);
        intent.putExtra("payChoice", bean);
        // setup() takes the activity through create, start and resume, so its loading requests are
        // already sent when this returns.
        final MkPayChoiceActivity a = Robolectric.buildActivity(MkPayChoiceActivity.class, intent).setup().get();
        // Waits for the balance label to show 500.00, the signed-in user's starting balance, which
        // later assertions such as 500.00 - 40.00 = 460.00 rely on.
        waitFor(() -> text(a, R.id.ye).contains("500.00"));
        return a;
    }

    private int status(String orderId) {
        // Reads the server's copy of the order: 0 is the unpaid state seeded by pay, and a
        // successful payment leaves 2.
        return mallstub.MallState.find(server.state.list("u001", "order"), "orderId", orderId).getIntValue("orderStatus");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePaysOrRefuses() throws Exception {
        signIn();
        // 600.00 is more than the 500.00 balance, so the balance channel must refuse and leave the
        // order unpaid and the screen open.
        final MkPayChoiceActivity big = pay("o1", "600.00");
        assertEquals("订单总价：￥600.00", text(big, R.id.vMoney));
        assertEquals("余额支付（可用余额500.00元）", text(big, R.id.ye));
        // linyue switches from the default channel to balance payment before confirming.
        big.findViewById(R.id.linyue).performClick();
        big.findViewById(R.id.btnSure).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, status("o1"));
        assertFalse(big.isFinishing());

        final MkPayChoiceActivity a = pay("o2", "40.00");
        a.findViewById(R.id.linyue).performClick();
        a.findViewById(R.id.btnSure).performClick();
        waitFor(a::isFinishing);
        MkPaySuccessActivity done = next(MkPaySuccessActivity.class);
        // The server deducted the 40.00 order total from 500.00.
        assertEquals(new BigDecimal("460.00"), server.state.user("u001").getBigDecimal("balance"));
        assertEquals(2, status("o2"));
        // The money record names the order by its orderSn, which pay builds as "SN" plus the order
        // id.
        assertEquals("订单SNo2余额支付", server.state.list("u001", "money").getJSONObject(0).getString("content"));

        // The success screen offers the order's detail screen and a way back to the main tabs;
        // each button is checked by the activity it starts.
        done.findViewById(R.id.btnDetail).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkOrderSourceActivity.class.getName(), detail.getComponent().getClassName());
        done.findViewById(R.id.btnTab).performClick();
        next(MkTabMainActivity.class);
    }

    @Test
    public void unionPayUnpaidThenPaid() throws Exception {
        signIn();
        final MkPayChoiceActivity a = pay("o3", "40.00");
        // 银联（默认勾选）先要读手机状态的权限：拒绝时不付
        a.findViewById(R.id.btnSure).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Calls the permission callback directly, as the system would after the request, here with
        // a denial, so no payment may start.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限授权失败，无法进行支付", ShadowToast.getTextOfLatestToast());

        // 允许后取流水号打开银联；替身答“取消”：未付
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted in the shadow application first, so that checks made after
        // this callback also see it as held.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The empty runnable sends no paid notice, so the UnionPay screen returns its default
        // answer and the order stays at 0.
        payAtUnionPay(a, () -> { });
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, status("o3"));
        assertFalse(a.isFinishing());

        // 测试让银联答“已付”，并扮演银联对商城的通知
        PayActivity.setNextResult("success");
        a.findViewById(R.id.btnSure).performClick();
        // channelPaid runs before the UnionPay screen is built and answers, so the server already
        // holds the order as paid when the app handles the success result.
        payAtUnionPay(a, () -> {
            try {
                ShopRoutes.channelPaid(server.state, "o3", "银联");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(" 支付成功！ ", ShadowToast.getTextOfLatestToast());
        next(MkPaySuccessActivity.class);
        assertEquals(2, status("o3"));
    }

    @Test
    public void weChatUnpaidThenPaid() throws Exception {
        signIn();
        final MkPayChoiceActivity a = pay("o4", "40.00");
        // 微信替身答“取消”：显示原因，订单仍待付款
        a.findViewById(R.id.linChat).performClick();
        a.findViewById(R.id.btnSure).performClick();
        // Waits until the app has started an activity, which next then builds as the WeChat result
        // screen that shows the answer.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, status("o4"));

        // 测试让微信答“已付”，并扮演微信对商城的通知
        WXAPIFactory.setNextResult(0);
        a.findViewById(R.id.btnSure).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The paid notice reaches the server before the WeChat result screen is built, so the
        // success screen finds the order paid.
        ShopRoutes.channelPaid(server.state, "o4", "微信");
        next(WXPayEntryActivity.class);
        // The success screen receives the paid order's id in its ORDER_ID extra.
        assertEquals("o4", next(MkPaySuccessActivity.class).getIntent().getStringExtra(MkPaySuccessActivity.ORDER_ID));
        assertEquals(2, status("o4"));
    }

    /** Waits for the UnionPay screen the app opens, runs it and hands its answer back. */
    private void payAtUnionPay(MkPayChoiceActivity a, Runnable whilePaying) throws Exception {
        // Started-for-result intents queue on the activity's shadow; the permission request leaves
        // one that has no component.
        final ShadowActivity sa = shadowOf(a);
        // 跳过权限请求留下的 intent
        waitFor(() -> sa.peekNextStartedActivityForResult() != null
                && (sa.peekNextStartedActivityForResult().intent.getComponent() != null
                || sa.getNextStartedActivityForResult() == null));
        // After the wait the head of the queue is the app's UnionPay intent, taken off here.
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        whilePaying.run();
        // Building PayActivity from the app's own intent lets it set its result code and result
        // intent, which are handed back through receiveResult as onActivityResult would get them.
        PayActivity bank = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        sa.receiveResult(started.intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
    }
}
