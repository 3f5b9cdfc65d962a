/*
 * Follows a wallet recharge through WeChat for user u001, starting from a 500.00 balance. The
 * recharge screen refuses bad amounts with toasts; 100 opens the channel choice. Choosing WeChat
 * creates a recharge record on the server and passes its prepay id to WeChat, which the test sets
 * to answer paid. The balance stays 500.00 until channelPaid delivers the notice; the wallet,
 * resumed, then shows 600.00 and a recharge record.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.SysUserScore;
import com.raldeno.bskang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import mallstub.ShopRoutes;

public class RechargeTest extends MallTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeThroughWeChat() throws Exception {
        signIn();
        ActivityController<MkMyMoenyActivity> wallet = Robolectric.buildActivity(MkMyMoenyActivity.class).setup();
        final MkMyMoenyActivity m = wallet.get();
        // The wallet loads the balance asynchronously, so the test waits for the label.
        waitFor(() -> "500.00".equals(text(m, R.id.tvMoney)));
        m.findViewById(R.id.cz).performClick();
        RechargeActivity r = next(RechargeActivity.class);

        // 金额的检查
        EditText amount = (EditText) r.findViewById(R.id.et_money);
        // Each pair is an input and the toast it must produce: empty, zero, above the limit, and
        // not a number.
        String[][] refused = {{"", "请输入充值金额"}, {"0", "充值金额必须大于0"}, {"10000.5", "充值金额必须小于10000"}, {".", "请输入正确的充值金额"}};
        for (String[] c : refused) {
            amount.setText(c[0]);
            r.findViewById(R.id.cz).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("100");
        r.findViewById(R.id.cz).performClick();
        final MkRechChoiceActivity c = next(MkRechChoiceActivity.class);
        // The choice screen shows the amount as 100.0, without two fixed decimals.
        assertEquals("订单总价：100.0", text(c, R.id.vMoney));

        // 微信：取预支付单交给微信（测试让它答“已付”），商城收到通知之前余额不变
        WXAPIFactory.setNextResult(0);
        c.findViewById(R.id.linChat).performClick();
        c.findViewById(R.id.btnSure).performClick();
        waitFor(c::isFinishing);
        JSONObject recharge = server.state.list("u001", "recharge").getJSONObject(0);
        // The prepay id sent to WeChat is "wx" plus the new recharge's id, tying the request to
        // that record.
        assertEquals("wx" + recharge.getString("rechargeId"), ((PayReq) WXAPIFactory.getLastReq()).prepayId);
        assertEquals(0, recharge.getIntValue("status"));
        // BigDecimal.equals compares scale too, so the stored balance is set to two decimals
        // before comparing.
        assertEquals(new BigDecimal("500.00"), server.state.user("u001").getBigDecimal("balance").setScale(2));

        // 测试扮演微信：已付的通知到了商城，微信的答复到了应用，回到钱包时余额和记录都有了
        ShopRoutes.channelPaid(server.state, recharge.getString("rechargeId"), "微信");
        next(WXPayEntryActivity.class);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the wallet makes it load the balance again after the payment.
        wallet.pause().resume();
        waitFor(() -> "600.00".equals(text(m, R.id.tvMoney)));
        ListView list = ((PullToRefreshListView) m.findViewById(R.id.ptfIntegral)).getRefreshableView();
        // The first data row after the list's header views is the new record: type 1 with coin
        // 100.00.
        SysUserScore first = (SysUserScore) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals(1, first.getType());
        assertEquals(new BigDecimal("100.00"), first.getCoin());
    }
}
