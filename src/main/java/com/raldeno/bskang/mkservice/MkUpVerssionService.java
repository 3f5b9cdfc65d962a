/*
 * Runs one app-version check each time the service is created. onCreate posts the installed
 * version to the version endpoint, and the success callback turns the reply's info object into a
 * VersionInfo and passes its status type and url to the update-dialog helper. callAll then stops
 * the service.
 */
package com.raldeno.bskang.mkservice;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.raldeno.bskang.mkbean.VersionInfo;
import com.raldeno.bskang.mkfile.MkVersionUtility;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

public class MkUpVerssionService extends Service {

    private Context context;

    private HttpTask httpTask;
    public MkUpVerssionService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 检测更新APP版本
         */
        context = getApplicationContext();

        HashMap<String,Object> map = new HashMap<>();
        // Besides the installed version name, the request carries two fixed values: deviceType 1
        // and type "0".
        map.put("curVersion",Utility.getVersionName(context));
        map.put("deviceType",1);
        map.put("type","0");

        httpTask = new HttpTask(context);

        httpTask.excutePosetRequest(ServerUrlEnum.VERSION_GETAPPVERSION, map, false, new HttpCallBack() {
            @Override
            public void callAll() {
                stopSelf();
            }

            @Override
            public void callSuccess(String result) {

                // A dialog needs an activity window, so the most recent activity from the activity
                // manager is used instead of this service.
                Activity activity = RaldenoActivityManager.getLastActivity();

                VersionInfo versionInfo = JsonUtility.fromBean(result,"info",VersionInfo.class);

                MkVersionUtility.showUpDialog(activity,versionInfo.getStatusType(),versionInfo.getUrl(),false);

            }

        });

    }
}
