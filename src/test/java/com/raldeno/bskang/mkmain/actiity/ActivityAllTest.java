/*
 * Clicks the home page's second ad, expects the activity page with the server's title and four
 * goods, then checks that the second grid item opens goods detail for id g3.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Activity page: the home page's second ad opens it; its goods grid opens a goods detail. */
public class ActivityAllTest extends MallTestBase {

    @Test
    public void activityPage() throws Exception {
        ViewGroup ads = (ViewGroup) TimeLimitTest.home().findViewById(R.id.vpAd);
        // Index 1 is the second ad, which the mall server links to this activity.
        ads.getChildAt(1).performClick();
        MkActivityAllActivity a = next(MkActivityAllActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.gvGoods);
        // The grid fills only after the server replies, hence the wait for all four goods.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("新春配音节", ((TextView) a.findViewById(R.id.vTitleName)).getText().toString());

        // Position 1 is the second goods item, which the server lists as g3.
        grid.performItemClick(null, 1, 1);
        // The intent is only inspected, and the detail screen is not started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkPreciousDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g3", intent.getStringExtra("goodsId"));
    }
}
