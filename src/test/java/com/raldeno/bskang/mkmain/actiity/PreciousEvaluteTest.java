package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Reviews of a goods item, ten to a page: from the detail's "more" button; pulling up loads the next page. */
public class PreciousEvaluteTest extends MallTestBase {

    /** What a pull-up gesture ends in, where the list's mode lets it: the screen's own listener asked for the next page. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshBase<?> ptf) throws Exception {
        settle(); // an earlier page-0 request still in flight would land after the page advances
        assertTrue("pull-up is off", ptf.getMode() == PullToRefreshBase.Mode.BOTH || ptf.getMode() == PullToRefreshBase.Mode.PULL_FROM_END);
        // The listener has no getter, so reflection reads it by the library's private field name.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(ptf)).onPullUpToRefresh(ptf);
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void reviewsPaged() throws Exception {
        // Nine more on top of the three seeded reviews make twelve, which is one full page of ten
        // and a second page of two.
        for (int i = 1; i <= 9; i++) {
            JSONObject r = (JSONObject) server.state.reviews.getJSONObject(0).clone();
            r.put("content", "旧评价" + i);
            // "0" + i forms a valid day only for i up to 9.
            r.put("formattedAddTime", "2016-01-0" + i + " 10:00:00");
            server.state.reviews.add(r);
        }
        MkPreciousDetailActivity detail = PreciousDetailTest.open("g1");
        assertEquals("12条评价", PreciousDetailTest.text(detail, R.id.vReview));
        detail.findViewById(R.id.btnMore).performClick();
        MkPreciousEvaluteActivity a = next(MkPreciousEvaluteActivity.class);
        PullToRefreshListView ptf = (PullToRefreshListView) a.findViewById(R.id.ptfEvalution);
        ListView list = ptf.getRefreshableView();
        waitFor(() -> rows(list) == 10);

        pullUp(ptf);
        waitFor(() -> rows(list) == 12);
        // Position 11 after the headers is the twelfth and last row.
        TextView last = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 11, null, list).findViewById(R.id.vEvalution);
        assertEquals("旧评价1", last.getText().toString());

        pullUp(ptf);
        waitFor(() -> "已经是最后一页了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, rows(list));
        // Once the last page is reached, pull-up is switched off and only pull-down is left.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptf.getMode());
    }
}
