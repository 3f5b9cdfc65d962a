/*
 * Checks that a push alias request which times out at sign-in is asked again after sixty seconds.
 * JPushInterface's static result code decides each answer, and idling the main looper for 59 and
 * then 2 more seconds brackets the retry.
 */
package com.raldeno.bskang.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldeno.bskang.MallTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

public class PushSetTest extends MallTestBase {

    @After
    public void pushAnswersAgain() {
        // The result code is static, so it is set back to 0 for the tests that follow.
        JPushInterface.setResultCode(0);
    }

    @Test
    public void aliasSetOnSignInAndRetriedAfterTimeout() throws Exception {
        // Resets the stored alias, so a value left by an earlier test cannot pass the checks.
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), "", null, null);
        // The push server times out on sign-in; 60 seconds later the alias is asked again, and set.
        JPushInterface.setResultCode(6002);
        signIn();
        // Runs the callback with 6002 posted on the main looper, which schedules the retry.
        shadowOf(Looper.getMainLooper()).idle();
        JPushInterface.setResultCode(0);
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        // At 59 seconds the alias is still unset; at 61 it is u001, so the retry fires at about 60
        // seconds.
        assertEquals("", JPushInterface.getAlias());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("u001", JPushInterface.getAlias());
    }
}
