/*
 * Robolectric tests for the order confirmation screen. confirm() opens it the way the cart does,
 * with one cart line of two g1 units and shop s1 as extras. The first test checks that no address,
 * or an address whose receiver name is empty, blocks the submit. It then picks the second address
 * through the address list and uses points, and checks the saved order and its effects on stock,
 * points and the cart. The second test holds the server's prepare answer back behind a latch. It
 * checks that a submit made before that answer is refused and that no order is created even after
 * the answer arrives.
 */
package com.raldeno.bskang.mkmain.actiity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkbean.MallGoods;
import com.raldeno.bskang.mkbean.MallReceiver;
import com.raldeno.bskang.mkbean.MarketBuyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OrderConfirmTest extends MallTestBase {

    /** Opens the confirmation as the cart's 结算 does, for two of g1 普通话 from cart item cartId. */
    private MkOrderConfirmActivity confirm(String cartId) {
        // Two units at 20.00 with 29 points usable per unit, which the screen shows as 58 points
        // in total.
        MarketBuyBean b = new MarketBuyBean();
        b.setGoodsId("g1");
        b.setName("浑厚男声配音");
        b.setSpec("普通话");
        b.setPrice(new BigDecimal("20.00"));
        b.setQuantity(2);
        b.setUse_score(29);
        b.setPostPrice(new BigDecimal("0.00"));
        b.setCartid(cartId);
        ArrayList<MarketBuyBean> list = new ArrayList<>();
        list.add(b);
        MallGoods goods = new MallGoods();
        goods.setShopId("s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MkOrderConfirmActivity.class);
        intent.putExtra("listData", list);
        intent.putExtra("mallGet", goods);
        return Robolectric.buildActivity(MkOrderConfirmActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmPickAddressAndSubmit() throws Exception {
        JSONArray addresses = server.state.list("u001", "address");
        JSONObject seeded = addresses.getJSONObject(0);
        addresses.clear();
        // Cart item c1 matches the bean's cartId, so a successful order can remove it from u001's
        // cart.
        server.state.list("u001", "cart").add(JSON.parseObject("{cartId:'c1',shopId:'s1',goodsId:'g1',spec:'普通话',count:2}"));
        signIn();

        // 没有地址时不能提交
        final MkOrderConfirmActivity none = confirm("c1");
        waitFor(() -> none.findViewById(R.id.vPhone).getVisibility() == View.VISIBLE);
        // With no address, vPhone holds the pick-an-address prompt and submitting is refused with
        // a toast before any request.
        assertEquals("请选择一个地址", text(none, R.id.vPhone));
        none.findViewById(R.id.btnSure).performClick();
        assertEquals("请完善邮件地址信息", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.list("u001", "order").isEmpty());
        // 收件人姓名为空的地址也算没有地址
        addresses.add(JSON.parseObject("{receiverId:'r3',name:'',phone:'13900000002',address:'x@example.com',isDefault:1}"));
        final MkOrderConfirmActivity blank = confirm("c1");
        settle();
        assertEquals("请选择一个地址", text(blank, R.id.vPhone));
        blank.findViewById(R.id.btnSure).performClick();
        settle();
        assertTrue(server.state.list("u001", "order").isEmpty());
        addresses.clear();

        // 默认地址、积分抵扣，换一个地址后提交
        addresses.add(seeded);
        // The second address is a copy of the seeded one with new id, receiver and region fields,
        // and it is not the default.
        JSONObject other = (JSONObject) seeded.clone();
        other.putAll(JSON.parseObject("{receiverId:'r2',name:'小红',phone:'13900000001',provinceName:'北京市',"
                + "cityName:'北京市',districtName:'东城区',address:'hong@example.com',isDefault:0}"));
        addresses.add(other);
        final MkOrderConfirmActivity a = confirm("c1");
        waitFor(() -> text(a, R.id.vName).length() > 0);
        // The default address is shown as name and phone joined by two spaces.
        assertEquals("小明  13800000000", text(a, R.id.vName));
        assertEquals("共2件商品", text(a, R.id.vAll));
        // 2 units times 20.00 with zero postage gives ￥40.00.
        assertEquals("￥40.00", text(a, R.id.vTotal));
        // 29 points times 2 units gives 58 points, worth 0.58 yuan.
        assertEquals("可用58积分抵用0.58元", text(a, R.id.vCash));

        a.findViewById(R.id.linAddress).performClick();
        Intent pickIntent = shadowOf(a).getNextStartedActivity();
        MkAddressListActivity pick = Robolectric.buildActivity(MkAddressListActivity.class, pickIntent).setup().get();
        final ListView list = ((PullToRefreshListView) pick.findViewById(R.id.ptfAddress)).getRefreshableView();
        settle();
        // Skipping the header views, child 1 is the second address, the one for 小红.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        assertEquals("小红", ((TextView) row.findViewById(R.id.vName)).getText().toString());
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(pick.isFinishing());
        // The picker's result is passed back by hand, since Robolectric does not deliver it
        // between the two activities.
        shadowOf(a).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("小红  13900000001", text(a, R.id.vName));
        // The address line is province, city and district joined without separators, followed by
        // the address field.
        assertEquals("北京市北京市东城区hong@example.com", text(a, R.id.vAddress));

        a.findViewById(R.id.cbCash).performClick();
        // Checking the points box takes 0.58 off 40.00, giving ￥39.42.
        assertEquals("￥39.42", text(a, R.id.vTotal));
        a.findViewById(R.id.btnSure).performClick();
        waitFor(() -> a.isFinishing());
        next(MkPayChoiceActivity.class);

        JSONObject order = server.state.list("u001", "order").getJSONObject(0);
        assertEquals("小红", order.getString("name"));
        assertEquals("北京市北京市东城区hong@example.com", order.getString("address"));
        assertEquals(new BigDecimal("39.42"), order.getBigDecimal("totalAmount"));
        // The two ordered units are taken from g1's 普通话 stock, which then reads 98.
        assertEquals(98, server.state.stock("g1", "普通话").getIntValue("stock"));
        // The user's score after the order is 62, and cart item c1 is removed.
        assertEquals(62, server.state.user("u001").getIntValue("score"));
        assertTrue(server.state.list("u001", "cart").isEmpty());
    }

    @Test
    public void submitBeforePrepareAnswers() throws Exception {
        signIn();
        CountDownLatch answer = new CountDownLatch(1);
        // The prepare call blocks on the server side for up to 10 seconds, until the test counts
        // the latch down, and then answers with an empty object.
        server.route("/order/prepareOrder.do", req -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new JSONObject();
        });
        MkOrderConfirmActivity a = confirm("c1");
        // 地址先于预备订单的答复选好
        a.findViewById(R.id.linAddress).performClick();
        // The address is delivered as the picker's result before the prepare answer arrives, so
        // only the order data is still missing.
        Intent picked = new Intent().putExtra("addressGet",
                JSON.toJavaObject(server.state.list("u001", "address").getJSONObject(0), MallReceiver.class));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        a.findViewById(R.id.btnSure).performClick();
        // The submit is refused while the prepare answer is outstanding.
        assertEquals("订单信息加载中，请稍候", ShadowToast.getTextOfLatestToast());
        answer.countDown();
        // Even after the answer arrives, no order was created, because the refused submit was not
        // repeated.
        settle();
        assertTrue(server.state.list("u001", "order").isEmpty());
    }
}
