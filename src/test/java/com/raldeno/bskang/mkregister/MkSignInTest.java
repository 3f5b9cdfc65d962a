/*
 * Drives sign-in by phone and password through the screens against the test server, and checks
 * what a successful sign-in leaves behind: the app's user and token, the server's token table, the
 * saved phone, the push alias, the chat login and the nick on the tabs screen. A second test
 * checks two refusals that come by toast before any answer from the server, a malformed phone and
 * an empty password. It then checks that a wrong password leaves no token on either side and keeps
 * the screen open. MkThirdSignInTest reuses type.
 */
package com.raldeno.bskang.mkregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.hxim.about.HxLoginUtility;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.utility.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class MkSignInTest extends MallTestBase {
    /**
     * Casts the found view, so the id must name an EditText in that activity.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String nick(Activity tabs) {
        TextView nick = (TextView) tabs.findViewById(R.id.vNick);
        // Gives null when the layout holds no vNick view, so a waitFor polling this helper keeps
        // polling instead of throwing.
        return nick == null ? null : nick.getText().toString();
    }

    @Test
    public void signsInFromTheMinePage() throws Exception {
        // Starts signed out of chat, so the mine page shows the signed-out nick and the chat check
        // at the end can only pass after a fresh login.
        HxLoginUtility.logOutToHxChat();
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        // The nick is read only after settle, once the switch to the mine tab has taken effect.
        settle();
        assertEquals("未登录，点击登录", nick(tabs));
        // Asking for all orders while signed out brings up a dialog, and its confirm button leads
        // on to the sign-in screen picked up by next.
        tabs.findViewById(R.id.linOrderAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        MkSignRegistActivity sign = next(MkSignRegistActivity.class);
        // Typed with dashes, yet the saved phone checked below is 13800000000, so the dashes are
        // stripped before the phone is stored.
        type(sign, R.id.edSPhone, "138-0000-0000");
        type(sign, R.id.edSPass, "123456");
        sign.findViewById(R.id.btnSSign).performClick();
        // The sign-in screen finishing marks the end of sign-in, so the checks below run only
        // after it.
        waitFor(sign::isFinishing);

        BSKangApplication app = BSKangApplication.getInstance();
        assertEquals("u001", app.getSysUser().getUcode());
        // The token the app holds must map to u001 in the server's token table.
        assertEquals("u001", server.state.tokens.get(app.getToken()));
        assertEquals("13800000000", new PreferencesUtility(app, "UserInfo").getPreferencesAsString("userPhone"));
        assertEquals("u001", JPushInterface.getAlias());
        // Chat login and the nick refresh finish asynchronously, so they are polled rather than
        // asserted at once.
        waitFor(() -> "u001".equals(EMChatManager.getInstance().getCurrentUser()));
        waitFor(() -> "小明".equals(nick(tabs)));
    }

    @Test
    public void refusesMalformedPhoneEmptyAndWrongPassword() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        // Ten digits, one short of the eleven in 13800000000, so the format check refuses it with
        // a toast.
        type(sign, R.id.edSPhone, "1380000000");
        type(sign, R.id.edSPass, "123456");
        sign.findViewById(R.id.btnSSign).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        type(sign, R.id.edSPhone, "13800000000");
        // The phone is valid now, so the empty password is the only cause of the next toast.
        type(sign, R.id.edSPass, "");
        sign.findViewById(R.id.btnSSign).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(sign, R.id.edSPass, "654321");
        sign.findViewById(R.id.btnSSign).performClick();
        // The wrong password does reach the server, and its refusal comes back asynchronously,
        // hence the wait for the toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BSKangApplication.getInstance().getToken());
        assertFalse(sign.isFinishing());
        assertTrue(server.state.tokens.isEmpty());
    }
}
