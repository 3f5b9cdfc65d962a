/*
 * Signs the current user in again from the credentials the application already holds, then
 * restores the token, the stored user and the chat login. onCreate copies the password, type and
 * account out of the stored user, logs out, and chooses one of two logins. When the stored
 * password is the marker "ThirdLogin" it runs a third-party login by type and account; otherwise
 * it runs a phone-and-password login. Each success callback parses the reply's info object into a
 * new user, stores it with the token and logs into chat with its ucode.
 */
package com.raldeno.bskang.mkservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.hxim.about.HxLoginUtility;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

/**
 * desc:重新登陆异常状态信息
 */
public class MkUserSignService extends Service {

    private SysUser sysUser;
    private String pass;
    private HttpTask httpTask;
    private Context context;
    private String type;
    private String account;

    public MkUserSignService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        // These reads come before Logout so the re-login below works from the values held before
        // logging out; a stored user with a password must exist at this point.
        sysUser = BSKangApplication.getInstance().getSysUser();
        pass = sysUser.getExpressPasword();

        type = sysUser.getType();
        account = sysUser.getAccount();
        BSKangApplication.getInstance().Logout();

        // "ThirdLogin" is the marker that thirdLogin's success callback writes into the stored
        // password, so a user who last signed in that way is sent down the same path again.
        if (pass.equals("ThirdLogin")){
            thirdLogin();
        }else{
            getUserHttp(sysUser);
        }




    }

    private void thirdLogin() {
        HttpTask httpTask = new HttpTask(context);

        HashMap<String, Object> mapTpis = new HashMap<>();
        mapTpis.put("type", type);
        mapTpis.put("account",account);


        httpTask.excutePosetRequest(ServerUrlEnum.PDPHONE, mapTpis, true, new HttpCallBack() {

            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {

                Logger.d("callSuccess:" + result);
                JSON.parseObject(result).getJSONObject("info");
                SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
                // The marker and the captured type and account are put onto the new user, so the
                // next run of this service can repeat the third-party login with the same values.
                sysUser.setExpressPasword("ThirdLogin");
                sysUser.setType(type);
                sysUser.setAccount(account);
                String token = JsonUtility.fromString(result, "token");

                BSKangApplication.getInstance().setToken(token);

                BSKangApplication.getInstance().setSysUser(sysUser);

                Logger.d("::::getUcode:" + sysUser.getUcode());

                HxLoginUtility.LoginToHxChat(context,sysUser.getUcode());

            }

            @Override
            public void callFiled(String result) {
                Logger.d("callFiled:" + result);
            }
        });
    }

    /**
     * 用户登陆获取用户信息
     * @param sysUser
     */
    private void getUserHttp(SysUser sysUser) {

        httpTask = new HttpTask(context);
        HashMap<String, Object> mapTpis = new HashMap<>();
        mapTpis.put("phone",sysUser.getPhone());
        mapTpis.put("password", pass);
        mapTpis.put("deviceId", Utility.getUUID(context));
        mapTpis.put("deviceType", 1);
        mapTpis.put("loginVersion", Utility.getVersionName(context));
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, mapTpis, true, new HttpCallBack() {

            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                //获取用户信息
                SysUser sysUser = JsonUtility.fromBean(result, "info", SysUser.class);
                // The password comes from the field, not the reply, so the stored user keeps what
                // the next password re-login needs to post.
                sysUser.setExpressPasword(pass);
                //保存用户信息
                BSKangApplication.getInstance().setSysUser(sysUser);
                //获取token
                String token = JsonUtility.fromString(result, "token");
                BSKangApplication.getInstance().setToken(token);

                HxLoginUtility.LoginToHxChat(context, sysUser.getUcode());

            }

        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
