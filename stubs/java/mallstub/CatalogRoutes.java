// Stand-in for the mall's HTTP server behind ServerUrlEnum: home page, categories, goods, reviews,
// news, time-limited sale, activity and share paths.
package mallstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;

/** 首页、分类、商品、评价、新闻、限时抢购、活动、分享 */
public class CatalogRoutes {
    /** 首页热销商品条数 */
    private static final int HOT_COUNT = 4;
    /** 商品详情里带的评价条数 */
    private static final int DETAIL_REVIEWS = 2;

    static void register(final MallServer s) {
        final MallState st = s.state;

        // 首页：广告、分类、热销、第一页商品、头条、限时抢购图、大转盘
        s.route("/home/index.do", new Route() {
            public Object handle(Req req) {
                JSONObject info = new JSONObject();
                JSONArray ads = new JSONArray();
                for (int i = 0; i < st.ads.size(); i++) {
                    if (st.ads.getJSONObject(i).getIntValue("status") == 1) ads.add(st.ads.get(i));
                }
                sortBy(ads, "seq", false);
                info.put("adList", ads);
                JSONArray cats = new JSONArray();
                for (int i = 0; i < st.categories.size(); i++) {
                    if ("2".equals(st.categories.getJSONObject(i).getString("level"))) cats.add(st.categories.get(i));
                }
                info.put("category", cats);
                JSONArray hot = summaries(st, st.goods);
                sortBy(hot, "salesCnt", true);
                info.put("hotGoodsList", copy(hot.subList(0, Math.min(HOT_COUNT, hot.size()))));
                info.put("goodsList", req.page(summaries(st, st.goods)));
                JSONArray news = copy(st.news);
                sortBy(news, "fAddtime", true);
                info.put("newsList", news);
                info.put("timelimitInfo", st.data.getString("timelimitInfo"));
                info.put("turnableInfo", st.data.getJSONObject("turnableInfo"));
                return info;
            }
        });
        // 首页上拉加载更多商品
        s.route("/home/goodsList.do", new Route() {
            public Object handle(Req req) {
                return Req.items(req.page(summaries(st, st.goods)));
            }
        });
        // 分类：parentId 的下级分类（一级分类的 parentId 为 "0"）
        s.route("/home/category.do", new Route() {
            public Object handle(Req req) {
                JSONArray out = new JSONArray();
                String parentId = req.param("parentId");
                for (int i = 0; i < st.categories.size(); i++) {
                    JSONObject c = st.categories.getJSONObject(i);
                    if (c.getString("parentid").equals(parentId)) out.add(c);
                }
                sortBy(out, "orderby", false);
                return out;
            }
        });
        // 商品列表：按分类（含其下级分类）或名称关键字，sortCols 1 销量、2 价格从高到低、3 价格从低到高，分页
        s.route("/goods/goodsList.do", new Route() {
            public Object handle(Req req) {
                String categoryId = req.param("categoryId");
                String name = req.param("name");
                JSONArray found = new JSONArray();
                for (int i = 0; i < st.goods.size(); i++) {
                    JSONObject g = st.goods.getJSONObject(i);
                    if (categoryId != null && categoryId.length() > 0 && !categoryId.equals(g.getString("categoryId"))) {
                        JSONObject c = st.category(g.getString("categoryId"));
                        if (c == null || !categoryId.equals(c.getString("parentid"))) continue;
                    }
                    if (name != null && name.length() > 0 && !g.getString("name").contains(name)) continue;
                    found.add(g);
                }
                JSONArray list = summaries(st, found);
                switch (req.intParam("sortCols", 1)) {
                    case 2:
                        sortBy(list, "price", true);
                        break;
                    case 3:
                        sortBy(list, "price", false);
                        break;
                    default:
                        sortBy(list, "salesCnt", true);
                        break;
                }
                return Req.items(req.page(list));
            }
        });
        // 商品详情：图片、音频、规格库存、前几条评价、当前用户是否收藏
        s.route("/goods/getDetail.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject g = st.goods(req.param("goodsId"));
                if (g == null) throw new Refused("商品不存在");
                JSONObject d = summary(st, g);
                d.put("goodsImgList", g.getJSONArray("goodsImgList"));
                d.put("goodsDescImgList", g.getJSONArray("goodsDescImgList"));
                d.put("goodsVoiceList", g.getJSONArray("goodsVoiceList"));
                d.put("stockList", g.getJSONArray("stockList"));
                JSONArray reviews = reviews(st, g.getString("goodsId"));
                d.put("goodsReviews", copy(reviews.subList(0, Math.min(DETAIL_REVIEWS, reviews.size()))));
                JSONObject u = req.userOrNull();
                d.put("storedFlag", u != null && MallState.find(st.list(u.getString("ucode"), "collect"), "goodsId",
                        g.getString("goodsId")) != null ? 1 : 0);
                return d;
            }
        });
        // 商品评价，新的在前，分页
        s.route("/goods/listGoodsReviews.do", new Route() {
            public Object handle(Req req) {
                return Req.items(req.page(reviews(st, req.param("goodsId"))));
            }
        });
        // 头条新闻，新的在前，分页
        s.route("/news/newsList.do", new Route() {
            public Object handle(Req req) {
                JSONArray news = copy(st.news);
                sortBy(news, "fAddtime", true);
                return Req.items(req.page(news));
            }
        });
        // 新闻详情页（WebView 打开 ?id=）
        s.page("/news/newsDetail.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject n = MallState.find(st.news, "newsId", req.param("id"));
                if (n == null) throw new Refused("新闻不存在");
                return MallServer.html(n.getString("title"), "<p>" + n.getString("fAddtime") + "</p><img src=\""
                        + n.getString("logoUrl") + "\"/><p>" + n.getString("content") + "</p>");
            }
        });
        // 限时抢购：正在进行的时段里的商品，倒计时到时段结束
        s.route("/limitTime/listTimeGoods.do", new Route() {
            public Object handle(Req req) {
                JSONArray out = new JSONArray();
                long now = System.currentTimeMillis();
                for (int i = 0; i < st.limitTimes.size(); i++) {
                    JSONObject w = st.limitTimes.getJSONObject(i);
                    if (w.getLongValue("startTime") > now || w.getLongValue("endTime") <= now) continue;
                    JSONArray items = w.getJSONArray("goods");
                    for (int j = 0; j < items.size(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        JSONObject g = st.goods(item.getString("goodsId"));
                        JSONObject o = new JSONObject();
                        o.put("limittimeId", w.getString("limittimeId"));
                        o.put("goodsId", g.getString("goodsId"));
                        o.put("shopId", g.getString("shopId"));
                        o.put("goodsName", g.getString("name"));
                        o.put("imgurl", g.getString("thumbnailUrl"));
                        o.put("spec", item.getString("spec"));
                        o.put("price", item.getBigDecimal("price"));
                        o.put("oldPrice", item.getBigDecimal("oldPrice"));
                        o.put("useScore", item.getInteger("useScore"));
                        o.put("status", item.getIntValue("stock") > 0 ? 0 : 1);
                        countdown(o, w.getLongValue("endTime") - now);
                        out.add(o);
                    }
                }
                return out;
            }
        });
        // 限时抢购商品详情
        s.route("/limitTime/getDetail.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject w = MallState.find(st.limitTimes, "limittimeId", req.param("limitId"));
                JSONObject item = w == null ? null : MallState.find(w.getJSONArray("goods"), "goodsId", req.param("goodsId"));
                if (item == null) throw new Refused("抢购商品不存在");
                long now = System.currentTimeMillis();
                if (w.getLongValue("endTime") <= now) throw new Refused("抢购已结束");
                JSONObject g = st.goods(item.getString("goodsId"));
                JSONObject d = new JSONObject();
                d.put("goodsId", g.getString("goodsId"));
                d.put("shopId", g.getString("shopId"));
                d.put("name", g.getString("name"));
                d.put("thumbnailUrl", g.getString("thumbnailUrl"));
                d.put("description", g.getString("description"));
                d.put("price", item.getBigDecimal("price"));
                d.put("oldPrice", item.getBigDecimal("oldPrice"));
                d.put("postPrice", g.getBigDecimal("postPrice"));
                d.put("stock", item.getIntValue("stock"));
                d.put("stockSpec", item.getString("spec"));
                d.put("salesCnt", g.getIntValue("salesCnt"));
                d.put("useScore", item.getInteger("useScore"));
                JSONArray reviews = reviews(st, g.getString("goodsId"));
                d.put("reviewsCnt", reviews.size());
                d.put("goodsReviews", copy(reviews.subList(0, Math.min(DETAIL_REVIEWS, reviews.size()))));
                d.put("goodsImgList", g.getJSONArray("goodsImgList"));
                d.put("goodsDescImgList", g.getJSONArray("goodsDescImgList"));
                countdown(d, w.getLongValue("endTime") - now);
                return d;
            }
        });
        // 活动：图片和活动商品
        s.route("/home/activity.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject a = MallState.find(st.activities, "activityId", req.param("refId"));
                if (a == null) throw new Refused("活动不存在");
                JSONArray goods = new JSONArray();
                JSONArray ids = a.getJSONArray("goodsIds");
                for (int i = 0; i < ids.size(); i++) goods.add(st.goods(ids.getString(i)));
                JSONObject o = new JSONObject();
                o.put("name", a.getString("name"));
                o.put("imgurl", a.getString("imgurl"));
                o.put("listGoods", summaries(st, goods));
                return o;
            }
        });
        // 分享出去的商品页（?goodId=），打开时记一次
        s.page("/share/goodsDetail.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject g = st.goods(req.param("goodId"));
                if (g == null) throw new Refused("商品不存在");
                st.shares.add(record("view", null, g.getString("goodsId")));
                return MallServer.html(g.getString("name"), "<img src=\"" + g.getString("thumbnailUrl") + "\"/><p>"
                        + g.getString("description") + "</p><p>￥" + g.getBigDecimal("price") + "/分钟</p>");
            }
        });
        // 分享成功，记一次
        s.route("/share/shareSuccess.do", new Route() {
            public Object handle(Req req) throws Refused {
                st.shares.add(record("share", req.user().getString("ucode"), null));
                req.top("msg", "分享成功");
                return "";
            }
        });
        s.page("/turnable/lotteryRule.do", "抽奖规则",
                "<p>每位用户每天可抽奖一次，奖品为商城积分，积分在下单时可抵扣。</p>");
        s.page("/page/turnable.html", "幸运大转盘", "<p>转动转盘赢取积分（大转盘活动即将开始）。</p>");
    }

    /** 列表里的商品：不带图片、音频、规格；库存为各规格之和，评价数按评价算 */
    public static JSONObject summary(MallState st, JSONObject g) {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"goodsId", "shopId", "categoryId", "name", "marketPrice", "price",
                "postPrice", "thumbnailUrl", "description", "status", "salesCnt"}) {
            o.put(key, g.get(key));
        }
        int stock = 0;
        JSONArray stocks = g.getJSONArray("stockList");
        for (int i = 0; i < stocks.size(); i++) stock += stocks.getJSONObject(i).getIntValue("stock");
        o.put("stock", stock);
        o.put("reviewsCnt", reviews(st, g.getString("goodsId")).size());
        return o;
    }

    static JSONArray summaries(MallState st, JSONArray goods) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < goods.size(); i++) out.add(summary(st, goods.getJSONObject(i)));
        return out;
    }

    /** 一个商品的评价，新的在前（S2 下单评价时加到 state.reviews） */
    static JSONArray reviews(MallState st, String goodsId) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < st.reviews.size(); i++) {
            JSONObject r = st.reviews.getJSONObject(i);
            if (r.getString("goodsId").equals(goodsId)) out.add(r);
        }
        sortBy(out, "formattedAddTime", true);
        return out;
    }

    /** 按字段排序（数字或字符串），desc 为从大到小；相同时保持原顺序 */
    static void sortBy(JSONArray list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<Object>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Object a, Object b) {
                Comparable x = (Comparable) ((JSONObject) a).get(key);
                Comparable y = (Comparable) ((JSONObject) b).get(key);
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return desc ? -c : c;
            }
        });
    }

    static JSONArray copy(java.util.List<Object> list) {
        return new JSONArray(new java.util.ArrayList<Object>(list));
    }

    /** 剩余毫秒数拆成 hour/minute/second */
    static void countdown(JSONObject o, long millis) {
        long sec = Math.max(0, millis / 1000);
        o.put("hour", (int) (sec / 3600));
        o.put("minute", (int) (sec % 3600 / 60));
        o.put("second", (int) (sec % 60));
    }

    static JSONObject record(String kind, String userId, String goodsId) {
        JSONObject r = new JSONObject();
        r.put("kind", kind);
        r.put("clientId", userId);
        r.put("goodsId", goodsId);
        r.put("time", MallState.now());
        return r;
    }
}
