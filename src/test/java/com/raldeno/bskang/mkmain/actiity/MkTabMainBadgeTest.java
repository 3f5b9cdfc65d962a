package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkservice.MkHxService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab bar badge sums unread notices and unread chat messages, and is hidden at zero.
 */
public class MkTabMainBadgeTest extends MallTestBase {

    @Test
    public void badgeCountsUnreadNoticesAndChatMessages() throws Exception {
        signIn();
        waitFor(() -> "u001".equals(EMChatManager.getInstance().getCurrentUser()));
        // Started as startService starts it: onCreate, then onStartCommand.
        Robolectric.buildService(MkHxService.class).create().startCommand(0, 1);
        ActivityController<MkTabMainActivity> tabsCtl = Robolectric.buildActivity(MkTabMainActivity.class).setup();
        TextView badge = tabsCtl.get().findViewById(R.id.bd_cart_num);
        // Two unread at the start, before any chat message has arrived.
        waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A chat message arrives: the new-message event refreshes the badge; the service toasts it.
        int toasts = ShadowToast.shownToastCount();
        EMChatManager.getInstance().receive("kf002", "您关注的商品降价了");
        // One chat message raises the count from 2 to 3.
        waitFor(() -> "3".equals(badge.getText().toString()));
        settle();
        // Exactly one new toast, and it carries the message text.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("您关注的商品降价了"));

        // The chat read here, the notices read elsewhere: on return the badge is gone.
        Intent chat = new Intent(tabsCtl.get(), ChatActivity.class);
        // Opening this chat reads its messages.
        chat.putExtra("toChatUsername", "kf002");
        chat.putExtra("toChatUsernick", "客服阿杰");
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        JSONArray notices = server.state.list("u001", "notice");
        // dealFlag 2 is the read mark that opening a notice sets.
        for (int i = 0; i < notices.size(); i++) notices.getJSONObject(i).put("dealFlag", 2);
        // The badge is counted again only on resume.
        tabsCtl.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, EMChatManager.getInstance().getConversation("kf002").getUnreadMsgCount());
    }
}
