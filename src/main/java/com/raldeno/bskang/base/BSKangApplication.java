/*
 * Application subclass that installs MultiDex, configures the share platforms, starts JPush and
 * the HX helper, and keeps the logged-in user and token in memory. The user is loaded lazily from
 * the "UserInfo" preferences by getSysUser, saved by setSysUser and cleared by Logout. Each of
 * those passes a user code to setAlias, which posts to a Handler that calls JPush; the JPush
 * callback reposts the same alias after one minute on code 6002. The static instance and context
 * are assigned in onCreate, so they are null before it runs.
 */
package com.raldeno.bskang.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.raldeno.bskang.hxim.about.DemoHXSDKHelper;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkservice.MkUserSignService;
import com.raldeno.bskang.push.ExampleUtil;
import com.raldeno.bskang.push.PushSet;
import com.raldeno.bskang.utility.PreferencesUtility;
import com.umeng.socialize.PlatformConfig;

import java.util.Set;

public class BSKangApplication extends MultiDexApplication {
    private static BSKangApplication instance;
    /**
     * 环信SDK辅助类
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

    public static Context context;

    private SysUser sysUser;

    private String token;

    private final String FILE_NAME = "UserInfo";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in the secondary dex files
        // loadable for the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        initShare();
        // Debug logging is switched on before init so init itself is logged.
        JPushInterface.setDebugMode(true);// 开启日志
        JPushInterface.init(this);
        // 初始化环信
        hxSDKHelper.onInit(instance);
    }

    /**
     * 获取程序运行时实例级
     *
     * @return
     */
    public static BSKangApplication getInstance() {
        return instance;
    }

    /**
     * 极光推送
     *
     * @param ucode
     */
    public void setAlias(String ucode) {

        // 该Handler用来设置别名
        final String alias = ucode;
        // The alias travels as the message object; an empty or null alias makes the handler fall
        // back to the cached user's code.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Built with the looper of the thread that constructs the application, so handleMessage and
     * the delayed retries run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    String alias = "";
                    // If no alias was posted, the cached user's code is used; when sysUser is null
                    // the exception is swallowed and alias stays "", so JPush gets an empty alias.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        alias = (String) msg.obj;
                    } else {
                        try {
                            alias = sysUser.getUcode();
                        } catch (Exception e) {
                        }
                    }
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                    break;

                default:
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    break;
                // Code 6002 reposts the same alias after 60,000 ms, but only when connected; when
                // offline the retry is dropped.
                case 6002:
                    // 超时, 60秒后重试
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            ;
        }
    };

    /**
     * 获取用户信息
     *
     * @return
     */
    public SysUser getSysUser() {
        // Built only once; later calls return the cached object even if the stored preferences
        // change.
        if (sysUser == null) {
            sysUser = new SysUser();
            PreferencesUtility preferencesUtility = new PreferencesUtility(getApplicationContext(),
                    FILE_NAME);
            //非第三方登陆
            sysUser.setPhone(preferencesUtility.getPreferencesAsString("userPhone"));
            sysUser.setExpressPasword(preferencesUtility.getPreferencesAsString("expressPassword"));
            //第三方登陆
            if (sysUser.getExpressPasword().equals("ThirdLogin")){
                sysUser.setType(preferencesUtility.getPreferencesAsString("type"));
                sysUser.setAccount(preferencesUtility.getPreferencesAsString("account"));
            }
            // The user code is not restored from preferences here, so if it is empty the handler
            // falls back to this same cached user.
            setAlias(sysUser.getUcode());
        }
        return sysUser;
    }

    public SysUser Logout(){
        // Stored fields and the cached user are cleared whether or not a user is cached.
        PreferencesUtility preferencesUtility = new PreferencesUtility(getApplicationContext(), FILE_NAME);
        preferencesUtility.setPreferencesField("userPhone", "");
        preferencesUtility.setPreferencesField("expressPassword", "");
        preferencesUtility.setPreferencesField("type", "");
        preferencesUtility.setPreferencesField("account", "");
        // Clearing sysUser before setAlias("") means the handler's fallback finds no user and
        // sends an empty alias.
        sysUser = null;
        setAlias("");
        // Always returns null.
        return sysUser;
    }

    public void setSysUser(SysUser sysUser) {
        if (sysUser != null) {
            // The alias is set twice: directly through PushSet here and again through the handler
            // at the end of this block.
            PushSet.setAlias(this, sysUser.getUcode());

            /* 第三方登陆&普通登陆 保存信息  */
            PreferencesUtility preferencesUtility = new PreferencesUtility(getApplicationContext(), FILE_NAME);
            preferencesUtility.setPreferencesField("userPhone", sysUser.getPhone());
            preferencesUtility.setPreferencesField("expressPassword", sysUser.getExpressPasword());
            //第三方登陆
            if (sysUser.getExpressPasword() != null && sysUser.getExpressPasword().equals("ThirdLogin")){
                preferencesUtility.setPreferencesField("type", sysUser.getType());
                preferencesUtility.setPreferencesField("account", sysUser.getAccount());
            }

            setAlias(sysUser.getUcode());
        }
        // Passing null only drops the cached user; stored preferences are untouched, so the next
        // getSysUser rebuilds the user from them.
        this.sysUser = sysUser;
    }

    public String getToken() {
        return token;
    }

    /**
     * MkUserSignService is stopped before the new token is stored; the token lives only in memory
     * and is not persisted.
     */
    public void setToken(String token) {
        Intent intent = new Intent();
        intent.setClass(this, MkUserSignService.class);
        stopService(intent);
        this.token = token;
    }

    /**
     * 分享工具
     */
    private void initShare() {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

}
