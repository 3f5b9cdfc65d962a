/*
 * Feedback form: the user types up to 400 characters and submits with a title bar button. Empty
 * text only shows a prompt. A user who is not signed in is shown the sign-in dialog, and otherwise
 * the text is posted to CLIENT_ADVICE. Only a successful answer shows a confirmation and closes
 * the screen.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkSetSuggestActivity extends BaseActivity {

    private EditText edSuggest;

    private Button btnUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_set_suggest);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        edSuggest = (EditText) findViewById(R.id.edSuggest);
        // Adds a title bar button labelled for submitting, which the listener uses as the send
        // action.
        btnUp = getTitleOterButton("提交");
    }

    private void initInstance() {
        edSuggest = (EditText) findViewById(R.id.edSuggest);
        Utility.setInputCount(edSuggest, 400);
        setTitleText("意见反馈");
    }

    private void initListener() {
        btnUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = edSuggest.getText().toString().trim();
                // The trimmed text is checked, so input of only spaces counts as empty.
                if (isNullText(content)) {
                    ToastUtility.showToast(context, "请输入建议");
                } else {
                    // Sending needs the client id and token, which are only available once the
                    // user is signed in.
                    if (MkSignUtility.IsSignIn()) {
                        getHttpClientAdvice(content);
                    } else {
                        MkSignUtility.showSignDialog(activity);
                    }
                }
            }
        });
    }

    protected void getHttpClientAdvice(String content) {
        // 1.实例化HttpTask
        HttpTask httpTask = new HttpTask(context);
        // 2.准备参数(封装成HashMap)
        map = new HashMap<String, Object>();
        // The client id and token identify the signed-in user to the server along with the
        // content.
        map.put("clientId", MkSignUtility.getClientId());
        map.put("content", content);
        map.put("token", MkSignUtility.getClientToken());
        // 3.调用实例化对象的相应的excute方法
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_ADVICE, map, true, new HttpCallBack() {

            @Override
            public void callAll() {
            }

            @Override
            public void callSuccess(String response) {
                ToastUtility.showToast(context, "您的建议已经提交");
                // The screen closes only after a successful answer, so on other outcomes the typed
                // text stays for another try.
                finish();
            }

        });
    }

}
