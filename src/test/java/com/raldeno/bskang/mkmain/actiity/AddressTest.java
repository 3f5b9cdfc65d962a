/*
 * Adds, edits, sets as default and deletes addresses through the list and detail screens. It
 * checks each change against the server's live address array for u001. The list starts the detail
 * screen; the test starts that screen from the captured intent and hands its result back, as
 * Android would. row settles first, so each lookup sees the list reloaded after the last change.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import mallstub.MallState;

public class AddressTest extends MallTestBase {
    private MkAddressListActivity list;
    private MkAddressDetailActivity d;
    /**
     * The intent that started the detail screen, kept so that save can return the result against
     * it.
     */
    private Intent opened;

    /** The shown address row with this name. */
    private View row(String name) throws Exception {
        // Waits for pending requests and the looper first, so the rows show the latest server
        // data.
        settle();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptfAddress)).getRefreshableView();
        // Only rows currently attached as children are searched, so a row scrolled out of view is
        // not found.
        for (int c = 0; c < lv.getChildCount(); c++) {
            TextView v = (TextView) lv.getChildAt(c).findViewById(R.id.vName);
            if (v != null && name.equals(v.getText().toString())) return lv.getChildAt(c);
        }
        throw new AssertionError("no row " + name);
    }

    private void openDetail() {
        // getNextStartedActivity removes the intent, so each open takes a fresh one.
        opened = shadowOf(list).getNextStartedActivity();
        d = Robolectric.buildActivity(MkAddressDetailActivity.class, opened).setup().get();
    }

    /** Saves and hands the detail screen's result back to the list. */
    private void save() throws Exception {
        d.findViewById(R.id.btnTitleOther).performClick();
        waitFor(d::isFinishing);
        // The result goes back to the list by hand, the way Android would deliver it.
        shadowOf(list).receiveResult(opened, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    /**
     * This does not wait, so the toast comes from checks made before any request is sent.
     */
    private String trySave() {
        d.findViewById(R.id.btnTitleOther).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void addEditDefaultDelete() throws Exception {
        // saved is the server's live array, so later asserts see what the app's requests changed.
        JSONArray saved = server.state.list("u001", "address");
        signIn();
        list = Robolectric.buildActivity(MkAddressListActivity.class).setup().get();
        // The address line shows the region text followed by the detail address.
        assertEquals("广东省广州市天河区xiaoming@example.com", ((TextView) row("小明").findViewById(R.id.vAddress)).getText().toString());

        // 新增：空栏位和错的邮箱被拒绝
        list.findViewById(R.id.btnTitleOther).performClick();
        openDetail();
        // The checks run in order: name first, then email presence, then email format, so each
        // attempt fails on the first empty or bad field.
        assertEquals("姓名不能为空", trySave());
        type(R.id.edName, "小红");
        type(R.id.edPhone, "13900000001");
        assertEquals("邮箱不可为空", trySave());
        type(R.id.edmal, "hong@");
        assertEquals("邮箱格式不正确", trySave());
        type(R.id.edmal, "hong@example.com");
        // 地区：三个滚轮依次载入省、市、区，取当前的
        d.findViewById(R.id.linArea).performClick();
        // The wheels load province, city and district in turn from the server, and settle waits
        // until all are filled.
        settle();
        // Confirming picks the entries currently shown, which here are the first of each list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertEquals("北京市北京市东城区", ((TextView) d.findViewById(R.id.vAddress)).getText().toString());
        // The default toggle is turned on, so the new address is saved as the default.
        d.findViewById(R.id.linDefult).performClick();
        save();
        JSONObject added = MallState.find(saved, "name", "小红");
        assertEquals("110101", added.getString("districtId"));
        assertEquals("北京市北京市东城区hong@example.com", added.getString("detailAddress"));
        assertEquals(1, added.getIntValue("isDefault"));
        // Making the new address the default clears the flag on the first, seeded address.
        assertEquals(0, saved.getJSONObject(0).getIntValue("isDefault"));

        // 修改
        row("小红").findViewById(R.id.linEdit).performClick();
        openDetail();
        assertEquals("hong@example.com", ((EditText) d.findViewById(R.id.edmal)).getText().toString());
        type(R.id.edName, "小红红");
        type(R.id.edAddress, "东城区1号楼");
        save();
        // added is the same object in the server's array, updated in place by the edit.
        assertEquals("小红红", added.getString("name"));
        assertEquals("东城区1号楼", added.getString("detailAddress"));
        assertEquals("110101", added.getString("districtId"));

        // 设为默认
        row("小明").findViewById(R.id.linDefult).performClick();
        // The change is sent to the server with no dialog, so the test waits for the flag to
        // switch.
        waitFor(() -> saved.getJSONObject(0).getIntValue("isDefault") == 1);
        assertEquals(0, added.getIntValue("isDefault"));

        // 删除
        row("小红红").findViewById(R.id.linDelete).performClick();
        // Deleting asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        waitFor(() -> saved.size() == 1);
        // Only the first, seeded address remains.
        assertEquals("r1", saved.getJSONObject(0).getString("receiverId"));
    }
}
