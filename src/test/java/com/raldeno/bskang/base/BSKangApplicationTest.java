/*
 * Checks that the application exposes itself as the singleton. getSysUser must rebuild the user
 * from the "UserInfo" preferences file. setSysUser must write the phone back to that file and set
 * the push alias to the user's ucode once the main looper has run.
 */
package com.raldeno.bskang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.utility.PreferencesUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class BSKangApplicationTest {

    @Test
    public void startsAndKeepsTheStoredUser() {
        BSKangApplication app = (BSKangApplication) RuntimeEnvironment.getApplication();
        // Robolectric's application instance must be the same object the app hands out through
        // getInstance.
        assertSame(app, BSKangApplication.getInstance());
        PreferencesUtility stored = new PreferencesUtility(app, "UserInfo");
        stored.setPreferencesField("userPhone", "13900000000");
        stored.setPreferencesField("expressPassword", "ThirdLogin");
        stored.setPreferencesField("type", "1");
        stored.setPreferencesField("account", "qq-openid-0001");

        // These values come only from the preferences written just above, so the reader maps
        // userPhone, type and account onto the user.
        SysUser user = app.getSysUser();
        assertEquals("13900000000", user.getPhone());
        assertEquals("1", user.getType());
        assertEquals("qq-openid-0001", user.getAccount());

        SysUser signed = new SysUser();
        signed.setPhone("13800000000");
        signed.setExpressPasword("123456");
        signed.setUcode("u001");
        app.setSysUser(signed);
        // Runs what setSysUser posted to the main looper before the stored phone and the alias are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000000", stored.getPreferencesAsString("userPhone"));
        // The alias is the user's ucode, not the phone number.
        assertEquals("u001", JPushInterface.getAlias());
    }
}
