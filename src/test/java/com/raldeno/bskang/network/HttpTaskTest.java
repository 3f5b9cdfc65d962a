/*
 * Posts a login through HttpTask and checks which callback Probe records, and the toast shown, for
 * four outcomes in turn: a refusal with status 0, a server that throws, a stopped server, and no
 * active network. Each case changes shared server or network state for the ones after it, so their
 * order matters: the failing route comes before the server is stopped, and the network goes last.
 */
package com.raldeno.bskang.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.raldeno.bskang.MallTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** A request through HttpTask reaches the mall stand-in; each outcome goes to its callback. */
public class HttpTaskTest extends MallTestBase {

    /** Records which callback ran last and with what. */
    static class Probe extends HttpCallBack {
        /**
         * outcome stays null until a callback runs, which is what post polls for.
         */
        String outcome, body;
        public void callSuccess(String result) { outcome = "success"; body = result; }
        public void callFiled(String result) { outcome = "filed"; body = result; }
        public void callUnKnown() { outcome = "unknown"; }
        public void callNoInternet() { outcome = "noInternet"; }
        /**
         * callAll records nothing, so outcome tells only which specific callback ran.
         */
        public void callAll() { }
    }

    private Probe post(Activity activity, String phone, String pass) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pass);
        // A new Probe on each call, so an earlier outcome cannot end the wait.
        final Probe probe = new Probe();
        new HttpTask(activity).excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, true, probe);
        waitFor(() -> probe.outcome != null);
        return probe;
    }

    @Test
    public void refusalsUnreadableAnswersAndNoNetworkTakeTheirOwnPaths() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // status 0: its msg is shown and callFiled gets the body
        Probe refused = post(activity, "13800000000", "wrong");
        assertEquals("filed", refused.outcome);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login creates no token on the server.
        assertTrue(server.state.tokens.isEmpty());

        // an answer that is no envelope (the server fails)
        server.route("/client/login.do", req -> { throw new IllegalStateException("boom"); });
        assertEquals("unknown", post(activity, "13800000000", "123456").outcome);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // no server at all
        server.stop();
        // A stopped server takes the same path and toast as an unreadable answer.
        assertEquals("unknown", post(activity, "13800000000", "123456").outcome);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // no network: nothing is sent
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the request is not sent; callNoInternet runs with its own
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("noInternet", post(activity, "13800000000", "123456").outcome);
        assertEquals("网络连接不上，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
