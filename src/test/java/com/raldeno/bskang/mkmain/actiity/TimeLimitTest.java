/*
 * Tests the time-limited sale from the home page's limit section to the countdown list, the limit
 * detail and buying one piece. home and detail build their screens and wait until the server's
 * data is shown before returning. Countdowns are checked by advancing the main looper's clock and
 * reading the hour, minute and second labels. Buying must be off on rows that are sold out, and
 * after a sale's end time passes. The tests also check the server's order record, the intent built
 * for buy now, sharing and the customer-service chat.
 */
package com.raldeno.bskang.mkmain.actiity;

import static com.raldeno.bskang.mkmain.actiity.PreciousDetailTest.text;
import static com.raldeno.bskang.mkmain.actiity.PreciousDetailTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MarketBuyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Time-limited sale: home page -> list counting down -> detail -> buy one piece; buying off when sold out or over. */
public class TimeLimitTest extends MallTestBase {

    /** The main tabs with the home page loaded. */
    static MkTabMainActivity home() throws Exception {
        // Returns only after both the news pager and the limit section have children, so callers
        // can click the first limit entry at once.
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        ViewGroup news = (ViewGroup) tabs.findViewById(R.id.vpNews);
        waitFor(() -> news.getChildCount() > 0 && ((ViewGroup) tabs.findViewById(R.id.linLimit)).getChildCount() > 0);
        return tabs;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens a limit detail for one goods within one sale and waits for its name label, showing the
     * data has loaded.
     */
    private static MkLimitDetailActivity detail(String goodsId, String limitId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkLimitDetailActivity.class);
        intent.putExtra("goodsId", goodsId).putExtra("limitId", limitId);
        MkLimitDetailActivity d = Robolectric.buildActivity(MkLimitDetailActivity.class, intent).setup().get();
        waitFor(() -> text(d, R.id.vName).length() > 0);
        return d;
    }

    @Test
    public void listDetailAndBuy() throws Exception {
        signIn();
        ((ViewGroup) home().findViewById(R.id.linLimit)).getChildAt(0).performClick();
        // Clicking the first entry of the home page's limit section opens the countdown list.
        MkTimeLimitActivity list = next(MkTimeLimitActivity.class);
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.cdAll);
        // The list shows three sale rows from the server; the second is sold out.
        waitFor(() -> rows.getChildCount() == 3);
        View first = rows.getChildAt(0);
        assertEquals("甜美女声配音", rowText(first, R.id.vName));
        assertEquals("￥9.90", rowText(first, R.id.vNow));
        assertEquals("01", rowText(first, R.id.vHour));
        Button soldOut = (Button) rows.getChildAt(1).findViewById(R.id.btnBuy);
        assertEquals("已售完", soldOut.getText().toString());
        assertFalse(soldOut.isEnabled());
        String second = rowText(first, R.id.vSecond);
        // Advancing the main looper's clock by two seconds lets the countdown tick, so the seconds
        // label must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(second, rowText(first, R.id.vSecond));

        // 列表上的立即购买：确认页有店铺和默认地址，提交一件
        first.findViewById(R.id.btnBuy).performClick();
        // Buy now on the list row goes straight to order confirmation.
        MkOrderConfirmActivity confirm = next(MkOrderConfirmActivity.class);
        waitFor(() -> text(confirm, R.id.vName).length() > 0);
        // The confirm screen shows the default address as name, two spaces, then phone.
        assertEquals("小明  13800000000", text(confirm, R.id.vName));
        confirm.findViewById(R.id.btnSure).performClick();
        waitFor(confirm::isFinishing);
        next(MkPayChoiceActivity.class);
        // Submitting creates one order on the server for one piece, under the shop that owns the
        // ordered goods.
        JSONObject order = server.state.list("u001", "order").getJSONObject(0);
        JSONObject ordered = order.getJSONArray("goodsList").getJSONObject(0);
        assertEquals(1, ordered.getIntValue("quantity"));
        assertEquals(server.state.goods(ordered.getString("goodsId")).getString("shopId"), order.getString("shopId"));

        // Clicking the row itself opens the limit detail for that sale.
        first.performClick();
        MkLimitDetailActivity d = next(MkLimitDetailActivity.class);
        waitFor(() -> text(d, R.id.vName).length() > 0);
        assertEquals("￥18.00", text(d, R.id.vBefore));
        assertEquals("型号：普通话", text(d, R.id.vSpec));
        assertEquals("1条评价", text(d, R.id.vReview));
        d.findViewById(R.id.btnBuy).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkOrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        MarketBuyBean line = ((ArrayList<MarketBuyBean>) buy.getSerializableExtra("listData")).get(0);
        assertEquals(1, line.getQuantity());
        assertEquals("普通话", line.getSpec());
        // The price is read at two decimals as plain text, so 9.90 matches however it is stored.
        assertEquals("9.90", line.getPrice().setScale(2).toPlainString());

        d.findViewById(R.id.btnTitleOther).performClick();
        // Shares through the QQ target of the title's share dialog; the detail's contact button
        // then opens chat toward kf001.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnQQ).performClick();
        waitToast("分享成功");
        d.findViewById(R.id.linConnection).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("kf001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("toChatUsername"));
    }

    @Test
    public void buyingOffWhenSoldOutOrOver() throws Exception {
        // g6 in sale lt2 is sold out, so the detail shows the sold-out text on a disabled button.
        MkLimitDetailActivity soldOut = detail("g6", "lt2");
        Button buy = (Button) soldOut.findViewById(R.id.btnBuy);
        assertEquals("已售完", buy.getText().toString());
        assertFalse(buy.isEnabled());

        // Moves the first sale's end to 2.5 seconds from now before its detail is opened, so it
        // starts enabled with 00 minutes left.
        server.state.limitTimes.getJSONObject(0).put("endTime", System.currentTimeMillis() + 2500);
        MkLimitDetailActivity ending = detail("g2", "lt1");
        Button buy2 = (Button) ending.findViewById(R.id.btnBuy);
        assertTrue(buy2.isEnabled());
        assertEquals("00", text(ending, R.id.vMinute));
        // Three seconds on the looper's clock pass the end, so the countdown shows 00 seconds and
        // buying is off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00", text(ending, R.id.vSecond));
        assertFalse(buy2.isEnabled());
    }
}
