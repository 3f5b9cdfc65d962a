/*
 * Keeps one chat event listener registered while the service is alive, so that each new or offline
 * chat message is logged and its data shown as a toast. onCreate and every onStartCommand both
 * call the registration method, which builds and registers the listener only on its first call,
 * and onDestroy unregisters that same listener. The service cannot be bound, so it runs only
 * through start and stop requests.
 */
package com.raldeno.bskang.mkservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.hxim.about.UserUtils;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.ToastUtility;

public class MkHxService extends Service {

    private EMEventListener emEventListener;

    public MkHxService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("MkHxService启动");
        Toast.makeText(this,"ssssssssssss", Toast.LENGTH_SHORT);
        RegisterHxService();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start as well as in onCreate; a listener already registered is kept, so
        // onDestroy unregisters the only one.
        RegisterHxService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The field is the only record of registration: once it is set, later calls return here, and
     * onDestroy depends on it to remove exactly the listener that was added.
     */
    private void RegisterHxService() {
        if (emEventListener != null) {
            return;
        }
        emEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent emNotifierEvent) {

                Logger.d("MkHxService:"+emNotifierEvent.getData().toString());

                ToastUtility.showToast(BSKangApplication.context,emNotifierEvent.getData().toString());
                Logger.d("ToastUtility:"+emNotifierEvent.getData().toString());

                UserUtils.isBackground(MkHxService.this);

            }
        };
        // This listener asks for just two event types, new messages and offline messages.
        EMChatManager.getInstance().registerEventListener(emEventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage});



    }




    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.d("MkHxService销毁");
        if (emEventListener!=null) {

            //注销消息监听
            EMChatManager.getInstance().unregisterEventListener(emEventListener);
        }
        super.onDestroy();

    }
}
