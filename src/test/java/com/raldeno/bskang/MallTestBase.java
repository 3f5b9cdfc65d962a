package com.raldeno.bskang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.mkregister.MkSignRegistActivity;

import com.raldeno.bskang.network.ServerUrlEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import mallstub.MallServer;

/** Runs each test against a fresh mall stand-in on loopback, with BASE_URL pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class MallTestBase {
    protected MallServer server;

    /** AsyncTasks (the app's requests) started and not yet done. */
    private static final AtomicInteger running = new AtomicInteger();

    @Before
    public void startMall() {
        server = MallServer.start();
        ServerUrlEnum.BASE_URL.setMethod(server.baseUrl());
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

    /** Starts the activity that the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
