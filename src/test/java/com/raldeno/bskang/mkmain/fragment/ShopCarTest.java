/*
 * Checks the shopping cart tab. Two cart rows for u001 are placed on the server, then the test
 * signs in and opens the cart. It checks the row contents, the total as items are selected, count
 * edits with a lower bound of 1, and a confirmed delete that reaches the server. It checks that
 * settling passes the selected items to MkOrderConfirmActivity, and that a NEW_CART broadcast
 * reloads the list.
 */
package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MarketBuyBean;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mkmain.actiity.MkOrderConfirmActivity;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShopCarTest extends MallTestBase {
    /**
     * Set once the cart tab is shown; row() reads from it.
     */
    private ListView list;

    private void put(String goodsId, String spec, int count) {
        // Builds a cart entry in fastjson's lenient syntax (unquoted keys, single quotes) with a
        // fresh id. goodsId and spec are inserted as they are, so they must not contain a quote.
        server.state.list("u001", "cart").add(JSON.parseObject("{cartId:'" + server.state.newId()
                + "',shopId:'s1',goodsId:'" + goodsId + "',spec:'" + spec + "',count:" + count + "}"));
    }

    /** The shown row of the cart item at position i. */
    private View row(int i) throws Exception {
        // Settling first lets a change just made be laid out before the row is read.
        settle();
        // getChildAt indexes the views on screen, so this holds only while every cart row is
        // visible.
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void selectCountDeleteSettle() throws Exception {
        put("g1", "普通话", 2);
        put("g2", "英语", 1);
        signIn();
        MkTabMainActivity tabs = Robolectric.buildActivity(MkTabMainActivity.class).setup().get();
        tabs.findViewById(R.id.linShopCar).performClick();
        settle();
        list = ((PullToRefreshListView) tabs.findViewById(R.id.ptfShop)).getRefreshableView();
        // Subtracting header and footer views leaves the two cart items.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View bar = tabs.findViewById(R.id.linMoney);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("浑厚男声配音", text(row(0), R.id.vName));
        assertEquals("×2", text(row(0), R.id.vCount));

        // 勾选一项，合计随之；全选
        row(0).findViewById(R.id.cbGoods).performClick();
        // Row 0 is g1 ×2 at ￥40.00, so ￥20.00 each. Selecting all adds g2 ×1, giving ￥70.00, so g2
        // costs ￥30.00.
        assertEquals("￥40.00", text(bar, R.id.vTotal));
        bar.findViewById(R.id.cbGoods).performClick();
        assertEquals("￥70.00", text(bar, R.id.vTotal));

        // 编辑：加减数量
        TextView edit = (TextView) tabs.findViewById(R.id.btnTitleOther);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        row(1).findViewById(R.id.btnAdd).performClick();
        assertEquals("2", text(row(1), R.id.vCount));
        // g2 raised to 2 gives 40 + 60 = ￥100.00.
        assertEquals("￥100.00", text(bar, R.id.vTotal));
        row(1).findViewById(R.id.btnMinus).performClick();
        // The first minus takes g2 from 2 to 1. The second is refused with a toast, and the count
        // stays 1.
        row(1).findViewById(R.id.btnMinus).performClick();
        assertEquals("亲~不能再减了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(1), R.id.vCount));

        // 删除第二项
        row(1).findViewById(R.id.igDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // The wait is on the server's cart, so the delete must have been sent. The total falls
        // back to g1's ￥40.00.
        waitFor(() -> server.state.list("u001", "cart").size() == 1);
        assertEquals("￥40.00", text(bar, R.id.vTotal));

        // 结算：带着选中的项打开确认订单
        bar.findViewById(R.id.btnSettle).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MkOrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // The selected items arrive as a serialized list under "listData"; the cast is unchecked.
        ArrayList<MarketBuyBean> sent = (ArrayList<MarketBuyBean>) intent.getSerializableExtra("listData");
        assertEquals(1, sent.size());
        assertEquals("g1", sent.get(0).getGoodsId());
        assertEquals(2, sent.get(0).getQuantity());

        // 别处加入购物车后发来的 NEW_CART 广播刷新购物车
        put("g3", "普通话", 1);
        // g3 exists only on the server until this broadcast makes the cart reload. The list must
        // then hold g1 and g3.
        new MkBroadSend(tabs).SendBroad(MkBroadIntent.NEW_CART, null);
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("活泼童声配音", text(row(1), R.id.vName));
    }

}
