/*
 * Opens the headlines list from the home page's news ticker, pages through it, then opens one item
 * and checks the web page its detail screen loads. The test first adds news items to the test
 * server's state so the list runs past its first page. The rows shown are waited on after each
 * load, because the list fills in from network calls that finish after the click returns.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Headlines: the home page's news ticker opens the paged list; an item opens its page. */
public class HeadNewsTest extends MallTestBase {

    @Test
    public void newsListPagedAndDetail() throws Exception {
        // Each added item is a clone of the first stored one with its own id, title and date, so
        // the list has more entries to page through.
        for (int i = 1; i <= 4; i++) {
            JSONObject n = (JSONObject) server.state.news.getJSONObject(0).clone();
            n.put("newsId", "old" + i);
            n.put("title", "旧闻" + i);
            n.put("fAddtime", "2015-12-0" + i);
            server.state.news.add(n);
        }
        // The ticker's first page holds the clickable headline; clicking its first child opens the
        // list screen.
        ViewGroup ticker = (ViewGroup) TimeLimitTest.home().findViewById(R.id.vpNews);
        ((ViewGroup) ticker.getChildAt(0)).getChildAt(0).performClick();
        MkHeadNewsActivity a = next(MkHeadNewsActivity.class);
        PullToRefreshListView ptf = (PullToRefreshListView) a.findViewById(R.id.ptfNews);
        ListView list = ptf.getRefreshableView();
        // The first load is expected to show 6 rows, and the first pull-up 7; a second pull-up
        // finds nothing more and the screen only toasts the last-page message.
        waitFor(() -> PreciousEvaluteTest.rows(list) == 6);
        PreciousEvaluteTest.pullUp(ptf);
        waitFor(() -> PreciousEvaluteTest.rows(list) == 7);
        PreciousEvaluteTest.pullUp(ptf);
        waitFor(() -> "已经是最后一页了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // List positions count header views first, so this position is the first news row and not
        // the pull-to-refresh header.
        int first = list.getHeaderViewsCount();
        assertEquals("每日签到领积分", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.vName)).getText().toString());
        list.performItemClick(null, first, 0);
        MkNewsDetailActivity d = next(MkNewsDetailActivity.class);
        // The detail screen builds its URL from the server base and the item's id, here n3 for the
        // first row.
        assertEquals(server.baseUrl() + "/news/newsDetail.do?id=n3",
                shadowOf((WebView) d.findViewById(R.id.webAll)).getLastLoadedUrl());
    }
}
