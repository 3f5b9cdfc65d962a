/*
 * Shows one of several web pages in a WebView, chosen by an int code that the launching Intent
 * carries under INTENT_NAME. onCreate runs initView, initInstance and initListener in that order.
 * initView builds a client whose callbacks show and dismiss a waiting dialog around each load.
 * initInstance reads the code and attaches that client with JavaScript and caching on.
 * initListener maps the code to a URL and title and loads it; for the lottery code the URL comes
 * from the Intent, may gain sign-in parameters, and a title button opens MkWebTurnableActivity.
 */
package com.raldeno.bskang.mkregister;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.network.WaitingDialogControll;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.SMWebViewClient;

/**
 * 类描述：静态页面
 * 
 */
public class MkWebStaticActivity extends BaseActivity {

    /** 跳转网页标识的Intent键 */
    public static final String                INTENT_NAME      = "webStatic";
    /**
     * Key for the String extra that carries the page address; it is read only when the code is
     * TURNABLE.
     */
    public static final String                INTENT_URL       = "intentUrl";

    /** 服务条式 **/
    public static final int                   CLAUSE           = 0;
    /** 积分规则 **/
    public static final int                   EXPLAIN          = 1;
    /** 关于我们 **/
    public static final int                   US               = 2;
    /** 技术支持 **/
    public static final int                   TECHNOLOGY       = 3;
    /** 幸运大转盘 **/
    public static final int                   TURNABLE         = 4;

    /** 跳转网页的标识 **/
    private int                               getCode;
    /** 网络访问控件 **/
    private WebView                           webAll;

    /** 自定义网络监听 **/
    private SMWebViewClient                   webClient;

    /** 右边按钮 **/
    private Button                            btnOther;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_web_static);
        // initView must run first because initInstance hands the webClient it builds to the
        // WebView; initListener comes last because it reads getCode, which initInstance sets.
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        webAll = (WebView) findViewById(R.id.webAll);
        webClient = new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {

            // Each page load shows the shared waiting dialog here and dismisses it in loadFinish.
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
        // -1 is the fallback when the extra is missing; it matches no case in initListener.
        getCode = getIntent().getIntExtra(INTENT_NAME, -1);
        webAll.getSettings().setJavaScriptEnabled(true);
        webAll.getSettings().setAppCacheEnabled(true);
        webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // webClient is null until initView has run, which is why onCreate calls initView before
        // this method.
        webAll.setWebViewClient(webClient);
    }

    private void initListener() {
        String urlAll = null;
        // There is no default branch, so an unknown code such as -1 leaves urlAll null and the
        // title unchanged.
        switch (getCode) {
            case CLAUSE:// 注册条款
                // 取注册条款的静态页面URL
                urlAll = ServerUrlEnum.CLIENT_REGDECLARE.getMethod().toString();
                setTitleText("服务条款");
                break;
            case EXPLAIN:// 积分规则
                // 取积分规则的静态页面URL
                urlAll = ServerUrlEnum.MY_SCORERULE.getMethod().toString();
                setTitleText("积分规则");
                break;
            case US:// 关于我们
                // 取关于我们的静态页面URL
                urlAll = ServerUrlEnum.MY_ABOUTUS.getMethod().toString();
                setTitleText("关于我们");
                break;
            case TECHNOLOGY:// 技术支持软件开发者
                // 取关于软件开发者的静态页面URL
                urlAll = ServerUrlEnum.MY_ABOUTDEVELOPER.getMethod().toString();
                setTitleText("技术支持");
                break;
            case TURNABLE:// 幸运大转盘
                // 该URL由跳转方传入
                urlAll = getIntent().getStringExtra(INTENT_URL);
                // Sign-in parameters are added only when the user is signed in and the passed
                // address has the same host as the lottery-rule page; a null address or one on
                // another host is loaded unchanged. For example, an address ending in "wheel?x=1"
                // becomes "wheel?x=1&clientId=<id>&token=<token>", while one ending in "wheel"
                // becomes "wheel?clientId=<id>&token=<token>".
                if (MkSignUtility.IsSignIn() && isServerUrl(urlAll)) {
                    // A passed URL that already has a query string gets them after "&".
                    urlAll += (urlAll.contains("?") ? "&" : "?") + "clientId=" + MkSignUtility.getClientId()
                            + "&token=" + MkSignUtility.getClientToken();
                }
                setTitleText("幸运大转盘");
                // Only this case assigns btnOther.
                btnOther = getTitleOterButton("抽奖规则");
                break;
        }

        webAll.loadUrl(urlAll);

        // In every case except TURNABLE, btnOther is still null here, so the call below throws and
        // the catch absorbs it; the click handler is attached only on the lottery page.
        try {
            // 抽奖规则跳转页面
            btnOther.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent();
                    // 跳转页面
                    intent.setClass(context, MkWebTurnableActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares hosts case-insensitively against the host of the lottery-rule address. It returns
     * false for null and for addresses that Uri gives no host for, such as a bare relative path,
     * so credentials are not attached to those.
     */
    private static boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(ServerUrlEnum.TURNABLE_LOTTERYRULE.getMethod().toString()).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }
}
