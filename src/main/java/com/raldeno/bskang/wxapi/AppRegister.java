/*
 * A broadcast receiver that registers the app with the WeChat SDK under WXPayUtility.APP_ID on any
 * intent it receives. The pay helper registers the same id.
 */
package com.raldeno.bskang.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{         
        @Override
        public void onReceive(Context context, Intent intent) 
        {
               
                //将该app注册到微信
        		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                api.registerApp(WXPayUtility.APP_ID);
        }
}
