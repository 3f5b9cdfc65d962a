/*
 * Broadcast receiver for incoming calls. When the chat SDK helper reports a logged-in user, it
 * reads the caller name and call type from the intent extras and logs that a call arrived.
 */
package com.raldeno.bskang.hxim.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

/**
 * 电话监听
 */
public class CallReceiver extends BroadcastReceiver{
    /**
     * When no user is logged in, the broadcast is ignored entirely, and neither extra is read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        
        //如果当前用户登录，并有电话过来
        if (DemoHXSDKHelper.getInstance().isLogined()){
            //username
            String from = intent.getStringExtra("from");
            //call type
            String type = intent.getStringExtra("type");
            // The "from" and "type" values go no further than this method, so the only visible
            // effect is this debug log line.
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }

}
