/*
 * Robolectric test for search through the history screen that the main tab's title button opens. A
 * keyword is typed and searched, which opens the goods result screen. That screen is checked by
 * goods names and by the order that the sort tabs give. A blank keyword is not stored and lists
 * all six goods. The test also checks that a sort tab chosen while another sort's next page is
 * still loading keeps its own list. It finally checks that history shows keywords newest first,
 * that a history item starts a search for that keyword, and that clearing empties both the screen
 * and the database behind it.
 */
package com.raldeno.bskang.mkmain.actiity;

import static com.raldeno.bskang.mkmain.fragment.MkMarketClassFragmentTest.names;
import static com.raldeno.bskang.mkmain.fragment.MkMarketClassFragmentTest.tap;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.dball.MkSearchHistoryHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MkSearchHistoryActivityTest extends MallTestBase {

    @Test
    public void keywordIsKeptInHistoryAndSearchesGoodsByName() throws Exception {
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        // 男声 matches three goods names; tapping pvLow reorders those same three.
        MkScreenScanActivity scan = search(history(tabs), "男声");
        final PullToRefreshGridView list = (PullToRefreshGridView) scan.findViewById(R.id.ptfTreasure);
        waitFor(() -> list.getRefreshableView().getCount() == 3);
        assertEquals(Arrays.asList("浑厚男声配音", "青年男声配音", "商业广告男声"), names(list));
        tap(scan.findViewById(R.id.pvLow));
        waitFor(() -> list.getRefreshableView().getCount() == 3);
        assertEquals(Arrays.asList("青年男声配音", "浑厚男声配音", "商业广告男声"), names(list));

        search(history(tabs), "女声");
        // an empty keyword is not kept, and lists the goods unfiltered
        MkScreenScanActivity any = search(history(tabs), "  ");
        final PullToRefreshGridView all = (PullToRefreshGridView) any.findViewById(R.id.ptfTreasure);
        waitFor(() -> all.getRefreshableView().getCount() == 6);
        // 最高 chosen while 销量's second page is on its way keeps its own list
        tap(any.findViewById(R.id.pvHeight));
        waitFor(() -> all.getRefreshableView().getCount() == 6);
        tap(any.findViewById(R.id.pvSales));
        // pullUp asks for the second page of the 销量 list, and 最高 is chosen before that page has
        // been applied.
        PreciousEvaluteTest.pullUp(all);
        tap(any.findViewById(R.id.pvHeight));
        settle();
        // After settling, the 最高 list still has 6 items, so the late page of the sales sort was
        // not appended to it.
        assertEquals(6, all.getRefreshableView().getCount());

        MkSearchHistoryActivity history = history(tabs);
        // Only the two non-blank keywords were stored, the newest first.
        assertEquals(Arrays.asList("女声", "男声"), shown(history));
        ((ListView) history.findViewById(R.id.lvHistory)).performItemClick(null, 1, 1);
        assertEquals("男声", next(MkScreenScanActivity.class).getIntent().getStringExtra(MkScreenScanActivity.SEARCH_STRING));

        history = history(tabs);
        history.findViewById(R.id.btnClear).performClick();
        assertEquals(0, shown(history).size());
        // Clearing also empties the search history table itself.
        assertEquals(0, new MkSearchHistoryHelper(RuntimeEnvironment.getApplication()).selectContent().getCount());
    }

    /**
     * The title's right-hand button on the main tabs opens the history screen.
     */
    private static MkSearchHistoryActivity history(MkTabMainActivity tabs) throws Exception {
        tabs.findViewById(R.id.btnTitleOther).performClick();
        return next(MkSearchHistoryActivity.class);
    }

    private static MkScreenScanActivity search(MkSearchHistoryActivity history, String word) throws Exception {
        ((EditText) history.findViewById(R.id.edSearch)).setText(word);
        history.findViewById(R.id.btnText).performClick();
        return next(MkScreenScanActivity.class);
    }

    private static List<String> shown(MkSearchHistoryActivity history) {
        ListView lv = (ListView) history.findViewById(R.id.lvHistory);
        List<String> out = new ArrayList<String>();
        // The adapter's items are the keyword strings, read in list order.
        for (int i = 0; i < lv.getCount(); i++) out.add((String) lv.getItemAtPosition(i));
        return out;
    }
}
