/*
 * Checks the "mine" tab signed out and signed in. Signed out, it must show the sign-in prompt, and
 * confirming the dialog must open the sign-in screen. After signIn, a new main activity must show
 * the nick, points and balance. A pause and resume must pick up changed server data, and three
 * entries must open their screens.
 */
package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.SMAleartDialog;
import com.raldeno.bskang.mkmain.actiity.MkAddressListActivity;
import com.raldeno.bskang.mkmain.actiity.MkMyMoenyActivity;
import com.raldeno.bskang.mkmain.actiity.MkOrderListActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.mkregister.MkSignRegistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MkMineDataFragmentTest extends MallTestBase {

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void signedOutAskedToSignInSignedInFilledAndEntriesOpen() throws Exception {
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        // Runs the work posted by the tab switch before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未登录，点击登录", text(tabs.findViewById(R.id.vNick)));
        tabs.findViewById(R.id.linMoney).performClick();
        SMAleartDialog ask = (SMAleartDialog) ShadowDialog.getLatestDialog();
        assertEquals("您未登录，现在要登录吗？", text(ask.findViewById(R.id.vContent)));
        // Clears the activities started so far, so the next one is the sign-in screen started by
        // the dialog's button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ask.findViewById(R.id.btnSure).performClick();
        next(MkSignRegistActivity.class);

        signIn();
        // The controller is kept because the resume step below needs it.
        ActivityController<MkTabMainActivity> signed = Robolectric.buildActivity(MkTabMainActivity.class).setup();
        tabs = signed.get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView nick = tabs.findViewById(R.id.vNick);
        waitFor(() -> nick.getText().toString().equals("小明"));
        View points = tabs.findViewById(R.id.vIntegral);
        assertEquals("120", text(points));
        // vMoney also names the price on the home page's goods: take the one beside the points.
        assertEquals("500.00", text(((View) points.getParent()).findViewById(R.id.vMoney)));

        // The server's data changes; a resume shows it.
        server.state.userByPhone("13800000000").put("nickName", "小明明");
        // The new nick must appear through pause and resume alone, with no new activity.
        signed.pause().resume();
        waitFor(() -> nick.getText().toString().equals("小明明"));

        tabs.findViewById(R.id.linMoney).performClick();
        next(MkMyMoenyActivity.class);
        tabs.findViewById(R.id.linAddress).performClick();
        next(MkAddressListActivity.class);
        tabs.findViewById(R.id.linOrderAll).performClick();
        next(MkOrderListActivity.class);
        // Nothing may be left in the application's queue after the three entries.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
