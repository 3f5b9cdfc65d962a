// Stand-in for the mall's HTTP server behind ServerUrlEnum: one request's form fields and file parts.
package mallstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一次请求：表单参数、上传的文件、服务器状态。 */
public class Req {
    /** 分页时每页条数（请求没带 pageSize 时） */
    public static final int PAGE_SIZE = 6;

    public final String path;
    public final Map<String, String> params;
    public final Map<String, byte[]> files;
    public final MallState state;
    /** 信封顶层的附加字段（如登录的 token、成功时的 msg） */
    final Map<String, Object> top = new LinkedHashMap<String, Object>();

    Req(String path, Map<String, String> params, Map<String, byte[]> files, MallState state) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.state = state;
    }

    /** 参数值，没有时为 null */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int dflt) {
        String v = params.get(name);
        if (v == null || v.length() == 0) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** 必填参数，没有或为空时拒绝 */
    public String need(String name, String msg) throws Refused {
        String v = params.get(name);
        if (v == null || v.trim().length() == 0) throw new Refused(msg);
        return v.trim();
    }

    /** 按 token 找到已登录的用户，没有则拒绝 */
    public JSONObject user() throws Refused {
        JSONObject u = state.userOfToken(param("token"));
        if (u == null) throw new Refused("请先登录");
        return u;
    }

    /** 已登录用户（按 token），否则按 clientId；都没有时为 null（只用于显示，如收藏标记） */
    public JSONObject userOrNull() {
        JSONObject u = state.userOfToken(param("token"));
        return u != null ? u : state.user(param("clientId"));
    }

    /** 在信封顶层加一个字段，如 top("token", t)、top("msg", "分享成功") */
    public void top(String key, Object value) {
        top.put(key, value);
    }

    /** 按 page（从 0 起）和 pageSize 取一页；请求没带 page 时返回全部 */
    public JSONArray page(JSONArray all) {
        if (param("page") == null) return all;
        int page = intParam("page", 0);
        int size = intParam("pageSize", PAGE_SIZE);
        JSONArray out = new JSONArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** {"listItems": list}，分页列表的 info */
    public static JSONObject items(JSONArray list) {
        JSONObject o = new JSONObject();
        o.put("listItems", list);
        return o;
    }
}
