package com.raldeno.bskang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.mkregister.MkSignRegistActivity;

import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.MkSignUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import mallstub.MallServer;

/** Runs each test on a fresh device (chat store) against a fresh mall stand-in on loopback, with BASE_URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class MallTestBase {
    /**
     * A new one for every test, stopped again in stopMall.
     */
    protected MallServer server;

    /** AsyncTasks (the app's requests) started and not yet done. */
    private static final AtomicInteger running = new AtomicInteger();

    @Before
    public void startMall() {
        server = MallServer.start();
        ServerUrlEnum.BASE_URL.setMethod(server.baseUrl());
        EMChatManager.reset();
        // Counts each AsyncTask so that settle can tell when requests are done. The decrement sits
        // in finally, so a task that throws still counts down and settle does not hang.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopMall() {
        server.stop();
    }

    /** Runs the main looper until cond holds: answers arrive from a background thread. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // PAUSED mode runs main-looper work only on idle, so the looper is idled before every
        // check. The 10 ms sleep lets background threads progress, and the wait gives up after 15
        // s.
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every request has been answered and the main looper has nothing left to do. */
    public static void settle() throws Exception {
        // Both checks are needed, because a finished request still posts its result to the main
        // looper.
        waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Signs the seeded user 13800000000 in through the app's own sign-in screen. */
    public static void signIn() throws Exception {
        MkSignRegistActivity sign = Robolectric.buildActivity(MkSignRegistActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edSPhone)).setText("13800000000");
        ((EditText) sign.findViewById(R.id.edSPass)).setText("123456");
        sign.findViewById(R.id.btnSSign).performClick();
        waitFor(() -> BSKangApplication.getInstance().getToken() != null);
    }

    /** Posts through the app's HttpTask as the signed-in user and returns info. */
    public static String post(Activity a, ServerUrlEnum url, Object... kv) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        // kv alternates key and value. It is added after clientId and token, so it can override
        // them; an odd length throws.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        final String[] info = new String[1];
        new HttpTask(a).excutePosetRequest(url, map, false, new HttpCallBack() {
            public void callSuccess(String result) {
                info[0] = JSONObject.parseObject(result).getString("info");
            }

            public void callAll() {
            }
        });
        // A reply without "info" keeps this waiting until the timeout.
        waitFor(() -> info[0] != null);
        return info[0];
    }

    /** Signs in and opens the main tabs on 我的. */
    public static MkTabMainActivity signedInMine() throws Exception {
        signIn();
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linAboutMine).performClick();
        settle();
        return tabs;
    }

    /** Starts the activity that the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        // Consumes the intent, so each started activity can be taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
