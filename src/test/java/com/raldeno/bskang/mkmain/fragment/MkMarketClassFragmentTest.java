/*
 * Checks the category tab and the goods list of a sub-class. It first adds goods g9, copied from
 * g4, and an empty sub-class c14 to the server. It then switches between classes and checks that
 * returning to the tab reuses the one fragment. It opens a sub-class in MkClassScanActivity and
 * checks the goods order after each sort, after a search result and after a failed pull-up, then
 * opens c14 to see the empty view. `names` reads the grid's shown order and `tap` sends a real
 * touch.
 */
package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallCategory;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkmain.actiity.MkClassScanActivity;
import com.raldeno.bskang.mkmain.actiity.MkPreciousDetailActivity;
import com.raldeno.bskang.mkmain.actiity.MkSearchHistoryActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MkMarketClassFragmentTest extends MallTestBase {

    @Test
    public void classThenSubClassListsItsGoodsInEachSort() throws Exception {
        // a third voice under 男声, so that the three sorts give three orders; and a sub-class with no goods
        JSONObject g9 = JSON.parseObject(server.state.goods("g4").toJSONString());
        g9.put("goodsId", "g9");
        g9.put("name", "磁性男声配音");
        g9.put("price", new BigDecimal("30.00"));
        g9.put("salesCnt", 5);
        server.state.goods.add(g9);
        // With orderby 4 this sub-class is expected fourth under the first class. That is position
        // 3, clicked at the end to show an empty list.
        server.state.categories.add(JSON.parseObject("{\"categoryId\":\"c14\",\"name\":\"方言\",\"parentid\":"
                + "\"56c1c0b4f75448c39c86762ca8fdceee\",\"level\":\"2\",\"orderby\":4}"));

        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.limMarketShop).performClick();
        // The class views exist only once the category fragment has been made, so they are looked
        // up after this wait.
        waitFor(() -> tabs.findViewById(R.id.lvClass) != null);
        final ListView classes = (ListView) tabs.findViewById(R.id.lvClass);
        final GridView subs = (GridView) tabs.findViewById(R.id.gvItem);
        // Three top-level classes; the first has four sub-classes, including c14.
        waitFor(() -> classes.getCount() == 3 && subs.getCount() == 4);
        // Choosing the second class replaces the sub-grid's items with its own two.
        classes.performItemClick(null, 1, 1);
        waitFor(() -> subs.getCount() == 2);
        assertEquals("商业广告", ((MallCategory) subs.getItemAtPosition(0)).getName());
        classes.performItemClick(null, 0, 0);
        waitFor(() -> subs.getCount() == 4);
        // back on 首页 and again on 分类: the same category page shows, no second one under it
        tabs.findViewById(R.id.linFirstPage).performClick();
        tabs.findViewById(R.id.limMarketShop).performClick();
        settle();
        // Exactly one MkMarketClassFragment after switching tabs twice shows the existing fragment
        // was shown again. isShown shows the views looked up earlier are still the visible ones.
        assertEquals(1, tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MkMarketClassFragment).count());
        assertTrue(subs.isShown());

        subs.performItemClick(null, 0, 0);
        MkClassScanActivity scan = next(MkClassScanActivity.class);
        final PullToRefreshGridView list = (PullToRefreshGridView) scan.findViewById(R.id.ptfTreasure);
        waitFor(() -> list.getRefreshableView().getCount() == 3);
        // The default order of the three voices under this sub-class.
        assertEquals(Arrays.asList("浑厚男声配音", "青年男声配音", "磁性男声配音"), names(list));
        assertEquals(View.GONE, scan.findViewById(R.id.linNodata).getVisibility());
        tap(scan.findViewById(R.id.pvHeight));
        waitFor(() -> list.getRefreshableView().getCount() == 3);
        assertEquals(Arrays.asList("磁性男声配音", "浑厚男声配音", "青年男声配音"), names(list));
        tap(scan.findViewById(R.id.pvLow));
        waitFor(() -> list.getRefreshableView().getCount() == 3);
        assertEquals(Arrays.asList("青年男声配音", "浑厚男声配音", "磁性男声配音"), names(list));
        // the title's search with the same (empty) word keeps each sort's own list
        scan.findViewById(R.id.btnTitleOther).performClick();
        // Keeps the intent that started the search, which receiveResult needs in order to route
        // the answer back to scan.
        Intent ask = shadowOf(scan).peekNextStartedActivityForResult().intent;
        MkSearchHistoryActivity inClass = next(MkSearchHistoryActivity.class);
        inClass.findViewById(R.id.btnText).performClick();
        // Robolectric does not pass a result back on its own, so the search screen's result code
        // and intent are handed to scan here.
        shadowOf(scan).receiveResult(ask, shadowOf(inClass).getResultCode(), shadowOf(inClass).getResultIntent());
        // The list keeps the order of the last sort chosen, pvLow.
        assertEquals(Arrays.asList("青年男声配音", "浑厚男声配音", "磁性男声配音"), names(list));
        // All three goods are already on the first page, so a pull-up finds no more. The mode
        // drops to PULL_FROM_START and the list stays at 3.
        MkFirstPageFragmentTest.pull(list, false);
        waitFor(() -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getRefreshableView().getCount());
        // The first item in the current order must open the detail page for g4.
        list.getRefreshableView().performItemClick(null, 0, 0);
        assertEquals("g4", MkFirstPageFragmentTest.opened(MkPreciousDetailActivity.class).getStringExtra("goodsId"));

        subs.performItemClick(null, 3, 3);
        MkClassScanActivity empty = next(MkClassScanActivity.class);
        // An empty result gives no change to wait for, so settle is used instead of waitFor.
        settle();
        assertEquals(0, ((PullToRefreshGridView) empty.findViewById(R.id.ptfTreasure)).getRefreshableView().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linNodata).getVisibility());
    }

    /**
     * Reads each grid item as MallGoods in shown order, so a sort can be checked as a list of
     * names.
     */
    public static List<String> names(PullToRefreshGridView list) {
        List<String> out = new ArrayList<String>();
        GridView grid = list.getRefreshableView();
        for (int i = 0; i < grid.getCount(); i++) out.add(((MallGoods) grid.getItemAtPosition(i)).getName());
        return out;
    }

    /** A finger tap in the middle of a view (the sort buttons answer taps only). */
    public static void tap(View v) {
        // ACTION_DOWN and ACTION_UP at the view's centre, 50 ms apart on the same time base, make
        // a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }
}
