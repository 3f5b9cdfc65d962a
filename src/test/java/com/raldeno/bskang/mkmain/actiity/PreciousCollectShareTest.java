/*
 * Checks the goods detail screen's collect toggle, share dialog and customer-service button for
 * goods g1. Opening the screen, reading labels and waiting for toasts come from
 * PreciousDetailTest's static helpers. As a guest, collecting only asks to log in. After signIn
 * the same button adds and removes g1 in u001's collect list on the server, and the collect list
 * screen shows the entry.
 */
package com.raldeno.bskang.mkmain.actiity;

import static com.raldeno.bskang.mkmain.actiity.PreciousDetailTest.open;
import static com.raldeno.bskang.mkmain.actiity.PreciousDetailTest.text;
import static com.raldeno.bskang.mkmain.actiity.PreciousDetailTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.hxim.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Goods detail: collect / uncollect, share, customer service. */
public class PreciousCollectShareTest extends MallTestBase {

    @Test
    public void collectAndUncollect() throws Exception {
        // No signIn yet, so the screen acts as a guest.
        MkPreciousDetailActivity guest = open("g1");
        guest.findViewById(R.id.linCollection).performClick();
        assertEquals("您未登录，现在要登录吗？", PreciousDetailTest.text(ShadowDialog.getLatestDialog(), R.id.vContent));

        signIn();
        MkPreciousDetailActivity a = open("g1");
        assertEquals("收藏", text(a, R.id.vCollect));
        a.findViewById(R.id.linCollection).performClick();
        waitToast("收藏成功");
        assertEquals("已收藏", text(a, R.id.vCollect));
        assertEquals("g1", server.state.list("u001", "collect").getJSONObject(0).getString("goodsId"));
        // A freshly opened screen also reads "collected", so the state comes from the server and
        // not from the first screen's memory.
        assertEquals("已收藏", text(open("g1"), R.id.vCollect));

        ListView list = ((PullToRefreshListView) Robolectric.buildActivity(MkMyCollectActivity.class).setup().get()
                .findViewById(R.id.ptfCollect)).getRefreshableView();
        // Counts data rows only, leaving out the header and footer views the pull-to-refresh list
        // adds, and waits because the list loads asynchronously.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // A second click on the same screen removes the entry again.
        a.findViewById(R.id.linCollection).performClick();
        waitToast("取消收藏成功");
        assertEquals("收藏", text(a, R.id.vCollect));
        assertTrue(server.state.list("u001", "collect").isEmpty());
    }

    @Test
    public void shareAndCustomerService() throws Exception {
        signIn();
        MkPreciousDetailActivity a = open("g1");
        a.findViewById(R.id.btnTitleOther).performClick();
        // Picks the WeChat target in the share dialog that the title's other button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWX).performClick();
        waitToast("分享成功");
        // The share is recorded under the signed-in user's clientId.
        assertEquals("u001", server.state.shares.getJSONObject(0).getString("clientId"));

        a.findViewById(R.id.linConnection).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is opened toward the customer-service account kf001 given by the
        // server's data.
        assertEquals("kf001", chat.getStringExtra("toChatUsername"));
    }
}
