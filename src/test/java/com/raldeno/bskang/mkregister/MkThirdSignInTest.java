/*
 * Covers signing in through the third-party buttons on the sign-in screen. The QQ account signs in
 * straight away as u002. The WeChat account is bound to the already registered 13800000000 without
 * a password, and the Weibo account binds the unregistered 13600000000 and so needs a password.
 * bindPhone walks the shared path: the button, the phone screen, the code screen, the code
 * request, and typing the code the server recorded. opened builds the next started activity, while
 * asked only checks its class.
 */
package com.raldeno.bskang.mkregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MkThirdSignInTest extends MallTestBase {
    static <T extends Activity> T opened(Class<T> type) throws Exception {
        // Waits for a pending start request first, so next is not called before the app has asked
        // for the activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Waits until the app asks for an activity of this type, without starting it. */
    static void asked(Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so the activity is never built;
        // only the class name is compared.
        assertEquals(type.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks a platform's button on the sign-in screen, enters the phone to bind, asks for the code. */
    MkBind2_Phone_Activity bindPhone(int platform, String phone) throws Exception {
        // A fresh sign-in screen on each call; the button id picks the platform.
        Robolectric.buildActivity(MkSignRegistActivity.class).setup().get().findViewById(platform).performClick();
        MkBind_Phone_Activity bind = opened(MkBind_Phone_Activity.class);
        MkSignInTest.type(bind, R.id.edPhone, phone);
        bind.findViewById(R.id.btnNext).performClick();
        MkBind2_Phone_Activity bind2 = opened(MkBind2_Phone_Activity.class);
        bind2.findViewById(R.id.btnCode).performClick();
        // The code request is asynchronous; the server's codes map holds the phone once a code has
        // been issued.
        waitFor(() -> server.state.codes.containsKey(phone));
        // The code is read back from the server state, so the test does not depend on how codes
        // are made.
        MkSignInTest.type(bind2, R.id.edCode, server.state.codes.get(phone));
        return bind2;
    }

    @Test
    public void boundAccountSignsInAndUnboundOneBindsItsPhone() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        sign.findViewById(R.id.btnQQ).performClick();
        // Finishing with no bind screen in between shows the QQ account was already bound.
        waitFor(sign::isFinishing);
        assertEquals("u002", BSKangApplication.getInstance().getSysUser().getUcode());

        // WeChat is bound to no one: bind it to the registered 13800000000 (no password asked)
        MkBind2_Phone_Activity bind2 = bindPhone(R.id.btnWX, "13800000000");
        // For an already registered phone the password row is hidden.
        assertEquals(View.GONE, bind2.findViewById(R.id.ll_pass).getVisibility());
        bind2.findViewById(R.id.btnNext).performClick();
        // Only the request to open the main screen is checked; it is not started.
        asked(MkTabMainActivity.class);
        SysUser user = BSKangApplication.getInstance().getSysUser();
        assertEquals("u001", user.getUcode());
        // After binding, the account is the WeChat openid while the ucode stays u001.
        assertEquals("wx-standin-openid", user.getAccount());
        assertTrue(server.state.user("u001").getJSONArray("thirds").toString().contains("wx-standin-openid"));
    }

    @Test
    public void unboundAccountRegistersANewPhone() throws Exception {
        // 13600000000 is not registered yet, so this path asks for a password.
        MkBind2_Phone_Activity bind2 = bindPhone(R.id.btnWB, "13600000000");
        MkSignInTest.type(bind2, R.id.edPass, "qwert");
        bind2.findViewById(R.id.btnNext).performClick();
        // Five characters are refused by a toast that is already there on return; six are accepted
        // next.
        assertEquals("密码长度过短", ShadowToast.getTextOfLatestToast());
        MkSignInTest.type(bind2, R.id.edPass, "qwerty");
        bind2.findViewById(R.id.btnNext).performClick();
        asked(MkTabMainActivity.class);
        assertEquals("13600000000", BSKangApplication.getInstance().getSysUser().getPhone());
        // The server keeps the password exactly as typed.
        assertEquals("qwerty", server.state.userByPhone("13600000000").getString("password"));
        assertTrue(server.state.userByPhone("13600000000").getJSONArray("thirds").toString().contains("wb-standin-uid"));
    }
}
