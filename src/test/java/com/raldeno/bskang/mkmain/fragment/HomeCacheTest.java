/*
 * Checks that the home page data the app stores in its local tables matches what the server sent.
 * The test starts the main tab activity against the inherited test server and waits until ad and
 * category rows reach their tables. It then requests HOME_INDEX again to get a reference answer.
 * `same` compares each section of that answer, field by field, with the rows its dball helper
 * reads back.
 */
package com.raldeno.bskang.mkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldeno.bskang.MallTestBase;
import com.raldeno.bskang.dball.MkHotGoodsHelper;
import com.raldeno.bskang.dball.MkMallAdHelper;
import com.raldeno.bskang.dball.MkMallCategoryHelper;
import com.raldeno.bskang.dball.MkMallGoodsHelper;
import com.raldeno.bskang.dball.MkSysNewsHelper;
import com.raldeno.bskang.dball.MkTurnableInfoHelper;
import com.raldeno.bskang.mkbean.MkFirstPageBean;
import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.network.HttpUtil;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** What the home page gets from HOME_INDEX is stored in the dball tables and read back unchanged. */
public class HomeCacheTest extends MallTestBase {

    /**
     * Columns checked for both the ordinary and the hot goods lists. `same` splits this
     * comma-separated string into field names.
     */
    private static final String GOODS = "goodsId,shopId,categoryId,tagId,name,marketPrice,price,postPrice,stock,"
            + "thumbnailUrl,description,status,salesCnt,reviewsCnt,remark,useScore,saleStatus,keyWord,storedFlag,shopTel";

    /** Each listed field the server sent reads back the same, numbers by value (a price 20.00 as 20). */
    private static void same(List<?> sent, List<?> stored, String fields) {
        // Sizes are checked first, so a missing or extra row fails here. The loop pairs rows by
        // position, so each table must return its rows in the order the server sent them.
        assertEquals(sent.size(), stored.size());
        for (int i = 0; i < sent.size(); i++) {
            // JSON.toJSON turns each bean into a JSONObject keyed by property name. This lets a
            // sent bean and a stored one be compared field by field even when their classes
            // differ.
            JSONObject a = (JSONObject) JSON.toJSON(sent.get(i)), b = (JSONObject) JSON.toJSON(stored.get(i));
            for (String f : fields.split(",")) {
                Object x = a.get(f), y = b.get(f);
                // A field absent from the sent data is not checked, so any default the table holds
                // there passes.
                if (x == null) continue;
                // BigDecimal.compareTo ignores scale, so 19.90 and 19.9 compare equal. Non-numbers
                // use Objects.equals, so a number stored as the string "20" would fail.
                boolean eq = x instanceof Number && y instanceof Number
                        ? new BigDecimal(x.toString()).compareTo(new BigDecimal(y.toString())) == 0 : Objects.equals(x, y);
                assertTrue(f + " of " + a + " read back as " + y, eq);
            }
        }
    }

    @Test
    public void everySectionOfTheHomePageIsReadBackAsSent() throws Exception {
        // The helpers below open their tables with this application context.
        final Context app = RuntimeEnvironment.getApplication();
        // A price in tenths is read back as sent, not as its binary expansion.
        server.state.goods("g1").put("price", new BigDecimal("19.90"));
        // setup() runs the activity to resumed, which starts the home page load. Ad and category
        // rows appearing in their tables show that the answer has been stored.
        Robolectric.buildActivity(MkTabMainActivity.class).setup();
        waitFor(() -> new MkMallAdHelper(app).getDbAll().size() > 0 && new MkMallCategoryHelper(app).getDbAll().size() > 0);
        // The comparison relies on the server answering this second page-0 request exactly as it
        // answered the activity's request.
        String answer = HttpUtil.sendPOSTForString(ServerUrlEnum.HOME_INDEX.getMethod(),
                Collections.singletonMap("page", "0"), "UTF-8");
        // The "info" member, parsed as MkFirstPageBean, is the reference for every section below.
        MkFirstPageBean sent = JsonUtility.fromBean(answer, "info", MkFirstPageBean.class);

        same(sent.getAdList(), new MkMallAdHelper(app).getDbAll(), "adId,name,imgurl,linkType,linkId,status,modifyTime,seq,areaId");
        same(sent.getCategory(), new MkMallCategoryHelper(app).getDbAll(), "categoryId,name,parentid,charindex,level,orderby,imgurl,linkUrl,type");
        same(sent.getNewsList(), new MkSysNewsHelper(app).getDbAll(), "newsId,title,logoUrl,content,fAddtime");
        // The turntable info is a single object, so it is wrapped in a one-element list; the table
        // must then hold exactly one row.
        same(Collections.singletonList(sent.getTurnableInfo()), new MkTurnableInfoHelper(app).getDbAll(), "turnplate_image,turnplate_url");
        same(sent.getGoodsList(), new MkMallGoodsHelper(app).getDbAll(), GOODS);
        same(sent.getHotGoodsList(), new MkHotGoodsHelper(app).getDbAll(), GOODS);
    }
}
