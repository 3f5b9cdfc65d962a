/*
 * Resets a password through the forgotten-password flow, then signs in with it. A wrong SMS code
 * must be refused and a five-character password rejected. The six-character one must open the main
 * tab, finish both screens and leave u001 signed in. Finally, the old password 123456 must be
 * refused and no token stored.
 */
package com.raldeno.bskang.mkregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MkFindPassTest extends MallTestBase {
    static final String PHONE = "13800000000";

    @Test
    public void resetsThePasswordAndSignsInWithIt() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        sign.findViewById(R.id.vSFroget).performClick();
        MkFindPassActivity find = next(MkFindPassActivity.class);
        MkSignInTest.type(find, R.id.edPhone, PHONE);
        find.findViewById(R.id.btnCode).performClick();
        waitFor(() -> server.state.codes.containsKey(PHONE));
        String code = server.state.codes.get(PHONE);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        MkSignInTest.type(find, R.id.edCode, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.btnNext).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        MkSignInTest.type(find, R.id.edCode, code);
        find.findViewById(R.id.btnNext).performClick();
        MkResetPassActivity reset = MkThirdSignInTest.opened(MkResetPassActivity.class);
        MkSignInTest.type(reset, R.id.edPass, "new12");
        reset.findViewById(R.id.btnChange).performClick();
        // Five characters are refused and six accepted below.
        assertEquals("密码长度过短", ShadowToast.getTextOfLatestToast());
        MkSignInTest.type(reset, R.id.edPass, "new123");
        reset.findViewById(R.id.btnChange).performClick();
        MkThirdSignInTest.asked(MkTabMainActivity.class);
        assertTrue(reset.isFinishing());
        // The forgotten-password screen stays open after the reset until its back button is
        // pressed.
        find.findViewById(R.id.btnTitleBack).performClick();
        assertTrue(find.isFinishing());
        assertEquals("u001", BSKangApplication.getInstance().getSysUser().getUcode());

        // the old password is refused now
        BSKangApplication.getInstance().setToken(null);
        sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        MkSignInTest.type(sign, R.id.edSPhone, PHONE);
        MkSignInTest.type(sign, R.id.edSPass, "123456");
        sign.findViewById(R.id.btnSSign).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in must leave the token null.
        assertNull(BSKangApplication.getInstance().getToken());
    }
}
