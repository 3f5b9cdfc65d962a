/*
 * Robolectric tests for the 签到 button in the main title and for MkUserSignService, which signs in
 * a user stored in the UserInfo preferences again. When signed out, the button asks whether to
 * sign in. Signed in, the first tap adds points and a second tap on the same day is refused with
 * the score unchanged. The service signs in again by phone and password, or, when the stored
 * password is ThirdLogin, by stored type and account. It clears the stored phone when the password
 * no longer works.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.mkservice.MkUserSignService;
import com.raldeno.bskang.utility.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The title's 签到 on 首页, and the sign-in again of a stored user at start. */
public class MkTabMainSignTest extends MallTestBase {

    @Test
    public void signBoardOnceADaySignedOutAskedToSignIn() throws Exception {
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.btnTitleBack).performClick();
        // Signed out, the sign button only opens the sign-in question dialog and makes no request.
        assertEquals("您未登录，现在要登录吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vContent)).getText().toString());

        signIn();
        tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.btnTitleBack).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the first sign, u001's score is 125; the second tap returns 今天已经签到过了 and leaves it
        // at 125.
        assertEquals(125, server.state.user("u001").getIntValue("score"));
        tabs.findViewById(R.id.btnTitleBack).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(125, server.state.user("u001").getIntValue("score"));
    }

    @Test
    public void storedUsersSignedInAgainAtStart() throws Exception {
        BSKangApplication app = BSKangApplication.getInstance();
        PreferencesUtility stored = new PreferencesUtility(app, "UserInfo");
        stored.setPreferencesField("userPhone", "13800000000");
        stored.setPreferencesField("expressPassword", "123456");
        Robolectric.buildService(MkUserSignService.class).create();
        // The service signs in with the stored phone and password; the token it receives maps to
        // u001 on the server.
        waitFor(() -> app.getToken() != null);
        assertEquals("u001", server.state.userOfToken(app.getToken()).getString("ucode"));

        // A third-party user signs in again by type and account.
        app.setSysUser(null);
        // With the password set to ThirdLogin, the service uses the stored type and account
        // instead, which the server maps to u002.
        stored.setPreferencesField("expressPassword", "ThirdLogin");
        stored.setPreferencesField("type", "1");
        stored.setPreferencesField("account", "qq-standin-openid");
        Robolectric.buildService(MkUserSignService.class).create();
        waitFor(() -> "u002".equals(app.getSysUser().getUcode()));
        assertEquals("u002", server.state.userOfToken(app.getToken()).getString("ucode"));
    }

    @Test
    public void storedUserWhosePasswordNoLongerSignsInIsSignedOut() throws Exception {
        BSKangApplication app = BSKangApplication.getInstance();
        PreferencesUtility stored = new PreferencesUtility(app, "UserInfo");
        stored.setPreferencesField("userPhone", "13800000000");
        stored.setPreferencesField("expressPassword", "changed-elsewhere");
        Robolectric.buildService(MkUserSignService.class).create();
        settle();
        // When the stored password fails, the stored phone is blanked and the app's user is left
        // with an empty phone.
        assertEquals("", stored.getPreferencesAsString("userPhone"));
        assertEquals("", app.getSysUser().getPhone());
    }
}
