package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkmain.actiity.MkOrderConfirmActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCarTest extends MallTestBase {
    private ListView list;

    private void put(String goodsId, String spec, int count) {
        JSONObject c = new JSONObject();
        c.put("cartId", server.state.newId());
        c.put("shopId", "s1");
        c.put("goodsId", goodsId);
        c.put("spec", spec);
        c.put("count", count);
        server.state.list("u001", "cart").add(c);
    }

    /** The shown row of the cart item at position i (rows hold linItem). */
    private View row(int i) throws Exception {
        settle();
        int n = 0;
        for (int c = 0; c < list.getChildCount(); c++) {
            View v = list.getChildAt(c);
            if (v.findViewById(R.id.linItem) != null && n++ == i) return v;
        }
        throw new AssertionError("no row " + i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void selectCountDeleteSettle() throws Exception {
        long t0 = System.currentTimeMillis();
        put("g1", "普通话", 2);
        put("g2", "英语", 1);
        signIn();
        System.out.println("T signed " + (System.currentTimeMillis() - t0));
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linShopCar).performClick();
        settle();
        list = ((PullToRefreshListView) tabs.findViewById(R.id.ptfShop)).getRefreshableView();
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        System.out.println("T listed " + (System.currentTimeMillis() - t0));
        assertEquals("浑厚男声配音", text(row(0), R.id.vName));
        assertEquals("×2", text(row(0), R.id.vCount));

        // 勾选一项，合计随之；全选
        row(0).findViewById(R.id.cbGoods).performClick();
        assertEquals("￥40.00", text(tabs.getWindow().getDecorView(), R.id.vTotal));
        tabs.findViewById(R.id.linMoney).findViewById(R.id.cbGoods).performClick();
        assertEquals("￥70.00", text(tabs.getWindow().getDecorView(), R.id.vTotal));

        // 编辑：加减数量
        TextView edit = (TextView) tabs.findViewById(R.id.btnTitleOther);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        row(1).findViewById(R.id.btnAdd).performClick();
        assertEquals("2", text(row(1), R.id.vCount));
        assertEquals("￥100.00", text(tabs.getWindow().getDecorView(), R.id.vTotal));
        row(1).findViewById(R.id.btnMinus).performClick();
        row(1).findViewById(R.id.btnMinus).performClick();
        assertEquals("亲~不能再减了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(1), R.id.vCount));
        JFShots.shot(tabs, "cart-edit");

        // 删除第二项
        row(1).findViewById(R.id.igDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        waitFor(() -> server.state.list("u001", "cart").size() == 1);
        assertEquals("￥40.00", text(tabs.getWindow().getDecorView(), R.id.vTotal));
        System.out.println("T deleted " + (System.currentTimeMillis() - t0));

        // 结算：带着选中的项打开确认订单
        tabs.findViewById(R.id.btnSettle).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<MarketBuyBean> sent = (ArrayList<MarketBuyBean>) intent.getSerializableExtra("listData");
        assertEquals(1, sent.size());
        assertEquals("g1", sent.get(0).getGoodsId());
        System.out.println("T end " + (System.currentTimeMillis() - t0));
    }

    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }
}
