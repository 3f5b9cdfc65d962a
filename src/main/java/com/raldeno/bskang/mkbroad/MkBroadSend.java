package com.raldeno.bskang.mkbroad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播发送
 */
public class MkBroadSend {
    private Activity activity;
    private BroadcastReceiver broadcastReceiver;
    /**
     * The activity registers the receiver and sends the broadcast, so it must be alive when
     * SendBroad is called.
     */
    public MkBroadSend(Activity activity){
        this.activity=activity;

    }

    /**
     * 根据传入的参数直接进行广播
     * @param broadIntent 广播类型
     * @param intentSet 传入数据
     */
    public void SendBroad(MkBroadIntent broadIntent,Intent intentSet){
        // A new receiver is registered on every call; it handles one broadcast of its action and
        // then unregisters itself, as one sent while others were still registered reaches them too.
        broadcastReceiver=new MkBroadReceiver(){
            private boolean received;
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!received) {
                    received = true;
                    super.onReceive(context, intent);
                    activity.unregisterReceiver(this);
                }
            }
        };
        if(intentSet==null){
            intentSet=new Intent();
        }
        // The sender's class name with the type's name becomes both the filter action and the
        // intent action, so two types sent from the same activity keep apart.
        broadIntent.setClassName(activity.getClass().getName() + "." + broadIntent.name());
        IntentFilter filter = new IntentFilter();
        filter.addAction(broadIntent.getClassName());
        activity.registerReceiver(broadcastReceiver, filter);
        intentSet.setAction(broadIntent.getClassName());
        activity.sendBroadcast(intentSet);
    }
}
