// Stand-in for the mall's HTTP server behind ServerUrlEnum: its data in memory, seeded from /mall-data.json.
package mallstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * 服务器的全部数据：种子文件里的商品、分类、用户等（字段名即 app 的 mkbean 属性名），
 * 以及每个用户的列表（购物车、订单、地址、收藏、关注、消息、积分、余额记录）。
 */
public class MallState {
    /** "http://127.0.0.1:PORT/mywebservice" */
    public final String base;
    public final JSONObject data;
    public final JSONArray categories, goods, reviews, ads, activities, news, limitTimes,
            districts, users, kefu, shops;
    public final JSONObject version;

    /** token -> 用户 ucode */
    public final Map<String, String> tokens = new HashMap<String, String>();
    /** 手机号 -> 最近一次发出的短信验证码 */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** 找回密码时验证过验证码的手机号 */
    public final Set<String> verified = new HashSet<String>();
    /** 上传的图片：文件名 -> 内容，GET {base}/upload/文件名 */
    public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    /** 收到的意见反馈 */
    public final JSONArray advices = new JSONArray();
    /** 分享记录（分享成功、分享页被打开） */
    public final JSONArray shares = new JSONArray();
    /** 用户 -> 分给他的客服 ucode */
    public final Map<String, String> kefuOf = new HashMap<String, String>();

    private final Map<String, Map<String, JSONArray>> lists = new HashMap<String, Map<String, JSONArray>>();
    private final Random random = new Random();
    private int seq;

    MallState(String base) {
        this.base = base;
        String text = read("/mall-data.json").replace("{base}", base);
        data = JSON.parseObject(text);
        categories = data.getJSONArray("categories");
        goods = data.getJSONArray("goods");
        reviews = data.getJSONArray("reviews");
        ads = data.getJSONArray("ads");
        activities = data.getJSONArray("activities");
        news = data.getJSONArray("news");
        limitTimes = data.getJSONArray("limitTimes");
        districts = data.getJSONArray("districts");
        users = data.getJSONArray("users");
        kefu = data.getJSONArray("kefu");
        shops = data.getJSONArray("shops");
        version = data.getJSONObject("version");
        // 种子里每个用户的列表（消息、积分记录、余额记录、地址……）
        JSONObject seedLists = data.getJSONObject("lists");
        for (String userId : seedLists.keySet()) {
            JSONObject kinds = seedLists.getJSONObject(userId);
            for (String kind : kinds.keySet()) {
                list(userId, kind).addAll(kinds.getJSONArray(kind));
            }
        }
        // 限时抢购的时段按启动时刻排：offsetMinutes 起，lengthMinutes 长
        long now = System.currentTimeMillis();
        for (int i = 0; i < limitTimes.size(); i++) {
            JSONObject w = limitTimes.getJSONObject(i);
            long start = now + w.getLongValue("offsetMinutes") * 60000L;
            w.put("startTime", start);
            w.put("endTime", start + w.getLongValue("lengthMinutes") * 60000L);
        }
    }

    static String read(String resource) {
        byte[] b = bytes(resource);
        if (b == null) throw new IllegalStateException("missing resource " + resource);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** 类路径上的文件内容，没有时为 null */
    static byte[] bytes(String resource) {
        InputStream in = MallState.class.getResourceAsStream(resource);
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 数组里 key 等于 value 的第一个对象 */
    public static JSONObject find(JSONArray arr, String key, String value) {
        if (value == null) return null;
        for (int i = 0; i < arr.size(); i++) {
            JSONObject o = arr.getJSONObject(i);
            if (value.equals(o.getString(key))) return o;
        }
        return null;
    }

    public JSONObject user(String ucode) {
        return find(users, "ucode", ucode);
    }

    public JSONObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    public JSONObject userOfToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** 给用户发一个新 token */
    public String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("ucode"));
        return token;
    }

    public JSONObject goods(String goodsId) {
        return find(goods, "goodsId", goodsId);
    }

    /** 按商品和规格名找规格库存（app 加购物车时发的是 goodsId + spec） */
    public JSONObject stock(String goodsId, String spec) {
        JSONObject g = goods(goodsId);
        return g == null ? null : find(g.getJSONArray("stockList"), "spec", spec);
    }

    public JSONObject category(String categoryId) {
        return find(categories, "categoryId", categoryId);
    }

    public JSONObject shop(String shopId) {
        return find(shops, "shopId", shopId);
    }

    /** 客服人员 */
    public JSONObject kefu(String ucode) {
        return find(kefu, "ucode", ucode);
    }

    /**
     * 用户的一个列表，没有时建一个空的。kind: "cart", "order", "address", "collect",
     * "follow"（关注的客服 ucode 字符串）, "notice", "score", "money"。
     */
    public JSONArray list(String userId, String kind) {
        Map<String, JSONArray> kinds = lists.get(userId);
        if (kinds == null) {
            kinds = new HashMap<String, JSONArray>();
            lists.put(userId, kinds);
        }
        JSONArray l = kinds.get(kind);
        if (l == null) {
            l = new JSONArray();
            kinds.put(kind, l);
        }
        return l;
    }

    /** 用户关注的客服 ucode 列表（与 list(userId, "follow") 是同一个） */
    public JSONArray follows(String userId) {
        return list(userId, "follow");
    }

    public String newId() {
        seq++;
        return Long.toString(System.currentTimeMillis(), 36) + seq;
    }

    /** 6 位随机短信验证码，记下并打印 */
    public String smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[mall] SMS code for " + phone + ": " + code);
        return code;
    }

    /** 验证码对不对；对了就用掉 */
    public boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** 给用户加一条消息（未读）。type：1 系统消息，2 订单消息 */
    public void notice(String userId, String type, String content) {
        JSONObject n = new JSONObject();
        n.put("ucode", newId());
        n.put("type", Integer.parseInt(type));
        n.put("content", content);
        n.put("dealFlag", 1);
        n.put("formattedRcdtime", now());
        list(userId, "notice").add(0, n);
    }

    /** 改用户积分并记一条积分记录。flag（MkIngralFlagEnum）：0 获得，1 消耗 */
    public void score(String userId, int score, int flag, String content) {
        JSONObject u = user(userId);
        u.put("score", u.getIntValue("score") + (flag == 0 ? score : -score));
        JSONObject r = new JSONObject();
        r.put("score", score);
        r.put("flag", flag);
        r.put("content", content);
        r.put("formattedTime", now());
        list(userId, "score").add(0, r);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
