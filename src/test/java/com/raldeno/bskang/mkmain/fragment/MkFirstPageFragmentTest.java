/*
 * Drives the home tab of MkTabMainActivity against the test server. It waits for the page to fill
 * and checks the counts of ads, categories, headline and hot goods. It clicks each entry and
 * checks which activity starts, with which extras. It then pages with pull-to-refresh, restarts
 * offline so the page is drawn from the local tables, and checks that the headlines stop turning
 * after finish. `opened` and `pull` are static helpers that other tests reuse.
 */
package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.mkmain.actiity.MkActivityAllActivity;
import com.raldeno.bskang.mkmain.actiity.MkClassScanActivity;
import com.raldeno.bskang.mkmain.actiity.MkHeadNewsActivity;
import com.raldeno.bskang.mkmain.actiity.MkPreciousDetailActivity;
import com.raldeno.bskang.mkmain.actiity.MkSearchHistoryActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.mkmain.actiity.MkTimeLimitActivity;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.mkregister.MkWebTurnableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MkFirstPageFragmentTest extends MallTestBase {

    @Test
    public void homeIsFilledOpensItsScreensPagesAndIsCached() throws Exception {
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        final RecyclerView goods = (RecyclerView) tabs.findViewById(R.id.wfView);
        // The goods adapter holding 7 items and the headline pager having a page together show
        // that both the goods list and the home data have been drawn.
        waitFor(() -> goods.getAdapter().getItemCount() == 7 && ((ViewGroup) tabs.findViewById(R.id.vpNews)).getChildCount() > 0);
        // two ads with their dots, the level-2 categories, the newest headline, four hot goods
        assertEquals(2, ((ViewGroup) tabs.findViewById(R.id.linPoint)).getChildCount());
        GridView classes = (GridView) tabs.findViewById(R.id.gvClass);
        assertEquals(7, classes.getCount());
        assertEquals("每日签到领积分", ((TextView) tabs.findViewById(R.id.vContent)).getText().toString());
        assertEquals(4, ((GridView) tabs.findViewById(R.id.gdBuying)).getCount());

        ((ViewPager) tabs.findViewById(R.id.vpAd)).getChildAt(1).performClick();
        assertEquals("act1", opened(MkActivityAllActivity.class).getStringExtra("activityId"));
        // performItemClick is given child 0 at position 0; the category must arrive serialized
        // under "categoryGet".
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        assertEquals("c11", ((MallCategory) opened(MkClassScanActivity.class).getSerializableExtra("categoryGet")).getCategoryId());
        ((ViewGroup) tabs.findViewById(R.id.linLimit)).getChildAt(0).performClick();
        opened(MkTimeLimitActivity.class);
        tabs.findViewById(R.id.vContent).performClick();
        opened(MkHeadNewsActivity.class);
        // Child 1 of the goods list is the row whose click must open goods g1.
        goods.getChildAt(1).performClick();
        assertEquals("g1", opened(MkPreciousDetailActivity.class).getStringExtra("goodsId"));
        ((ViewGroup) tabs.findViewById(R.id.linTurn)).getChildAt(0).performClick();
        // The turntable entry opens a static web page; that page's title button in turn opens the
        // turntable page.
        MkWebStaticActivity turn = next(MkWebStaticActivity.class);
        turn.findViewById(R.id.btnTitleOther).performClick();
        opened(MkWebTurnableActivity.class);
        tabs.findViewById(R.id.btnTitleOther).performClick();
        opened(MkSearchHistoryActivity.class);

        // pull-up brings the second page of goods, then the end; pull-down starts again
        final PullToRefreshBase<?> all = (PullToRefreshBase<?>) tabs.findViewById(R.id.ptfAll);
        // A pull-up asks for the next page: 7 items become 9. The wait also requires refreshing to
        // have stopped, so the next pull starts from an idle view.
        pull(all, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 9 && !all.isRefreshing());
        pull(all, false);
        // The second pull-up finds no more goods. The mode drops to PULL_FROM_START, which turns
        // pull-up off, and a last-page toast is shown.
        waitFor(() -> all.getMode() == PullToRefreshBase.Mode.PULL_FROM_START && !all.isRefreshing());
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        pull(all, true);
        // A pull-down reloads the first page: the count returns to 7 and the mode to BOTH, which
        // allows pull-up again.
        waitFor(() -> goods.getAdapter().getItemCount() == 7 && all.getMode() == PullToRefreshBase.Mode.BOTH);
        // a pull-up answered without its list leaves the goods shown as they are
        server.route("/home/goodsList.do", req -> null);
        pull(all, false);
        // settle runs the pending work; nothing should change, so there is no condition to wait
        // for.
        settle();
        assertEquals(7, goods.getAdapter().getItemCount());

        // offline, a new start draws the page from the local tables: the first page of goods only
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // This second activity reads the tables the first one filled. Only the first page of goods
        // was cached, so 7 items are shown, not 9.
        MkTabMainActivity again = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        assertEquals(7, ((RecyclerView) again.findViewById(R.id.wfView)).getAdapter().getItemCount());
        assertEquals(7, ((GridView) again.findViewById(R.id.gvClass)).getCount());
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.linPoint)).getChildCount());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.linLimit)).getChildCount());

        // the headlines turn every 3 s, until the home is closed
        ViewPager news = (ViewPager) tabs.findViewById(R.id.vpNews);
        // The main looper is paused, so time moves only through idleFor. Three seconds lets the
        // headline timer fire once.
        int shown = news.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(news.getCurrentItem() > shown);
        // After finish, ten idle seconds must not move the pager. The headline turning has to stop
        // once the activity is finished.
        tabs.finish();
        shown = news.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(shown, news.getCurrentItem());
    }

    /**
     * Takes the next started activity from the application's queue and checks its class, failing
     * if it is another class. Checks must therefore follow the order in which activities were
     * started. The intent is returned so the caller can read its extras.
     */
    public static Intent opened(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags the pull-to-refresh view down at its top, or up at its bottom, as a finger would. */
    public static void pull(PullToRefreshBase<?> ptf, boolean down) throws Exception {
        // The pull is only taken as a refresh at the matching end. A list view is selected to its
        // first or last item; other views are scrolled to y 0, or far down by 100000 px for a
        // pull-up.
        View inner = ptf.getRefreshableView();
        if (inner instanceof AbsListView) {
            ((AbsListView) inner).setSelection(down ? 0 : ((AbsListView) inner).getCount() - 1);
        } else {
            inner.scrollTo(0, down ? 0 : 100000);
        }
        // Lets the scroll and layout settle before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        long t = SystemClock.uptimeMillis();
        // The finger starts 20 px inside the edge it pulls from: the top for a pull-down, the
        // bottom for a pull-up.
        float x = ptf.getWidth() / 2f, y = down ? 20 : ptf.getHeight() - 20;
        ptf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twelve moves of 30 px give a 360 px drag, with events 10 ms apart (t to t+110); the
        // ACTION_UP follows at t+200.
        for (int i = 0; i < 12; i++) {
            y += down ? 30 : -30;
            ptf.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptf.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
