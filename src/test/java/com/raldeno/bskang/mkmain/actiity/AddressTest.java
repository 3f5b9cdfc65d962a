package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkmain.fragment.JFShots;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest extends MallTestBase {
    private MkAddressListActivity list;
    private JSONArray saved;
    private Intent opened;

    /** The shown row whose name is name. */
    private View row(String name) {
        settle();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptfAddress)).getRefreshableView();
        for (int c = 0; c < lv.getChildCount(); c++) {
            TextView v = (TextView) lv.getChildAt(c).findViewById(R.id.vName);
            if (v != null && name.equals(v.getText().toString())) return lv.getChildAt(c);
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the detail screen the list opened last, then hands its result back to the list. */
    private MkAddressDetailActivity detail() {
        opened = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MkAddressDetailActivity.class, opened).setup().get();
    }

    private void back(MkAddressDetailActivity d) throws Exception {
        waitFor(d::isFinishing);
        shadowOf(list).receiveResult(opened, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addEditDefaultDelete() throws Exception {
        saved = server.state.list("u001", "address");
        signIn();
        list = Robolectric.buildActivity(MkAddressListActivity.class).setup().get();
        waitFor(() -> ((TextView) row("小明").findViewById(R.id.vAddress)).getText().length() > 0);

        // 新增：空的栏位被拒绝
        list.findViewById(R.id.btnTitleOther).performClick();
        MkAddressDetailActivity d = detail();
        View save = d.findViewById(R.id.btnTitleOther);
        save.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edName, "小红");
        type(d, R.id.edPhone, "13900000001");
        save.performClick();
        assertEquals("邮箱不可为空", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edmal, "hong@");
        save.performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edmal, "hong@example.com");

        // 地区：三个滚轮载入省、市、区后取当前的
        d.findViewById(R.id.linArea).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        idle();
        JFShots.shot(area.getWindow().getDecorView(), "area");
        area.findViewById(R.id.btnSure).performClick();
        assertEquals("北京市北京市东城区", ((TextView) d.findViewById(R.id.vAddress)).getText().toString());
        d.findViewById(R.id.linDefult).performClick();
        save.performClick();
        back(d);
        waitFor(() -> saved.size() == 2);
        JSONObject added = MallState_find("小红");
        assertEquals("110101", added.getString("districtId"));
        assertEquals("北京市北京市东城区hong@example.com", added.getString("detailAddress"));
        assertEquals(1, added.getIntValue("isDefault"));
        waitFor(() -> { try { row("小红"); return true; } catch (AssertionError e) { return false; } });
        JFShots.shot(list, "address-list");

        // 修改
        row("小红").findViewById(R.id.linEdit).performClick();
        d = detail();
        assertEquals("hong@example.com", ((EditText) d.findViewById(R.id.edmal)).getText().toString());
        type(d, R.id.edName, "小红红");
        d.findViewById(R.id.btnTitleOther).performClick();
        back(d);
        waitFor(() -> "小红红".equals(added.getString("name")));
        assertEquals("110101", added.getString("districtId"));

        // 设为默认
        row("小明").findViewById(R.id.linDefult).performClick();
        waitFor(() -> saved.getJSONObject(0).getIntValue("isDefault") == 1);
        assertEquals(0, added.getIntValue("isDefault"));

        // 删除
        waitFor(() -> { try { row("小红红"); return true; } catch (AssertionError e) { return false; } });
        row("小红红").findViewById(R.id.linDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        waitFor(() -> saved.size() == 1);
        assertEquals("r1", saved.getJSONObject(0).getString("receiverId"));
    }

    private JSONObject MallState_find(String name) {
        return mallstub.MallState.find(saved, "name", name);
    }

    /** Waits until no request is under way and the main looper has nothing left to do. */
    private static void idle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }
}
