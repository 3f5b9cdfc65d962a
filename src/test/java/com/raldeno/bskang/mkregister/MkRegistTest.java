/*
 * Two tests on the register side of MkSignRegistActivity. The first registers PHONE with its SMS
 * code, after checking the clause page URL and the 60-second code countdown on the button. It then
 * checks the password stored on the server and the signed-in user. The second checks that an empty
 * code, a short password and a wrong code are each refused, leaving no user and the screen open.
 */
package com.raldeno.bskang.mkregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MkRegistTest extends MallTestBase {
    static final String PHONE = "13700000000";

    @Test
    public void registersWithTheSmsCodeAndSignsIn() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        sign.findViewById(R.id.rbRegist).performClick();
        sign.findViewById(R.id.vClause).performClick();
        MkWebStaticActivity clause = next(MkWebStaticActivity.class);
        // The clause page must load regDeclare.do from the test server's base URL.
        assertEquals(server.baseUrl() + "/client/regDeclare.do",
                shadowOf((WebView) clause.findViewById(R.id.webAll)).getLastLoadedUrl());

        MkSignInTest.type(sign, R.id.edRPhone, PHONE);
        Button btnCode = (Button) sign.findViewById(R.id.btnCode);
        btnCode.performClick();
        // The button is disabled as soon as the countdown starts, and its label shows the seconds
        // left.
        waitFor(() -> !btnCode.isEnabled());
        assertEquals("60秒", btnCode.getText().toString());
        // 61 s covers the full 60-second countdown, after which the button is enabled again with
        // its first label.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertTrue(btnCode.isEnabled());
        assertEquals("获取验证码", btnCode.getText().toString());

        // The code is read straight from the server's state.
        MkSignInTest.type(sign, R.id.edCode, server.state.codes.get(PHONE));
        MkSignInTest.type(sign, R.id.edRPass, "abc123");
        sign.findViewById(R.id.btnFinish).performClick();
        waitFor(sign::isFinishing);
        // The server must hold the password exactly as typed.
        assertEquals("abc123", server.state.userByPhone(PHONE).getString("password"));
        assertEquals(PHONE, BSKangApplication.getInstance().getSysUser().getPhone());
    }

    @Test
    public void refusesEmptyCodeShortPasswordAndWrongCode() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        MkSignInTest.type(sign, R.id.edRPhone, PHONE);
        MkSignInTest.type(sign, R.id.edRPass, "abc123");
        sign.findViewById(R.id.btnFinish).performClick();
        // The empty code is refused before any request, so the toast is read at once, without
        // waiting.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        sign.findViewById(R.id.btnCode).performClick();
        waitFor(() -> server.state.codes.containsKey(PHONE));
        String code = server.state.codes.get(PHONE);
        MkSignInTest.type(sign, R.id.edCode, code);
        MkSignInTest.type(sign, R.id.edRPass, "abc12");
        sign.findViewById(R.id.btnFinish).performClick();
        // With a code present, a five-character password is refused.
        assertEquals("密码长度过短", ShadowToast.getTextOfLatestToast());

        // A code that surely differs from the real one, as in the password reset test.
        MkSignInTest.type(sign, R.id.edCode, code.equals("000000") ? "111111" : "000000");
        MkSignInTest.type(sign, R.id.edRPass, "abc123");
        sign.findViewById(R.id.btnFinish).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves no user for PHONE, and the screen stays open.
        assertNull(server.state.userByPhone(PHONE));
        assertFalse(sign.isFinishing());
    }
}
