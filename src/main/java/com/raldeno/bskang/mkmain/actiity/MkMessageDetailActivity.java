/*
 * Shows one notice. The id and message type come from the launching Intent, and the type's
 * description becomes the title. getHttpMessage fetches the notice with the client's id and token
 * and, on success, fills the time and content views. initView must run before initInstance,
 * because the callback writes into the views it finds.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.SysNotice;
import com.raldeno.bskang.mksenum.MkMessageReceiveEnum;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.MkSignUtility;

import java.util.HashMap;

/**
 * 消息详情信息Activity
 */
public class MkMessageDetailActivity extends BaseActivity {

    /**
     * Intent extra keys the launching screen supplies.
     */
    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_TYPE = "messageType";

    private String messageId;
    private MkMessageReceiveEnum receiveEnum;

    private TextView vTime;
    private TextView vContent;

    private SysNotice sysNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_message_detail);

        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        vTime = (TextView) findViewById(R.id.vTime);
        vContent = (TextView) findViewById(R.id.vContent);
    }

    private void initInstance() {
        messageId = getIntent().getStringExtra(MESSAGE_ID);
        // A missing type extra defaults to -1 before being mapped through
        // MkMessageReceiveEnum.getMessageType.
        receiveEnum = MkMessageReceiveEnum.getMessageType(getIntent().getIntExtra(MESSAGE_TYPE, -1));

        setTitleText(receiveEnum.getDescription());

        getHttpMessage();
    }

    private void initListener() {
    }

    // ------------------------------私有方法------------------------------

    /**
     * 获取消息详情
     */
    private void getHttpMessage() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        // Request sends the notice id together with the signed-in client's id and token.
        map.put("id", messageId);
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());

        httpTask.excutePosetRequest(ServerUrlEnum.NOTICE_NOTICEDETAIL, map, true, new HttpCallBack() {
            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String result) {
                sysNotice = JsonUtility.fromBean(result, "info", SysNotice.class);
                // The notice's formatted record time is shown after the "发布时间：" label.
                vTime.setText("发布时间：" + sysNotice.getFormattedRcdtime());
                vContent.setText(sysNotice.getContent());
            }
        });
    }
}
