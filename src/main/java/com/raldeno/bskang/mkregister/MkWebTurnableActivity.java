/*
 * Shows the lottery rules page in a WebView, using the same layout and the same waiting-dialog
 * client setup as MkWebStaticActivity. onCreate runs initView, initInstance and initListener in
 * order: the client is built, then it is attached with JavaScript and caching enabled, then the
 * fixed TURNABLE_LOTTERYRULE address is loaded.
 */
package com.raldeno.bskang.mkregister;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.network.WaitingDialogControll;
import com.raldeno.bskang.utility.SMWebViewClient;

/**
 * 类描述：幸运大转盘抽奖规则
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class MkWebTurnableActivity extends BaseActivity {

    /** 网络访问控件 **/
    private WebView         webAll;

    /** 自定义网络监听 **/
    private SMWebViewClient webClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_web_static);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        // The title is fixed here, whereas MkWebStaticActivity chooses its title per page code.
        setTitleText("抽奖规则");
        webAll = (WebView) findViewById(R.id.webAll);
        webClient = new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {

            @Override
            public void loadStart() {
                WaitingDialogControll.showWaitingDialog(context);
            }

            @Override
            public void loadFinish() {
                WaitingDialogControll.dismissWaitingDialog();
            }

            @Override
            public void loadError(int errorCode, String description) {
            }
        });
    }

    private void initInstance() {
        webAll.getSettings().setJavaScriptEnabled(true);
        webAll.getSettings().setAppCacheEnabled(true);
        webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webAll.setWebViewClient(webClient);
    }

    private void initListener() {
        // No parameters are added: unlike the wheel page in MkWebStaticActivity, this page gets no
        // clientId or token.
        String urlAll = ServerUrlEnum.TURNABLE_LOTTERYRULE.getMethod();
        webAll.loadUrl(urlAll);
    }

}
