/*
 * Robolectric tests for the settings screen while a user is signed in. The first test sends a
 * suggestion and checks that the server stored its text. It then opens the about page and checks
 * its URL, and checks that clearing the cache deletes a seeded file and resets the size label. The
 * second test signs out from settings and checks that both the app's sign-in and the chat user are
 * cleared. It also checks that the Mine tab falls back to its signed-out text after a pause and
 * resume, and that a new settings screen hides the sign-out button.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkregister.MkWebStaticActivity;
import com.raldeno.bskang.utility.FileUtil;
import com.raldeno.bskang.utility.MkSignUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MkPersonSetActivityTest extends MallTestBase {

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void feedbackPagesAndCache() throws Exception {
        signIn();
        // A 2048-byte file in the app's file directory gives the cache label a size other than 0B.
        File cached = new File(FileUtil.getFileDir(RuntimeEnvironment.getApplication()), "cached.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        MkPersonSetActivity set = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();

        set.findViewById(R.id.vOpinion).performClick();
        MkSetSuggestActivity suggest = next(MkSetSuggestActivity.class);
        // Submitting with an empty field is refused with 请输入建议.
        suggest.findViewById(R.id.btnTitleOther).performClick();
        assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.edSuggest)).setText("希望多一些配音员");
        suggest.findViewById(R.id.btnTitleOther).performClick();
        waitFor(suggest::isFinishing);
        // The server's advice list starts empty, so exactly one entry holds the submitted text.
        assertEquals(1, server.state.advices.size());
        assertEquals("希望多一些配音员", server.state.advices.getJSONObject(0).getString("content"));

        set.findViewById(R.id.vUs).performClick();
        MkWebStaticActivity us = next(MkWebStaticActivity.class);
        assertEquals("关于我们", text(us.findViewById(R.id.vTitleName)));
        // The about page loads the test server's base URL followed by /my/aboutUs.do.
        assertEquals(server.baseUrl() + "/my/aboutUs.do", shadowOf((WebView) us.findViewById(R.id.webAll)).getLastLoadedUrl());

        TextView clear = set.findViewById(R.id.vClear);
        assertNotEquals("清除缓存（0B）", text(clear));
        // Clearing deletes the seeded file, and the label drops its size part entirely.
        clear.performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存", text(clear));
        // A new settings screen recomputes the size from the now-empty directory and shows 0B.
        MkPersonSetActivity again = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();
        assertEquals("清除缓存（0B）", text(again.findViewById(R.id.vClear)));
    }

    @Test
    public void signOutThenMineAsksToSignIn() throws Exception {
        signIn();
        ActivityController<MkTabMainActivity> controller = Robolectric.buildActivity(MkTabMainActivity.class).setup();
        MkTabMainActivity tabs = controller.get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        // Idling the main looper lets the Mine tab switch run before the nickname is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> text(tabs.findViewById(R.id.vNick)).equals("小明"));
        // Sign-out is only checked once the chat login has finished, so there is a chat user to
        // clear.
        waitFor(() -> EMChatManager.getInstance().getCurrentUser() != null);

        tabs.findViewById(R.id.linSet).performClick();
        MkPersonSetActivity set = next(MkPersonSetActivity.class);
        // Sign-out finishes the settings screen, clears the app's sign-in and logs out of chat.
        set.findViewById(R.id.btnQuit).performClick();
        assertTrue(set.isFinishing());
        assertFalse(MkSignUtility.IsSignIn());
        assertNull(EMChatManager.getInstance().getCurrentUser());

        // Pause and resume make the Mine tab redraw from the signed-out state: a sign-in prompt as
        // the nickname and 0 points.
        controller.pause().resume();
        assertEquals("未登录，点击登录", text(tabs.findViewById(R.id.vNick)));
        assertEquals("0", text(tabs.findViewById(R.id.vIntegral)));
        // A fresh settings screen hides sign-out.
        MkPersonSetActivity again = Robolectric.buildActivity(MkPersonSetActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.btnQuit).getVisibility());
    }
}
