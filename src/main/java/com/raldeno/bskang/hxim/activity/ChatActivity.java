/*
 * Shows one chat conversation with toChatUsername: it lists the stored messages, sends typed text
 * and opens file messages in ShowNormalFileActivity. Message rows come from the chat SDK's local
 * conversation, and refreshMessage reloads them in full after a send, on resume and when the
 * partner's message arrives. Two requests on open fetch the partner's nickname and avatar and
 * whether the user already follows them; a third, on tap, follows them. The new-message listener
 * is registered in onResume and removed in onPause, so live updates arrive only while the screen
 * is visible.
 */
package com.raldeno.bskang.hxim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.KeFuBean;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkIgUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天界面：与 toChatUsername（昵称 toChatUsernick）的会话，列出消息、发送文字；
 * 顶部显示对方（客服）资料，可关注对方
 */
public class ChatActivity extends BaseActivity {

    private ImageView igHead;
    private TextView vFocus;
    private ListView lvMessage;
    private EditText edMessage;
    private Button btnSend;
    private String toChatUsername;
    private String toChatUsernick;
    private ArrayList<EMMessage> listMessage;
    private MessageAdapter messageAdapter;
    /**
     * Kept in a field so onPause unregisters the same instance that onResume registered.
     */
    private EMEventListener emEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setButtonTitleBack();
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        igHead = (ImageView) findViewById(R.id.igHead);
        vFocus = (TextView) findViewById(R.id.vFocus);
        lvMessage = (ListView) findViewById(R.id.lvMessage);
        edMessage = (EditText) findViewById(R.id.edMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
    }

    private void initInstance() {
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        // Used as the title until the profile request replaces it; received rows are labelled with
        // this value too.
        toChatUsernick = getIntent().getStringExtra("toChatUsernick");
        setTitleText(toChatUsernick);
        listMessage = new ArrayList<EMMessage>();
        messageAdapter = new MessageAdapter();
        lvMessage.setAdapter(messageAdapter);
        getHttpChatClient();
        getHttpJudgeService();
    }

    private void initListener() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edMessage.getText().toString().trim();
                // The text is trimmed before the isNullText check, and the trimmed text is what
                // gets sent.
                if (!isNullText(content)) {
                    sendText(content);
                }
            }
        });
        // 文件消息：点开下载并打开
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = listMessage.get(position);
                // Taps on text rows do nothing; only a message with a file body opens the file
                // screen.
                if (message.getBody() instanceof FileMessageBody) {
                    Intent intent = new Intent(context, ShowNormalFileActivity.class);
                    intent.putExtra("msgbody", (FileMessageBody) message.getBody());
                    startActivity(intent);
                }
            }
        });
        vFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpAttentionService();
            }
        });
        // 对方发来的消息：正在看这个会话时直接列出
        emEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent emNotifierEvent) {
                EMMessage message = (EMMessage) emNotifierEvent.getData();
                // A message from any other sender does not trigger a reload of this screen.
                if (toChatUsername.equals(message.getFrom())) {
                    refreshMessage();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(emEventListener,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage });
        // Reloads what arrived while the screen was paused, since the listener was not registered
        // then.
        refreshMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(emEventListener);
    }

    /**
     * 重新列出会话的消息，并全部标为已读
     */
    private void refreshMessage() {
        // The list is rebuilt from scratch each time rather than appended to. The last row is then
        // selected so the newest message is in view.
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();
        listMessage.clear();
        listMessage.addAll(conversation.getAllMessages());
        messageAdapter.notifyDataSetChanged();
        lvMessage.setSelection(listMessage.size() - 1);
    }

    /**
     * 发送文字消息
     */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        // Both callbacks move onto the UI thread because they change views. On error the input is
        // kept, so the same text can be sent again.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        edMessage.setText("");
                        refreshMessage();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtility.showToast(context, "发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 聊天对象的信息：昵称与头像
     */
    private void getHttpChatClient() {
        HttpTask httpTask = new HttpTask(context);
        // map is replaced on each of the three requests, and each request names the partner as
        // friendId.
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        map.put("friendId", toChatUsername);
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_CHATCLIENT, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                // When fromBean returns null, the nickname from the intent stays in place.
                KeFuBean bean = JsonUtility.fromBean(result, "info", KeFuBean.class);
                if (bean != null) {
                    toChatUsernick = bean.getNick_name();
                    setTitleText(toChatUsernick);
                    new MkIgUtility(context).ShowHttpImage(igHead, bean.getAvatar());
                    // Received rows are labelled with toChatUsernick, so they are redrawn with the
                    // new name.
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 是否已关注对方：info.jg 为 "1" 已关注，"0" 未关注
     */
    private void getHttpJudgeService() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        map.put("friendId", toChatUsername);
        httpTask.excutePosetRequest(ServerUrlEnum.JUDGESERVICE, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                // Any jg other than "1", including a missing one, shows the partner as not
                // followed.
                String jg = JSON.parseObject(result).getJSONObject("info").getString("jg");
                setFocus("1".equals(jg));
            }
        });
    }

    /**
     * 关注对方
     */
    private void getHttpAttentionService() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        map.put("friendId", toChatUsername);
        httpTask.excutePosetRequest(ServerUrlEnum.ATTENTIONSERVICE, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                ToastUtility.showToast(context, "关注成功");
                // Disables the button, so this screen cannot send the follow request a second
                // time.
                setFocus(true);
            }
        });
    }

    /**
     * 已关注时不能再点
     */
    private void setFocus(boolean focused) {
        vFocus.setText(focused ? "已关注" : "关注");
        vFocus.setEnabled(!focused);
    }

    /**
     * 消息的文字；文件消息显示文件名
     */
    public static String getContent(EMMessage message) {
        if (message.getBody() instanceof FileMessageBody) {
            // A file message shows its local file name after the prefix; a local path ending in
            // report.pdf appears as "[文件] report.pdf".
            return "[文件] " + new File(((FileMessageBody) message.getBody()).getLocalUrl()).getName();
        }
        // Any body that is not a file body is read as text.
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    /**
     * 消息列表：发送者与内容
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listMessage.size();
        }

        @Override
        public Object getItem(int position) {
            return listMessage.get(position);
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
                v = LayoutInflater.from(context).inflate(R.layout.item_chat_message, null);
                vh = new ViewHolder();
                vh.vName = (TextView) v.findViewById(R.id.vName);
                vh.vContent = (TextView) v.findViewById(R.id.vContent);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            EMMessage message = listMessage.get(position);
            // Direction decides the label: sent messages show "我", and every other message shows
            // the partner's current nickname.
            vh.vName.setText(message.direct == EMMessage.Direct.SEND ? "我" : toChatUsernick);
            vh.vContent.setText(getContent(message));
            return v;
        }

        class ViewHolder {
            TextView vName, vContent;
        }
    }
}
