/*
 * Tests the goods detail screen: the loaded fields, the spec sheet behind the cart and buy-now
 * buttons, and voice clip playback. It also holds the static helpers open, text and waitToast that
 * the collect, share and time-limit tests reuse. pick opens the sheet, waits for the spec grid to
 * load, chooses a spec and types a count. The tests then check toasts, the server's cart list and
 * the intents started. Several steps edit the server's goods data before a screen is opened, so
 * that screen reads the changed data.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbroad.MkBroadReceiver;
import com.raldeno.bskang.mkbean.MarketBuyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** Goods detail: shown, spec and cart / buy now, collect, share and customer service. */
public class PreciousDetailTest extends MallTestBase {

    /**
     * Builds the screen with a goodsId extra and returns only after the name label is filled, so
     * callers can assert on loaded fields at once.
     */
    static MkPreciousDetailActivity open(String goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkPreciousDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        final MkPreciousDetailActivity a = Robolectric.buildActivity(MkPreciousDetailActivity.class, intent).setup().get();
        waitFor(() -> text(a, R.id.vName).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) throws Exception {
        // String.valueOf turns a missing toast (null) into "null", so the comparison never throws
        // while polling.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the cart/buy sheet, picks the spec at index and types the count. */
    private static Dialog pick(Activity a, int button, int spec, String count) throws Exception {
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) d.findViewById(R.id.gvModle);
        // Spec cells arrive after the sheet opens; waiting for more children than the index keeps
        // getChildAt(spec) from returning null.
        waitFor(() -> grid.getChildCount() > spec);
        grid.getChildAt(spec).findViewById(R.id.vSpec).performClick();
        ((EditText) d.findViewById(R.id.edCount)).setText(count);
        return d;
    }

    @Test
    public void detailShown() throws Exception {
        MkPreciousDetailActivity a = open("g1");
        assertEquals("￥20.00", text(a, R.id.vMoney));
        assertEquals("销量：56", text(a, R.id.vSales));
        assertEquals("3条评价", text(a, R.id.vReview));
        // Two review rows are listed on the detail while its label counts three reviews.
        assertEquals(2, ((ListView) a.findViewById(R.id.unlEvalution)).getAdapter().getCount());
        ListView voices = (ListView) a.findViewById(R.id.shopSx);
        // Asks the adapter for the row view directly, so the check does not depend on the list
        // being laid out.
        View row = voices.getAdapter().getView(0, null, voices);
        assertEquals("纪录片片段", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vpAd)).getAdapter().getCount());
        // a clip without a voice time is listed with no time
        server.state.goods("g2").getJSONArray("goodsVoiceList").getJSONObject(0).put("voiceTime", "");
        ListView v2 = (ListView) open("g2").findViewById(R.id.shopSx);
        assertEquals("", ((TextView) v2.getAdapter().getView(0, null, v2).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void specAddToCartAndBuyNow() throws Exception {
        // As a guest, confirming the sheet shows the login question instead of adding to the cart.
        Dialog d = pick(open("g1"), R.id.btnShopCar, 1, "1");
        d.findViewById(R.id.btnSure).performClick();
        assertEquals("您未登录，现在要登录吗？", text(ShadowDialog.getLatestDialog(), R.id.vContent));

        signIn();
        // The main tabs exist before the cart button is used, so the cart intent can be delivered
        // to this instance through newIntent.
        ActivityController<MkTabMainActivity> tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup();
        MkPreciousDetailActivity a = open("g1");
        d = pick(a, R.id.btnShopCar, 1, "4");
        // Spec 1 costs 25.00 with 3 in stock, so a count of 4 is refused and the cart stays empty.
        assertEquals("￥25.00", text(d, R.id.vMoney));
        assertEquals("库存：3", text(d, R.id.vStock));
        d.findViewById(R.id.btnSure).performClick();
        waitToast("库存不足");
        assertTrue(server.state.list("u001", "cart").isEmpty());

        // A count of 3 equals the stock and is accepted.
        pick(a, R.id.btnShopCar, 1, "3").findViewById(R.id.btnSure).performClick();
        waitToast("成功加入购物车");
        JSONObject item = server.state.list("u001", "cart").getJSONObject(0);
        assertEquals("粤语", item.getString("spec"));
        assertEquals(3, item.getIntValue("count"));
        // Lets pending work finish, so the receiver check below sees the state after the cart's
        // broadcast was handled.
        settle();
        // The cart's broadcast was handled: no receiver is left registered for it (the
        // manifest's own MkBroadReceiver has no actions).
        for (ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(r.getBroadcastReceiver() instanceof MkBroadReceiver && r.getIntentFilter().countActions() > 0);
        }

        // 购物车图标：已开着的主页（singleTask）转到购物车，列着刚加的商品
        a.findViewById(R.id.btn_right).performClick();
        Intent toCart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cart button targets an activity declared singleTask, so it goes to the open main
        // tabs; the test delivers the intent itself with newIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(toCart.getComponent(), 0).launchMode);
        tabs.newIntent(toCart);
        assertTrue(tabs.get().findViewById(R.id.linShopCar).isSelected());
        // Waits until the tabs show the cart list with the one line just added, counted without
        // header and footer rows.
        waitFor(() -> tabs.get().findViewById(R.id.ptfShop) != null && PreciousEvaluteTest.rows(
                ((PullToRefreshListView) tabs.get().findViewById(R.id.ptfShop)).getRefreshableView()) == 1);

        // Buy now with spec 0 and count 2 starts the order confirm screen directly, carrying the
        // chosen line in the listData extra.
        pick(a, R.id.btnBuy, 0, "2").findViewById(R.id.btnSure).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkOrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        MarketBuyBean line = ((ArrayList<MarketBuyBean>) buy.getSerializableExtra("listData")).get(0);
        assertEquals("普通话", line.getSpec());
        assertEquals(2, line.getQuantity());

        // 勾上一个配音选项又取消：确定时要先选
        a.findViewById(R.id.btnBuy).performClick();
        // FlG holds the voice options; clicking the first one twice checks it and then unchecks
        // it.
        View first = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.FlG)).getChildAt(0);
        first.performClick();
        first.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertEquals("请选择配音选项", ShadowToast.getTextOfLatestToast());

        // a stock entry with no score value still opens the order screen
        server.state.goods("g1").getJSONArray("stockList").getJSONObject(1).remove("useScore");
        pick(open("g1"), R.id.btnBuy, 1, "1").findViewById(R.id.btnSure).performClick();
        next(MkOrderConfirmActivity.class);
    }

    @Test
    public void voiceClipPlaysUntilTheScreenCloses() throws Exception {
        // Registers the clip's URL with the media player shadow, with a duration of 1000 ms and no
        // preparation delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/img/voice1.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkPreciousDetailActivity.class);
        intent.putExtra("goodsId", "g1");
        ActivityController<MkPreciousDetailActivity> c = Robolectric.buildActivity(MkPreciousDetailActivity.class, intent).setup();
        ListView voices = c.get().findViewById(R.id.shopSx);
        // Waits until the one clip row is laid out, then settles pending work before pressing its
        // play button.
        waitFor(() -> voices.getChildCount() == 1);
        settle();
        voices.getChildAt(0).findViewById(R.id.kaishi).performClick();
        // Running the main looper's queued tasks starts playback and shows the seek bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, voices.getChildAt(0).findViewById(R.id.skBar).getVisibility());
        // closed while the bar's updates are still queued: they find the player released
        Thread.sleep(300);
        // The screen is taken down step by step, and the looper then runs the bar updates left in
        // its queue; the test passes when none of them throws.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dialog version of text, used for the spec sheet and the login dialog.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
