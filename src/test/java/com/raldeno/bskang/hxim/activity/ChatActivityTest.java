/*
 * Follows one chat with the staff member assigned by the mall server. It sends a message, swaps
 * the chat account to the staff side and back, receives a reply, and checks the conversations list
 * and its unread count. It then reopens the chat, which clears the count, and receives a file that
 * downloads on tap. One chat store per test holds both accounts' conversations, and hxLogin
 * switches between them.
 */
package com.raldeno.bskang.hxim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkmain.actiity.MkMyMessageActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class ChatActivityTest extends MallTestBase {

    /**
     * Builds the row afresh from the adapter with no recycled view, so it reads the data at that
     * position even when the row is not on screen.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Switches the chat account on this device, as the other side's phone would be signed in. */
    static void hxLogin(String user) {
        // Logging out first ensures that only the named account's side is active; the login
        // callbacks are ignored because the check comes afterwards.
        EMChatManager.getInstance().logout(null);
        EMChatManager.getInstance().login(user, "", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
    }

    @Test
    public void chatWithStaffSentReceivedListedAndCounted() throws Exception {
        signIn();
        // Signing in to the mall also signs in to chat as the ucode u001, and this wait covers
        // that.
        waitFor(() -> "u001".equals(EMChatManager.getInstance().getCurrentUser()));
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.dingzhi).performClick();
        // The chat screen starts only after a reply comes back, hence the wait before reading the
        // started intent.
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        ChatActivity chat = chatCtl.get();
        // The server records which staff member it gave this user, here kf001, whose name the
        // title should show.
        assertEquals("kf001", server.state.kefuOf.get("u001"));
        waitFor(() -> "客服小美".equals(((TextView) chat.findViewById(R.id.vTitleName)).getText().toString()));
        ((EditText) chat.findViewById(R.id.edMessage)).setText("你好，在吗");
        chat.findViewById(R.id.btnSend).performClick();
        ListView messages = chat.findViewById(R.id.lvMessage);
        // The sent message is the last row.
        int sent = messages.getAdapter().getCount() - 1;
        assertEquals("你好，在吗", text(messages, sent, R.id.vContent));
        assertEquals("我", text(messages, sent, R.id.vName));
        // The input field is cleared after sending.
        assertEquals("", ((EditText) chat.findViewById(R.id.edMessage)).getText().toString());

        // The staff member's side holds it unread; their answer comes back while the chat is closed.
        chatCtl.pause().stop().destroy();
        hxLogin("kf001");
        // On the staff side, the conversation with u001 holds the one message still unread.
        assertEquals(1, EMChatManager.getInstance().getConversation("u001").getUnreadMsgCount());
        hxLogin("u001");
        // receive delivers a message from kf001 to the account now logged in, u001.
        EMChatManager.getInstance().receive("kf001", "请问有什么可以帮您");

        // The conversations list names the partner and counts the unread answer.
        MkMyMessageActivity mine = Robolectric.buildActivity(MkMyMessageActivity.class).setup().get();
        ListView conversations = mine.findViewById(R.id.lvConversation);
        waitFor(() -> conversations.getAdapter().getCount() > 0
                && "客服小美".equals(text(conversations, 0, R.id.vName)));
        assertEquals("请问有什么可以帮您", text(conversations, 0, R.id.vContent));
        // The unread count is shown as text, and the single reply gives "1".
        assertEquals("1", text(conversations, 0, R.id.vCount));
        // Tapping the first conversation opens the chat with that partner.
        conversations.performItemClick(null, 0, 0);
        ChatActivity again = next(ChatActivity.class);
        ListView listed = again.findViewById(R.id.lvMessage);
        assertEquals("请问有什么可以帮您", text(listed, listed.getAdapter().getCount() - 1, R.id.vContent));
        // Opening the chat marks its messages read, so the count drops to 0.
        assertEquals(0, EMChatManager.getInstance().getConversation("kf001").getUnreadMsgCount());

        // A file from the staff member is listed; tapping it opens the download.
        File local = new File(again.getCacheDir(), "chat/kefu.png");
        // The file's remote URL points at the loopback server, and the download is saved to local.
        EMChatManager.getInstance().receiveFile("kf001", server.baseUrl() + "/img/kefu.png", local.getPath());
        waitFor(() -> "[文件] kefu.png".equals(text(listed, listed.getAdapter().getCount() - 1, R.id.vContent)));
        listed.performItemClick(null, listed.getAdapter().getCount() - 1, 0);
        ShowNormalFileActivity file = next(ShowNormalFileActivity.class);
        // The file screen finishes on its own after the download, so waiting for that means the
        // file has been written.
        waitFor(file::isFinishing);
        assertTrue(local.length() > 0);
    }
}
