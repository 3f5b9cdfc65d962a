/*
 * Tests the notices screen reached from 我的: notices are listed by type under tabs, opening one
 * shows its detail and marks it read, and delete buttons on rows remove notices from the list and
 * the server. The helpers find the list of whichever tab fragment is shown and build fresh row
 * views from its adapter, so checks read the adapter's current data rather than views laid out on
 * screen. Waits are needed because every list fills from network calls.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkmain.fragment.MkFirstPageFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import mallstub.MallState;

public class MkMyMessageActivityTest extends MallTestBase {

    /** A tap in the middle of a tab (the tabs take touches, not clicks). */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the view's centre, 50 ms apart, make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The notices list of the tab shown now. */
    static Adapter shownList(MkMyMessageActivity activity) {
        PullToRefreshListView ptf = shownPtf(activity);
        // The pull-to-refresh list wraps its adapter to add header and footer views, so the
        // notices adapter is unwrapped; null means no shown tab holds a list yet.
        return ptf == null ? null : ((HeaderViewListAdapter) ptf.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    static PullToRefreshListView shownPtf(MkMyMessageActivity activity) {
        // The first fragment that is not hidden and whose view holds the notices list is the tab
        // on screen.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.ptfList) != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.ptfList);
            }
        }
        return null;
    }

    static View row(Adapter adapter, int position) {
        // A fresh view with no view to reuse, so it always shows the adapter's data at the time of
        // the call.
        return adapter.getView(position, null, null);
    }

    @Test
    public void noticesListedByTypeReadAndDeleted() throws Exception {
        signIn();
        // A type-2 notice is added for the user before the screen opens, so the order tab has one
        // entry.
        server.state.notice("u001", "2", "您的订单S001已发货，请注意查收。");
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.linMessage).performClick();
        MkMyMessageActivity messages = next(MkMyMessageActivity.class);
        View systemBadge = messages.findViewById(R.id.pvSystemNum);
        // The system tab's badge is shown once the unread counts load.
        waitFor(() -> systemBadge.getVisibility() == View.VISIBLE);

        tap(messages.findViewById(R.id.pvOrder));
        waitFor(() -> shownList(messages) != null && shownList(messages).getCount() == 1);
        assertEquals("订单消息", ((TextView) row(shownList(messages), 0).findViewById(R.id.vType)).getText().toString());

        tap(messages.findViewById(R.id.pvSystem));
        // The system tab lists 3 notices, the newest first.
        waitFor(() -> shownList(messages).getCount() == 3);
        Adapter system = shownList(messages);
        View first = row(system, 0);
        assertEquals("每日签到领积分活动开始啦，快来签到吧！", ((TextView) first.findViewById(R.id.vContent)).getText().toString());
        // The notice marker is shown on a notice not yet read.
        assertEquals(View.VISIBLE, first.findViewById(R.id.igNotice).getVisibility());

        // Opening it shows the detail and marks it read, here and on the server.
        first.findViewById(R.id.linAll).performClick();
        MkMessageDetailActivity detail = next(MkMessageDetailActivity.class);
        TextView content = detail.findViewById(R.id.vContent);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("每日签到领积分活动开始啦，快来签到吧！", content.getText().toString());
        assertEquals("系统消息", ((TextView) detail.findViewById(R.id.vTitleName)).getText().toString());
        // The server marks the opened notice read by setting its deal flag to 2.
        assertEquals(2, MallState.find(server.state.list("u001", "notice"), "ucode", "nt3").getIntValue("dealFlag"));
        // A fresh view of the same row no longer shows the marker, so the adapter's data was
        // updated too.
        assertEquals(View.GONE, row(system, 0).findViewById(R.id.igNotice).getVisibility());
        // The system badge stays shown after one notice is read.
        assertEquals(View.VISIBLE, systemBadge.getVisibility());

        // Deleting the second one removes it from the list and the server.
        View third = row(system, 2);
        row(system, 1).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> system.getCount() == 2);
        assertNull(MallState.find(server.state.list("u001", "notice"), "ucode", "nt2"));
        // The former third notice moves up to position 1.
        assertEquals("欢迎来到BS配音商城。", ((TextView) row(system, 1).findViewById(R.id.vContent)).getText().toString());
        // A delete tapped on a row shown before that removal takes out its own notice.
        third.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> system.getCount() == 1);
        assertEquals("每日签到领积分活动开始啦，快来签到吧！", ((TextView) row(system, 0).findViewById(R.id.vContent)).getText().toString());

        // A pull-down that finds no notice left empties the shown list.
        server.state.list("u001", "notice").clear();
        PullToRefreshListView ptf = shownPtf(messages);
        MkFirstPageFragmentTest.pull(ptf, true);
        settle();
        // With no notices left, the list shows its empty view.
        assertEquals(View.VISIBLE, ptf.getRefreshableView().getEmptyView().getVisibility());
    }
}
