/*
 * Drives the app from its start screen: a first launch shows the guide pages, whose start button
 * leads to the tabbed main screen, and each tab is opened and checked. A second start screen built
 * afterwards in the same test is expected to open the tabs at once, so the first pass through the
 * guide must be remembered across launches.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

public class MkAppStartActivityTest extends MallTestBase {

    /** Pages the guide to its end, as a user swipes: 立即体验 shows on the last page only. */
    public static void toLastGuidePage(MkGuidePageActivity guide) {
        // The start button is checked as hidden on every page before the last and shown only once
        // the last page is current; with three pages it is checked hidden twice, after page 0 and
        // page 1, then shown on page 2.
        ViewPager pages = guide.findViewById(R.id.vpGuide);
        View start = guide.findViewById(R.id.btnStart);
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            assertEquals(View.GONE, start.getVisibility());
            pages.setCurrentItem(i);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheTabsLaterLaunchesGoStraightIn() throws Exception {
        Robolectric.buildActivity(MkAppStartActivity.class).setup();
        // Advancing the main looper's clock by 4 seconds runs whatever the start screen posted
        // with a delay, so the next activity has been started before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        MkGuidePageActivity guide = next(MkGuidePageActivity.class);
        toLastGuidePage(guide);
        guide.findViewById(R.id.btnStart).performClick();
        final MkTabMainActivity tabs = next(MkTabMainActivity.class);

        // 首页: the goods of HOME_INDEX (after the placeholder at position 0)
        waitFor(() -> ((RecyclerView) tabs.findViewById(R.id.wfView)).getAdapter().getItemCount() > 1);
        // 分类: the first-level classes of HOME_CATEGORY
        tabs.findViewById(R.id.limMarketShop).performClick();
        // The class list fills from a network call, so the test waits until it holds its 3
        // first-level entries.
        waitFor(() -> ((ListView) tabs.findViewById(R.id.lvClass)).getCount() == 3);
        // 购物车 and 我的 open; a signed-out user is asked to sign in
        tabs.findViewById(R.id.linShopCar).performClick();
        // Idling the looper lets the tab switch finish before the cart list's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.findViewById(R.id.ptfShop).isShown());
        tabs.findViewById(R.id.linAboutMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no one signed in, the nickname field shows the sign-in prompt instead of a name.
        assertEquals("未登录，点击登录", ((TextView) tabs.findViewById(R.id.vNick)).getText().toString());

        // Same launch again: the guide is not expected this time, and the tabs screen must be the
        // next one started.
        Robolectric.buildActivity(MkAppStartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        next(MkTabMainActivity.class);
    }
}
