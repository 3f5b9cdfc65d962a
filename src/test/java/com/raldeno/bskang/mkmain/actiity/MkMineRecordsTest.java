/*
 * Tests the signed-in 我的 records screens: points and daily sign-in, wallet, collected goods and
 * followed customer service staff. Each test seeds the test server's state, opens a screen from
 * the tabs and waits for the list to fill, since rows arrive from network calls after the click.
 * Pages hold 10 rows; pull-ups load the next page, and returning to or refreshing a screen reloads
 * from the first page. The private helpers read shown rows from the pull-to-refresh list, so only
 * rows laid out on screen are counted or found.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.network.ServerUrlEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** 我的：积分与签到、钱包、收藏、关注的客服。 */
public class MkMineRecordsTest extends MallTestBase {

    @Test
    public void pointsAndSignBoardOncePerDay() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        tabs.findViewById(R.id.linIntegral).performClick();
        MkAllIngralActivity points = next(MkAllIngralActivity.class);
        ListView lv = list(points, R.id.ptfIntegral);
        // Rows are counted by the operation label, so only score entries are counted and any
        // header or footer view is not.
        waitFor(() -> rows(lv, R.id.vOperation) == 2);
        assertEquals("积分共计：120", text(points, R.id.vIntegral));
        points.findViewById(R.id.linIntegral).performClick();
        // A sign-in adds one entry and raises the total from 120 to 125; the newest entry is
        // listed first.
        waitFor(() -> rows(lv, R.id.vOperation) == 3);
        assertEquals("获得签到积分：+5", ShadowToast.getTextOfLatestToast());
        assertEquals("积分共计：125", text(points, R.id.vIntegral));
        assertEquals("签到 +5", text(row(lv, R.id.vOperation, 0), R.id.vOperation) + " " + text(row(lv, R.id.vOperation, 0), R.id.vIntegral));
        points.findViewById(R.id.linIntegral).performClick();
        // A second sign-in on the same day is refused, and the stored score stays at 125.
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, server.state.user("u001").getIntValue("score"));
        points.findViewById(R.id.btnTitleOther).performClick();
        MkWebStaticActivity rules = next(MkWebStaticActivity.class);
        // The title button opens the points rules as a web page at this address.
        assertEquals(server.baseUrl() + "/my/scoreRule.do",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.webAll)).getLastLoadedUrl());
    }

    @Test
    public void signBoardAfterPullUpListsFromStart() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten more score entries make two entries plus ten, more than the 10-row page;
            // fastjson parses the unquoted keys and single-quoted strings here.
            server.state.list("u001", "score").add(JSON.parseObject("{score:1,flag:0,content:'评价',formattedTime:'2016-03-01 08:00:00'}"));
        }
        MkTabMainActivity tabs = signedInMine();
        tabs.findViewById(R.id.linIntegral).performClick();
        MkAllIngralActivity points = next(MkAllIngralActivity.class);
        ListView lv = list(points, R.id.ptfIntegral);
        // The first page shows 10 rows and the pull-up adds the last 2, for 12.
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 10);
        PreciousEvaluteTest.pullUp((PullToRefreshListView) points.findViewById(R.id.ptfIntegral));
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 12);
        points.findViewById(R.id.linIntegral).performClick();
        waitFor(() -> "获得签到积分：+5".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After signing in, the list is loaded from its first page again, so it holds 10 rows
        // rather than the 12 shown before.
        assertEquals(10, PreciousEvaluteTest.rows(lv));
    }

    @Test
    public void moneyListsBalancePayments() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        // The order is posted straight to the server and its id is returned for the balance
        // payment that follows.
        String id = post(tabs, ServerUrlEnum.ORDER_ADDORDER, "shopId", "s1", "name", "小明", "phone", "13800000000",
                "address", "xm@example.com", "postFee", "0", "totalFee", "20.00", "useScore", 0,
                "goodsList", "[{\"goodsId\":\"g1\",\"spec\":\"普通话\",\"quantity\":1}]");
        post(tabs, ServerUrlEnum.BALANCEPAY, "orderId", id, "money", "20.00");
        for (int i = 0; i < 10; i++) {
            server.state.list("u001", "money").add(JSON.parseObject("{coin:1.00,flag:0,type:1,content:'充值',formattedTime:'2026-12-01 10:00'}"));
        }
        tabs.findViewById(R.id.linMoney).performClick();
        MkMyMoenyActivity money = next(MkMyMoenyActivity.class);
        ListView lv = list(money, R.id.ptfIntegral);
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 10);
        assertEquals("480.00", text(money, R.id.tvMoney));
        // The payment of 20.00 is listed first as spending with a minus sign, and the balance
        // after it reads 480.00.
        assertEquals("消费 -20.00", text(row(lv, R.id.vOperation, 0), R.id.vOperation) + " " + text(row(lv, R.id.vOperation, 0), R.id.vIntegral));
        assertEquals("充值", text(row(lv, R.id.vOperation, 1), R.id.vOperation));

        // 多于一页（10 条）：上拉列出下一页，再上拉到底
        PullToRefreshListView ptf = (PullToRefreshListView) money.findViewById(R.id.ptfIntegral);
        PreciousEvaluteTest.pullUp(ptf);
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 12);
        PreciousEvaluteTest.pullUp(ptf);
        waitFor(() -> "已经是最后一页了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        money.findViewById(R.id.cz).performClick();
        next(RechargeActivity.class);
        // back from recharge, the wallet lists again from its first page
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(money);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(money);
        settle();
        // The reload starts again from the first page, so 10 rows are shown instead of 12.
        assertEquals(10, PreciousEvaluteTest.rows(lv));
    }

    @Test
    public void collectionBatchDelete() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        // Three goods are collected through the server call, so the list starts with three rows.
        for (String g : new String[]{"g1", "g2", "g3"}) post(tabs, ServerUrlEnum.STORE_SAVEGOODSSTORE, "goodsId", g);
        tabs.findViewById(R.id.linCollect).performClick();
        MkMyCollectActivity collect = next(MkMyCollectActivity.class);
        ListView lv = list(collect, R.id.ptfCollect);
        waitFor(() -> rows(lv, R.id.vName) == 3);
        collect.findViewById(R.id.btnTitleOther).performClick();
        collect.findViewById(R.id.btnDelete).performClick();
        // Delete with nothing checked only toasts and asks no confirmation.
        assertEquals("请选择要取消收藏的商品", ShadowToast.getTextOfLatestToast());
        View first = row(lv, R.id.vName, 0);
        first.findViewById(R.id.cbCheck).performClick();
        // the list may reuse a checked row's view for goods left unchecked; the check stays put
        lv.getAdapter().getView(lv.getPositionForView(first) + 1, first, lv);
        row(lv, R.id.vName, 2).findViewById(R.id.cbCheck).performClick();
        collect.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // Deleting goods one and three leaves one collected item both on the server and in the
        // list.
        waitFor(() -> server.state.list("u001", "collect").size() == 1 && rows(lv, R.id.vName) == 1);
        assertEquals("g2", server.state.list("u001", "collect").getJSONObject(0).getString("goodsId"));
        View left = row(lv, R.id.vName, 0);
        assertEquals("甜美女声配音", text(left, R.id.vName));
        // Tapping the remaining row opens its goods screen with that goods id.
        lv.performItemClick(left, lv.getPositionForView(left), 0);
        assertEquals("g2", shadowOf(collect).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void collectionPageThatFailedComesOnTheNextPullUp() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        // Twelve collected entries make one full page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) server.state.list("u001", "collect").add(JSON.parseObject("{goodsStoreId:'c" + i + "',goodsId:'g1'}"));
        tabs.findViewById(R.id.linCollect).performClick();
        MkMyCollectActivity collect = next(MkMyCollectActivity.class);
        ListView lv = list(collect, R.id.ptfCollect);
        PullToRefreshListView ptf = (PullToRefreshListView) collect.findViewById(R.id.ptfCollect);
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 10);
        // the network drops during a pull-up, then comes back
        ConnectivityManager cm = (ConnectivityManager) collect.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the failed pull-up.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PreciousEvaluteTest.pullUp(ptf);
        shadowOf(cm).setActiveNetworkInfo(net);
        // The page whose request failed offline is requested again on the next pull-up, so the
        // list reaches all 12 rows.
        PreciousEvaluteTest.pullUp(ptf);
        waitFor(() -> PreciousEvaluteTest.rows(lv) == 12);
    }

    @Test
    public void followedStaffListedAndUnfollowed() throws Exception {
        MkTabMainActivity tabs = signedInMine();
        Intent talk = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        talk.putExtra("toChatUsername", "kf002");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, talk).setup().get();
        TextView focus = chat.findViewById(R.id.vFocus);
        settle();
        // The chat screen shows a follow button for a staff member not yet followed; tapping it
        // follows kf002.
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        waitFor(() -> "已关注".equals(focus.getText().toString()));
        // A second staff member is followed through a direct server call, so the followed list has
        // two entries.
        post(tabs, ServerUrlEnum.ATTENTIONSERVICE, "friendId", "kf001");

        tabs.findViewById(R.id.linChat).performClick();
        MkMyChatActivity mine = next(MkMyChatActivity.class);
        ListView lv = list(mine, R.id.ptfCollect);
        waitFor(() -> rows(lv, R.id.vName) == 2);
        View staff = row(lv, R.id.vName, 0);
        assertEquals("客服阿杰", text(staff, R.id.vName));
        lv.performItemClick(staff, lv.getPositionForView(staff), 0);
        // The first row is kf002, and tapping it opens a chat with that user.
        assertEquals("kf002", shadowOf(mine).getNextStartedActivity().getStringExtra("toChatUsername"));
        mine.findViewById(R.id.btnTitleOther).performClick();
        settle();
        View s0 = row(lv, R.id.vName, 0);
        s0.findViewById(R.id.cbCheck).performClick();
        // the list may reuse the checked row's view for the other staff; the check stays put
        lv.getAdapter().getView(lv.getPositionForView(s0) + 1, s0, lv);
        row(lv, R.id.vName, 1).findViewById(R.id.cbCheck).performClick();
        // With both rows checked, the select-all box shows checked too.
        assertTrue(((android.widget.CheckBox) mine.findViewById(R.id.cbAll)).isChecked());
        mine.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // Confirming the delete removes every follow on the server and every row in the list.
        waitFor(() -> server.state.follows("u001").isEmpty() && rows(lv, R.id.vName) == 0);
    }

    /**
     * The list inside a pull-to-refresh view, where the rows live.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Shown rows of a list: its children that hold the view id. */
    private static int rows(ListView lv, int id) throws Exception {
        // Settling first lets pending loads and layout finish, so the count reflects the latest
        // data.
        settle();
        int n = 0;
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(id) != null) n++;
        }
        return n;
    }

    /**
     * Returns the n-th shown row, counted from 0, among children holding the view id, or null when
     * fewer are shown; with a header child and two data rows, n 1 returns the third child.
     */
    private static View row(ListView lv, int id, int n) {
        for (int i = 0, k = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(id) != null && k++ == n) return lv.getChildAt(i);
        }
        return null;
    }

    /**
     * Text of a view found anywhere on the screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Text of a view inside one row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

}
