package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** MkSearchHistoryHelper's rules: a repeated term moves to the top, and the 15 newest are listed. */
public class SearchHistoryTest extends MallTestBase {

    /**
     * Each search uses a fresh activity, so the history has to outlast any single screen.
     */
    private static MkSearchHistoryActivity open() {
        return Robolectric.buildActivity(MkSearchHistoryActivity.class).setup().get();
    }

    @Test
    public void aRepeatedTermMovesUpAndOnlyTheFifteenNewestAreListed() {
        // 17 searches: 词1 to 词16, then 词10 a second time.
        for (int i = 1; i <= 17; i++) {
            MkSearchHistoryActivity a = open();
            ((EditText) a.findViewById(R.id.edSearch)).setText("词" + (i == 17 ? 10 : i));
            a.findViewById(R.id.btnText).performClick();
        }
        // A new screen reads the stored history back.
        ListView lv = open().findViewById(R.id.lvHistory);
        List<String> h = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) h.add((String) lv.getItemAtPosition(i));
        // 词1..词16 then 词10 again: 词10 once, on top; 词1 is no longer listed
        assertEquals("[词10, 词16, 词15, 词14, 词13, 词12, 词11, 词9, 词8, 词7, 词6, 词5, 词4, 词3, 词2]", h.toString());
    }
}
