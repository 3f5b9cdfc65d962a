// Stand-in for the mall's HTTP server behind ServerUrlEnum: the "mine" lists: balance and its records,
// goods collection, followed customer-service staff.
package mallstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 余额和余额记录、商品收藏、关注的客服。
 * 每个用户的列表（MallState.list）：money（SysUserScore 的字段，ShopRoutes 付款和充值时加），
 * collect {goodsStoreId, goodsId}，follow（客服 ucode，NoticeRoutes 关注时加）。
 */
public class MineRoutes {

    static void register(MallServer s) {
        final MallState st = s.state;

        // 余额和余额记录（新的在前，分页）：{balance, listItems}
        s.route("/money/selUserMoney.do", req -> {
            JSONObject u = req.user();
            JSONObject info = Req.items(req.page(st.list(u.getString("ucode"), "money")));
            info.put("balance", ShopRoutes.money(u.getBigDecimal("balance")).toPlainString());
            return info;
        });

        // 收藏商品（goodsId）；已收藏时答“您已收藏此宝贝”
        s.route("/store/saveGoodsStore.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "collect");
            JSONObject g = st.goods(req.param("goodsId"));
            if (g == null) throw new Refused("商品不存在");
            if (MallState.find(all, "goodsId", g.getString("goodsId")) != null) throw new Refused("您已收藏此宝贝");
            JSONObject c = new JSONObject();
            c.put("goodsStoreId", st.newId());
            c.put("goodsId", g.getString("goodsId"));
            all.add(0, c);
            return "";
        });
        // 取消收藏（商品详情页发来的 ids 是商品 id）
        s.route("/store/delGoodsStore.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "collect");
            JSONObject c = MallState.find(all, "goodsId", req.param("ids"));
            if (c == null) throw new Refused("您还没有收藏此宝贝");
            all.remove(c);
            return "";
        });
        // 收藏列表（MallGoodsStore），新的在前，分页
        s.route("/store/listGoodsStore.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "collect");
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.size(); i++) {
                JSONObject c = all.getJSONObject(i);
                JSONObject g = st.goods(c.getString("goodsId"));
                JSONObject o = new JSONObject();
                o.put("goodsStoreId", c.getString("goodsStoreId"));
                o.put("goodsId", g.getString("goodsId"));
                o.put("goodsName", g.getString("name"));
                o.put("goodsImg", g.getString("thumbnailUrl"));
                o.put("goodsPrice", ShopRoutes.money(g.getBigDecimal("price")));
                out.add(o);
            }
            return Req.items(req.page(out));
        });
        // 批量删除收藏（ids：收藏 id，逗号分隔）
        s.route("/store/batchDelGoodsStore.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "collect");
            String ids = req.need("ids", "请选择要删除的宝贝");
            JSONArray gone = new JSONArray();
            for (String id : ids.split(",")) {
                JSONObject c = MallState.find(all, "goodsStoreId", id.trim());
                if (c == null) throw new Refused("收藏不存在");
                gone.add(c);
            }
            all.removeAll(gone);
            return "";
        });

        // 关注的客服（KeFuBean：ucode、nick_name、avatar、score），按关注先后，分页
        s.route("/client/attentionList.do", req -> {
            JSONArray follows = st.follows(req.user().getString("ucode"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < follows.size(); i++) {
                JSONObject k = st.kefu(follows.getString(i));
                if (k == null) continue;
                JSONObject o = new JSONObject();
                o.put("ucode", k.getString("ucode"));
                o.put("nick_name", k.getString("nickName"));
                o.put("avatar", k.getString("avatar"));
                o.put("score", k.getBigDecimal("score"));
                out.add(o);
            }
            return req.page(out);
        });
        // 取消关注（friendId：客服 ucode，逗号分隔）
        s.route("/client/cancelService.do", req -> {
            JSONArray follows = st.follows(req.user().getString("ucode"));
            String ids = req.need("friendId", "请选择要取消关注的客服");
            JSONArray gone = new JSONArray();
            for (String id : ids.split(",")) {
                if (!follows.contains(id.trim())) throw new Refused("您没有关注该客服");
                gone.add(id.trim());
            }
            follows.removeAll(gone);
            return "";
        });
    }
}
