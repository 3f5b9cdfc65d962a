// Stand-in for the mall's HTTP server behind ServerUrlEnum: cart, orders, reviews, receiver addresses,
// districts and payment (balance, WeChat/Alipay/UnionPay pre-orders and the channels' paid notices, recharge).
package mallstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * 购物车、订单、评价、收货地址、省市区、支付和充值。
 * 每个用户的列表（MallState.list）：cart {cartId, shopId, goodsId, spec, count}，order（MallOrder 的字段），
 * address（MallReceiver 的字段），recharge {rechargeId, money, payType, status}，money（SysUserScore 的字段）。
 * 订单状态（MkOrderStateEnum）：0 待付款 -> 付款后 1 待发货，服务器随即发货 -> 2 已发货 -> 确认 3 已完成；0 -> 取消 4。
 */
public class ShopRoutes {
    /** 多少积分抵一元（OrderConfirmPrepareBean.scoreChange） */
    static final int SCORE_CHANGE = 100;
    /** 订单的付款方式（app 下单时总是发 1） */
    static final int PAY_ONLINE = 1;
    /** 订单编号的序号 */
    private static final java.util.concurrent.atomic.AtomicInteger ORDER_SEQ = new java.util.concurrent.atomic.AtomicInteger();

    static void register(MallServer s) {
        final MallState st = s.state;

        // ---------------- 购物车 ----------------
        // 加入购物车：同一商品同一规格已在车里时加数量，总数不超过库存
        s.route("/shopcart/addGoods.do", req -> {
            String userId = req.user().getString("ucode");
            JSONObject stock = st.stock(req.param("goodsId"), req.param("spec"));
            if (stock == null) throw new Refused("请选择商品规格");
            int count = req.intParam("count", 0);
            if (count <= 0) throw new Refused("请选择购买数量");
            JSONArray cart = st.list(userId, "cart");
            JSONObject item = null;
            for (int i = 0; i < cart.size(); i++) {
                JSONObject c = cart.getJSONObject(i);
                if (c.getString("goodsId").equals(stock.getString("goodsId")) && c.getString("spec").equals(stock.getString("spec"))) {
                    item = c;
                }
            }
            int total = count + (item == null ? 0 : item.getIntValue("count"));
            if (total > stock.getIntValue("stock")) throw new Refused("库存不足");
            if (item == null) {
                item = new JSONObject();
                item.put("cartId", st.newId());
                item.put("shopId", stock.getString("shopId"));
                item.put("goodsId", stock.getString("goodsId"));
                item.put("spec", stock.getString("spec"));
                cart.add(0, item);
            }
            item.put("count", total);
            return "";
        });
        // 购物车列表：按店铺分组 [{shopId, shopName, goodsList: [MallCart]}]，价格和状态取商品当前的
        s.route("/shopcart/listCart.do", req -> {
            JSONArray cart = st.list(req.user().getString("ucode"), "cart");
            JSONArray shops = new JSONArray();
            for (int i = 0; i < cart.size(); i++) {
                JSONObject c = cart.getJSONObject(i);
                JSONObject shop = MallState.find(shops, "shopId", c.getString("shopId"));
                if (shop == null) {
                    shop = new JSONObject();
                    shop.put("shopId", c.getString("shopId"));
                    JSONObject sh = st.shop(c.getString("shopId"));
                    shop.put("shopName", sh == null ? "" : sh.getString("name"));
                    shop.put("goodsList", new JSONArray());
                    shops.add(shop);
                }
                shop.getJSONArray("goodsList").add(cartItem(st, c));
            }
            return shops;
        });
        // 删除购物车里的一项（cartId）
        s.route("/shopcart/deleteGoods.do", req -> {
            JSONArray cart = st.list(req.user().getString("ucode"), "cart");
            JSONObject c = MallState.find(cart, "cartId", req.param("cartId"));
            if (c == null) throw new Refused("购物车里没有这件商品");
            cart.remove(c);
            return "";
        });

        // ---------------- 订单 ----------------
        // 确认订单前：店铺、默认地址、用户积分和积分抵扣比例（app 只发 clientId 和 shopId）
        s.route("/order/prepareOrder.do", req -> {
            JSONObject u = req.userOrNull();
            if (u == null) throw new Refused("请先登录");
            JSONObject shop = st.shop(req.param("shopId"));
            if (shop == null) throw new Refused("店铺不存在");
            JSONObject info = new JSONObject();
            info.put("shop", shop);
            info.put("defaultReceiver", MallState.find(st.list(u.getString("ucode"), "address"), "isDefault", "1"));
            info.put("clientScore", u.getIntValue("score"));
            info.put("scoreChange", SCORE_CHANGE);
            return info;
        });
        // 提交订单：按 goodsList（RequestGoods 的 JSON）建一张待付款订单，扣库存和所用积分，
        // 买下的项离开购物车；info 为订单号
        s.route("/order/addOrder.do", req -> {
            JSONObject u = req.user();
            String userId = u.getString("ucode");
            req.need("address", "请完善邮件地址信息");
            JSONObject shop = st.shop(req.param("shopId"));
            if (shop == null) throw new Refused("店铺不存在");
            JSONArray wanted = req.param("goodsList") == null ? new JSONArray() : JSON.parseArray(req.param("goodsList"));
            if (wanted.isEmpty()) throw new Refused("请至少选择一种商品");
            int useScore = req.intParam("useScore", 0);
            if (useScore > u.getIntValue("score")) throw new Refused("积分不足");
            // 先全部检查，再扣库存
            JSONArray items = new JSONArray();
            int quantity = 0;
            for (int i = 0; i < wanted.size(); i++) {
                JSONObject w = wanted.getJSONObject(i);
                JSONObject g = st.goods(w.getString("goodsId"));
                JSONObject stock = st.stock(w.getString("goodsId"), w.getString("spec"));
                if (g == null || stock == null || g.getIntValue("status") != 1) throw new Refused("订单存在失效的宝贝");
                int n = w.getIntValue("quantity");
                if (n <= 0) throw new Refused("请选择购买数量");
                if (n > stock.getIntValue("stock")) throw new Refused(g.getString("name") + "（" + stock.getString("spec") + "）库存不足");
                JSONObject item = new JSONObject();
                item.put("goodsId", g.getString("goodsId"));
                item.put("goodsName", g.getString("name"));
                item.put("thumbnailUrl", g.getString("thumbnailUrl"));
                item.put("spec", stock.getString("spec"));
                item.put("price", money(stock.getBigDecimal("price")));
                item.put("quantity", n);
                items.add(item);
                quantity += n;
            }
            JSONArray cart = st.list(userId, "cart");
            for (int i = 0; i < wanted.size(); i++) {
                JSONObject w = wanted.getJSONObject(i);
                takeStock(st, w.getString("goodsId"), w.getString("spec"), w.getIntValue("quantity"));
                JSONObject c = MallState.find(cart, "cartId", w.getString("cartId"));
                if (c != null) cart.remove(c);
            }
            JSONObject o = new JSONObject();
            o.put("orderId", st.newId());
            o.put("orderSn", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                    + String.format("%04d", ORDER_SEQ.incrementAndGet() % 10000));
            o.put("shopId", shop.getString("shopId"));
            o.put("shopName", shop.getString("name"));
            o.put("shopTel", shop.getString("shopTel"));
            o.put("name", req.param("name"));
            o.put("phone", req.param("phone"));
            o.put("address", req.param("address"));
            o.put("memo", req.param("memo"));
            o.put("reviewStatus", 0);
            o.put("refundStatus", 0);
            o.put("paymentType", PAY_ONLINE);
            o.put("paymentTypeName", "在线支付");
            o.put("productTotalQuantity", quantity);
            o.put("totalAmount", money(decimal(req.param("totalFee"))));
            o.put("postFee", money(decimal(req.param("postFee"))));
            o.put("useScore", useScore);
            o.put("formattedAddTime", MallState.now());
            o.put("goodsList", items);
            setStatus(o, 0);
            st.list(userId, "order").add(0, o);
            if (useScore > 0) st.score(userId, useScore, 1, "订单" + o.getString("orderSn") + "积分抵扣");
            st.notice(userId, "2", "您的订单" + o.getString("orderSn") + "已提交，请尽快付款。");
            return o.getString("orderId");
        });
        // 订单列表，新的在前；按 orderStatus、reviewStatus、refundStatus 中发来的筛选，分页
        s.route("/order/listOrder.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "order");
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.size(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (matches(req, o, "orderStatus") && matches(req, o, "reviewStatus") && matches(req, o, "refundStatus")) {
                    out.add(o);
                }
            }
            JSONObject info = Req.items(req.page(out));
            info.put("page", req.intParam("page", 0));
            info.put("pageSize", req.intParam("pageSize", Req.PAGE_SIZE));
            return info;
        });
        // 订单详情（app 只发 orderId 和 token）
        s.route("/order/getDetail.do", req -> order(req));
        // 取消订单：只有待付款的可以；退回库存和所用积分
        s.route("/order/cancelOrder.do", req -> {
            JSONObject o = order(req);
            if (o.getIntValue("orderStatus") != 0) throw new Refused("只有待付款的订单可以取消");
            String userId = req.user().getString("ucode");
            JSONArray items = o.getJSONArray("goodsList");
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                takeStock(st, it.getString("goodsId"), it.getString("spec"), -it.getIntValue("quantity"));
            }
            if (o.getIntValue("useScore") > 0) {
                st.score(userId, o.getIntValue("useScore"), 0, "订单" + o.getString("orderSn") + "取消，退回积分");
            }
            setStatus(o, 4);
            st.notice(userId, "2", "您的订单" + o.getString("orderSn") + "已取消。");
            return "";
        });
        // 确认收货（配音）：只有已发货的可以
        s.route("/order/confirmOrder.do", req -> {
            JSONObject o = order(req);
            if (o.getIntValue("orderStatus") != 2) throw new Refused("订单还没有发货");
            o.put("formattedEndTime", MallState.now());
            setStatus(o, 3);
            st.notice(req.user().getString("ucode"), "2", "您的订单" + o.getString("orderSn") + "已确认，欢迎评价。");
            return "";
        });
        // 删除订单：只有已完成、已取消或退款的可以
        s.route("/order/deleteOrder.do", req -> {
            JSONObject o = order(req);
            int state = o.getIntValue("orderStatus");
            if (state != 3 && state != 4 && state != 5) throw new Refused("进行中的订单不能删除");
            st.list(req.user().getString("ucode"), "order").remove(o);
            return "";
        });
        // 评价订单：reviewList 为 MallOrderItem 的 JSON（goodsId、spec、score、content），
        // 每项成为该商品的一条评价（CatalogRoutes 的评价列表读 state.reviews），订单标为已评价
        s.route("/order/saveOrderReview.do", req -> {
            JSONObject u = req.user();
            JSONObject o = order(req);
            if (o.getIntValue("orderStatus") != 3) throw new Refused("订单完成后才能评价");
            if (o.getIntValue("reviewStatus") == 1) throw new Refused("订单已经评价过了");
            JSONArray list = req.param("reviewList") == null ? new JSONArray() : JSON.parseArray(req.param("reviewList"));
            if (list.isEmpty()) throw new Refused("请输入评价");
            for (int i = 0; i < list.size(); i++) {
                JSONObject it = list.getJSONObject(i);
                int score = it.getIntValue("score");
                if (score < 1 || score > 5) throw new Refused("请选择星级");
                String content = it.getString("content");
                if (content == null || content.trim().length() == 0) throw new Refused("请输入评价");
            }
            String now = MallState.now();
            for (int i = 0; i < list.size(); i++) {
                JSONObject it = list.getJSONObject(i);
                JSONObject r = new JSONObject();
                r.put("goodsId", it.getString("goodsId"));
                r.put("clientName", u.getString("nickName"));
                r.put("clientAvatar", u.getString("avatar"));
                r.put("score", it.getIntValue("score"));
                r.put("spec", it.getString("spec"));
                r.put("content", it.getString("content").trim());
                r.put("formattedAddTime", now);
                st.reviews.add(r);
            }
            o.put("reviewStatus", 1);
            o.put("logisticScore", req.intParam("logisticScore", 0));
            o.put("logisticContent", req.param("logisticContent"));
            return "";
        });

        // ---------------- 收货地址 ----------------
        s.route("/receiver/listReceiver.do", req -> st.list(req.user().getString("ucode"), "address"));
        // 设为默认地址（receiveId）
        s.route("/receiver/setDefaultAddr.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "address");
            JSONObject r = MallState.find(all, "receiverId", req.param("receiveId"));
            if (r == null) throw new Refused("地址不存在");
            for (int i = 0; i < all.size(); i++) all.getJSONObject(i).put("isDefault", 0);
            r.put("isDefault", 1);
            return "";
        });
        // 删除地址（ids，逗号分隔）；删了默认地址时剩下的第一条成为默认
        s.route("/receiver/deleteReceiver.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "address");
            String ids = req.need("ids", "请选择要删除的地址");
            JSONArray gone = new JSONArray();
            for (String id : ids.split(",")) {
                JSONObject r = MallState.find(all, "receiverId", id.trim());
                if (r == null) throw new Refused("地址不存在");
                gone.add(r);
            }
            all.removeAll(gone);
            if (!all.isEmpty() && MallState.find(all, "isDefault", "1") == null) {
                all.getJSONObject(0).put("isDefault", 1);
            }
            return "";
        });
        // 新增（不带 id）或修改（带 id）地址；省市区名按 id 从 districts 里找；
        // 没填详细地址时以省市区加邮箱为详细地址
        s.route("/receiver/saveReceiver.do", req -> {
            JSONArray all = st.list(req.user().getString("ucode"), "address");
            String name = req.need("name", "姓名不能为空");
            String phone = req.need("phone", "联系电话不能为空");
            String address = req.need("address", "邮箱不可为空");
            JSONObject r;
            if (req.param("id") != null && req.param("id").length() > 0) {
                r = MallState.find(all, "receiverId", req.param("id"));
                if (r == null) throw new Refused("地址不存在");
            } else {
                r = new JSONObject();
                r.put("receiverId", st.newId());
                all.add(r);
            }
            r.put("name", name);
            r.put("phone", phone);
            r.put("address", address);
            StringBuilder area = new StringBuilder();
            for (String level : new String[]{"province", "city", "district"}) {
                String id = req.param(level + "Id");
                JSONObject d = MallState.find(st.districts, "id", id);
                r.put(level + "Id", id);
                r.put(level + "Name", d == null ? "" : d.getString("name"));
                area.append(d == null ? "" : d.getString("name"));
            }
            String detail = req.param("detailAddress");
            r.put("detailAddress", detail == null || detail.length() == 0 ? area.append(address).toString() : detail);
            if (req.intParam("isDefault", 0) == 1) {
                for (int i = 0; i < all.size(); i++) all.getJSONObject(i).put("isDefault", 0);
                r.put("isDefault", 1);
            } else {
                r.put("isDefault", 0);
            }
            return "";
        });
        // 省市区：parentId 的下一级（"0" 为省）
        s.route("/district/listSubDistrict.do", req -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < st.districts.size(); i++) {
                JSONObject d = st.districts.getJSONObject(i);
                if (d.getString("parentId").equals(req.param("parentId"))) out.add(d);
            }
            return out;
        });

        // ---------------- 支付 ----------------
        // 余额支付：从余额扣订单金额，订单付款（随即发货），记一条余额记录
        s.route("/pay/balancePay.do", req -> {
            JSONObject u = req.user();
            JSONObject o = order(req);
            if (o.getIntValue("orderStatus") != 0) throw new Refused("订单已支付或已取消");
            BigDecimal amount = o.getBigDecimal("totalAmount");
            BigDecimal balance = money(u.getBigDecimal("balance"));
            if (balance.compareTo(amount) < 0) throw new Refused("余额不足");
            u.put("balance", balance.subtract(amount));
            moneyRecord(st, u.getString("ucode"), amount, 1, 2, "订单" + o.getString("orderSn") + "余额支付");
            paid(st, u.getString("ucode"), o, "余额支付");
            return "";
        });
        // 微信预支付：ucode 为订单号；answers WxPay（appid、partnerid、prepayid、noncestr、timestamp、package、sign）
        s.route("/pay/getPreOrderKey.do", req -> {
            JSONObject o = unpaidOrder(st, req.param("ucode"));
            return wxPayInfo(st, o.getString("orderId"));
        });
        // 银联支付流水号：orderId 为订单号；answers {"tn": ...}
        s.route("/pay/getBuyPayInfo.do", req -> {
            String id = req.param("orderId") != null ? req.param("orderId") : req.param("ucode");
            JSONObject o = unpaidOrder(st, id);
            JSONObject info = new JSONObject();
            info.put("tn", tn(o.getString("orderId")));
            return info;
        });
        // 充值：money、payType（MkOnlinePayEnum：0 支付宝，1 微信，2 银联）；建一张待付的充值单，
        // 回该渠道的支付信息（支付宝 payinfo，微信 appid…，银联 tn），渠道通知付款后余额增加
        s.route("/pay/getRechargePayInfo.do", req -> {
            JSONObject u = req.user();
            BigDecimal amount = decimal(req.param("money"));
            if (amount.signum() <= 0) throw new Refused("请输入正确的充值金额");
            int payType = req.intParam("payType", -1);
            if (payType == 3) throw new Refused("余额不能用于充值");
            if (payType < 0 || payType > 2) throw new Refused("请选择充值方式");
            JSONObject r = new JSONObject();
            r.put("rechargeId", st.newId());
            r.put("money", money(amount));
            r.put("payType", payType);
            r.put("status", 0);
            r.put("formattedAddTime", MallState.now());
            st.list(u.getString("ucode"), "recharge").add(0, r);
            String id = r.getString("rechargeId");
            if (payType == 1) return wxPayInfo(st, id);
            JSONObject info = new JSONObject();
            if (payType == 0) {
                // The sign in this string is a random hex string, not an RSA signature over the
                // order string, which is what Alipay's mobile payment string with sign_type RSA
                // carries.
                info.put("payinfo", "partner=\"2088000000000000\"&out_trade_no=\"" + id + "\"&subject=\"充值\"&body=\"充值付款\""
                        + "&total_fee=\"" + money(amount).toPlainString() + "\"&notify_url=\"" + st.base + "/pay/alipay_notify.do\""
                        + "&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&sign=\"" + nonce() + "\"&sign_type=\"RSA\"");
            } else {
                info.put("tn", tn(id));
            }
            return info;
        });
    }

    /**
     * 支付渠道（支付宝、微信、银联）的服务器通知商城某笔交易已付款：tradeNo 为订单号（付订单，随即发货）
     * 或充值单号（余额增加，记一条充值记录）。测试在让渠道替身答“已付”时也用它扮演渠道的通知。
     * 交易不存在或已付时拒绝。
     */
    public static void channelPaid(MallState st, String tradeNo, String channel) throws Refused {
        for (int i = 0; i < st.users.size(); i++) {
            String userId = st.users.getJSONObject(i).getString("ucode");
            JSONObject o = MallState.find(st.list(userId, "order"), "orderId", tradeNo);
            if (o != null) {
                if (o.getIntValue("orderStatus") != 0) throw new Refused("订单已支付或已取消");
                paid(st, userId, o, channel);
                return;
            }
            JSONObject r = MallState.find(st.list(userId, "recharge"), "rechargeId", tradeNo);
            if (r != null) {
                if (r.getIntValue("status") != 0) throw new Refused("充值单已支付");
                r.put("status", 1);
                JSONObject u = st.users.getJSONObject(i);
                u.put("balance", money(u.getBigDecimal("balance")).add(r.getBigDecimal("money")));
                moneyRecord(st, userId, r.getBigDecimal("money"), 0, 1, channel + "充值");
                st.notice(userId, "1", "您已成功充值" + r.getBigDecimal("money").toPlainString() + "元。");
                return;
            }
        }
        throw new Refused("交易不存在");
    }

    /** 订单付款：待发货，随后商家（服务器）发货 */
    private static void paid(MallState st, String userId, JSONObject o, String channel) {
        o.put("formattedPaymentTime", MallState.now());
        o.put("paymentTypeName", channel);
        setStatus(o, 1);
        st.notice(userId, "2", "您的订单" + o.getString("orderSn") + "已付款，商家正在发货。");
        // 商家发货：交付方式为邮件（地址栏填的是邮箱），生成运单编号
        o.put("postType", "电子邮件");
        o.put("postSn", "BS" + o.getString("orderSn"));
        o.put("dubEndTime", MallState.now());
        setStatus(o, 2);
        st.notice(userId, "2", "您的订单" + o.getString("orderSn") + "已发货，请注意查收。");
    }

    private static void setStatus(JSONObject o, int state) {
        String[] names = {"待付款", "待发货", "已发货", "已完成", "已取消", "退款"};
        o.put("orderStatus", state);
        o.put("orderStatusName", names[state]);
    }

    /** 已登录用户的订单（orderId），没有时拒绝 */
    private static JSONObject order(Req req) throws Refused {
        JSONObject o = MallState.find(req.state.list(req.user().getString("ucode"), "order"), "orderId", req.param("orderId"));
        if (o == null) throw new Refused("订单不存在");
        return o;
    }

    /** 任何用户的待付款订单（支付渠道的接口只带订单号） */
    private static JSONObject unpaidOrder(MallState st, String orderId) throws Refused {
        for (int i = 0; i < st.users.size(); i++) {
            JSONObject o = MallState.find(st.list(st.users.getJSONObject(i).getString("ucode"), "order"), "orderId", orderId);
            if (o != null) {
                if (o.getIntValue("orderStatus") != 0) throw new Refused("订单已支付或已取消");
                return o;
            }
        }
        throw new Refused("订单不存在");
    }

    /** 请求带了 key 时，订单的这个字段要等于它 */
    private static boolean matches(Req req, JSONObject o, String key) {
        String v = req.param(key);
        return v == null || v.length() == 0 || v.equals(o.getString(key));
    }

    /** 购物车一项（MallCart）：商品当前的名称、图、价格、运费、可用积分；已下架或规格没有库存时 goodsStatus 0 */
    private static JSONObject cartItem(MallState st, JSONObject c) {
        JSONObject g = st.goods(c.getString("goodsId"));
        JSONObject stock = st.stock(c.getString("goodsId"), c.getString("spec"));
        JSONObject o = new JSONObject();
        o.put("cartId", c.getString("cartId"));
        o.put("shopId", c.getString("shopId"));
        o.put("goodsId", c.getString("goodsId"));
        o.put("goodsName", g.getString("name"));
        o.put("thumbnailUrl", g.getString("thumbnailUrl"));
        o.put("spec", c.getString("spec"));
        o.put("price", money(stock.getBigDecimal("price")));
        o.put("postPrice", money(g.getBigDecimal("postPrice")));
        o.put("count", c.getIntValue("count"));
        o.put("use_score", stock.getInteger("useScore"));
        o.put("goodsStatus", g.getIntValue("status") == 1 && stock.getIntValue("stock") > 0 ? 1 : 0);
        return o;
    }

    /** 扣（n 为负时退回）规格库存，销量随之变 */
    private static void takeStock(MallState st, String goodsId, String spec, int n) {
        JSONObject stock = st.stock(goodsId, spec);
        stock.put("stock", stock.getIntValue("stock") - n);
        JSONObject g = st.goods(goodsId);
        g.put("salesCnt", g.getIntValue("salesCnt") + n);
    }

    /** 余额记录（SysUserScore）：flag 0 收入 1 支出；type 1 充值，2 消费 */
    static void moneyRecord(MallState st, String userId, BigDecimal coin, int flag, int type, String content) {
        JSONObject r = new JSONObject();
        r.put("coin", money(coin));
        r.put("flag", flag);
        r.put("type", type);
        r.put("content", content);
        r.put("formattedTime", MallState.now());
        st.list(userId, "money").add(0, r);
    }

    /**
     * The prepayid, noncestr and sign here are built only from the trade number and random UUIDs.
     * WeChat Pay's app payment parameters instead carry a prepay id issued by WeChat and a sign
     * computed over the other fields; neither is produced in this stub.
     */
    private static JSONObject wxPayInfo(MallState st, String tradeNo) {
        JSONObject info = new JSONObject();
        info.put("appid", "YOUR_WECHAT_APP_ID");
        info.put("partnerid", "1900000109");
        info.put("prepayid", "wx" + tradeNo);
        info.put("noncestr", nonce());
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("package", "Sign=WXPay");
        info.put("sign", nonce().toUpperCase());
        return info;
    }

    /**
     * The tn is made locally from the trade number's hash and the clock, whereas UnionPay's app
     * payment uses a transaction number issued by UnionPay's own server.
     */
    private static String tn(String tradeNo) {
        return String.valueOf(Math.abs((long) tradeNo.hashCode())) + System.currentTimeMillis() % 100000000L;
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static BigDecimal decimal(String s) {
        try {
            return s == null ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static BigDecimal money(BigDecimal m) {
        return (m == null ? BigDecimal.ZERO : m).setScale(2, RoundingMode.HALF_UP);
    }
}
