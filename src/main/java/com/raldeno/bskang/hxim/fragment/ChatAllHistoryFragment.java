package com.raldeno.bskang.hxim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.raldeno.bskang.R;
import com.raldeno.bskang.hxim.activity.ChatActivity;
import com.raldeno.bskang.mkbean.KeFuBean;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 会话列表（店铺消息）：每个会话显示对方昵称、最后一条消息和未读数，点击进入聊天；
 * 对方昵称由 CLIENT_CHATCLIENTLIST 查得
 */
public class ChatAllHistoryFragment extends Fragment {

    private ListView lvConversation;
    private ArrayList<EMConversation> listConversation = new ArrayList<EMConversation>();
    /** 对方ucode -> 对方信息 */
    private HashMap<String, KeFuBean> mapClient = new HashMap<String, KeFuBean>();
    private ConversationAdapter conversationAdapter;
    private EMEventListener emEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_history, container, false);
        lvConversation = (ListView) view.findViewById(R.id.lvConversation);
        // The no-data view appears when no conversation has any messages.
        lvConversation.setEmptyView(view.findViewById(R.id.linNodata));
        conversationAdapter = new ConversationAdapter();
        lvConversation.setAdapter(conversationAdapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = listConversation.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("toChatUsername", conversation.getUserName());
                // If the server list has not arrived yet, the username is passed in place of the
                // nick.
                intent.putExtra("toChatUsernick", getNick(conversation.getUserName()));
                startActivity(intent);
            }
        });
        emEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent emNotifierEvent) {
                // Any new or offline message reloads the whole list, whoever sent it.
                refresh();
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed. onPause removes the listener again.
        EMChatManager.getInstance().registerEventListener(emEventListener,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage });
        // Rebuilds on every resume to catch messages that arrived while away.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(emEventListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 有消息的会话，最近的在前
     */
    private void refresh() {
        listConversation.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Empty conversations are skipped. The sort and the adapter both call getLastMessage,
            // which needs at least one message.
            if (conversation.getMsgCount() > 0) {
                listConversation.add(conversation);
            }
        }
        Collections.sort(listConversation, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                long l = lhs.getLastMessage().getMsgTime();
                long r = rhs.getLastMessage().getMsgTime();
                // Newest last message comes first. Times 200 and 100 give -1, so 200 sorts ahead.
                // Comparing rather than subtracting keeps the long difference from being cut to
                // int.
                return l == r ? 0 : (l > r ? -1 : 1);
            }
        });
        conversationAdapter.notifyDataSetChanged();
        // The server is asked only when there are conversations. Every refresh asks again for all
        // of them.
        if (listConversation.size() > 0) {
            getHttpChatClientList();
        }
    }

    /**
     * 查会话对方的信息：friendId 为各会话对方的 ucode，以逗号分隔
     */
    private void getHttpChatClientList() {
        // Builds the id list, for example "u1,u2,u3", with no trailing comma.
        StringBuffer friendIds = new StringBuffer();
        for (EMConversation conversation : listConversation) {
            if (friendIds.length() > 0) {
                friendIds.append(",");
            }
            friendIds.append(conversation.getUserName());
        }
        HttpTask httpTask = new HttpTask(getActivity());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        map.put("friendId", friendIds.toString());
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_CHATCLIENTLIST, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                ArrayList<KeFuBean> listResult = JsonUtility.fromList(result, "info", KeFuBean.class);
                if (listResult != null) {
                    for (KeFuBean bean : listResult) {
                        // Keyed by ucode. getNick finds an entry only when ucode equals the
                        // conversation's username.
                        mapClient.put(bean.getUcode(), bean);
                    }
                    // Redraws so rows switch from usernames to nicks.
                    conversationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 对方昵称；还没查到时用其用户名
     */
    private String getNick(String username) {
        KeFuBean bean = mapClient.get(username);
        return bean != null ? bean.getNick_name() : username;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listConversation.size();
        }

        @Override
        public Object getItem(int position) {
            return listConversation.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_history, null);
                vh = new ViewHolder();
                vh.vName = (TextView) v.findViewById(R.id.vName);
                vh.vContent = (TextView) v.findViewById(R.id.vContent);
                vh.vCount = (TextView) v.findViewById(R.id.vCount);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            EMConversation conversation = listConversation.get(position);
            vh.vName.setText(getNick(conversation.getUserName()));
            vh.vContent.setText(ChatActivity.getContent(conversation.getLastMessage()));
            int unread = conversation.getUnreadMsgCount();
            // The badge is set visible or gone on every bind, because a recycled row may carry the
            // previous row's state.
            if (unread > 0) {
                vh.vCount.setVisibility(View.VISIBLE);
                vh.vCount.setText(String.valueOf(unread));
            } else {
                vh.vCount.setVisibility(View.GONE);
            }
            return v;
        }

        class ViewHolder {
            TextView vName, vContent, vCount;
        }
    }
}
