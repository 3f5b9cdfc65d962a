/*
 * Changes a signed-in user's password: a code is requested for the phone and then submitted with
 * the old and new passwords. A new password that is too short is refused before any server call, a
 * wrong old password is refused by the server, and only the right old password changes the stored
 * one and closes the screen.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MkChangePassActivityTest extends MallTestBase {

    /**
     * Fills one field of the screen by its view id.
     */
    static void type(MkChangePassActivity pass, int id, String text) {
        ((EditText) pass.findViewById(id)).setText(text);
    }

    @Test
    public void codeThenWrongOldPasswordRefusedRightOneChanges() throws Exception {
        signIn();
        MkPersonSetActivity set = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();
        set.findViewById(R.id.vPass).performClick();
        MkChangePassActivity pass = next(MkChangePassActivity.class);
        type(pass, R.id.edPhone, "13800000000");
        pass.findViewById(R.id.btnCode).performClick();
        // The test server records the code it sent per phone number, which the test reads back to
        // fill in.
        waitFor(() -> server.state.codes.containsKey("13800000000"));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled after a send.
        assertFalse(pass.findViewById(R.id.btnCode).isEnabled());

        type(pass, R.id.edCode, server.state.codes.get("13800000000"));
        type(pass, R.id.edBefore, "654321");
        type(pass, R.id.edNow, "abc");
        pass.findViewById(R.id.btnFinish).performClick();
        // Checked at once, without waiting, so the length check is local and happens before any
        // request.
        assertEquals("新密码长度过短", ShadowToast.getTextOfLatestToast());

        type(pass, R.id.edNow, "abcdef");
        pass.findViewById(R.id.btnFinish).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the stored password as it was.
        assertEquals("123456", server.state.userByPhone("13800000000").getString("password"));
        // The screen stays open after a refusal so the user can correct the fields.
        assertFalse(pass.isFinishing());

        type(pass, R.id.edBefore, "123456");
        pass.findViewById(R.id.btnFinish).performClick();
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abcdef", server.state.userByPhone("13800000000").getString("password"));
        // Success is the only case in which the screen finishes.
        assertTrue(pass.isFinishing());
    }
}
