// Stand-in for the mall's HTTP server behind ServerUrlEnum: notices, customer-service staff, chat
// partners and following staff.
package mallstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 消息、客服、聊天对象、关注客服 */
public class NoticeRoutes {

    static void register(final MallServer s) {
        final MallState st = s.state;

        // 消息列表：按 type（1 系统消息，2 订单消息），新的在前；带 page 时分页；未登录时为空
        s.route("/notice/noticeList.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.userOrNull();
                JSONArray all = u == null ? new JSONArray() : st.list(u.getString("ucode"), "notice");
                int type = req.intParam("type", 0);
                JSONArray out = new JSONArray();
                for (int i = 0; i < all.size(); i++) {
                    if (all.getJSONObject(i).getIntValue("type") == type) out.add(all.get(i));
                }
                return Req.items(req.page(out));
            }
        });
        // 消息详情（id），看过即已读
        s.route("/notice/noticeDetail.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject n = MallState.find(st.list(req.user().getString("ucode"), "notice"), "ucode", req.param("id"));
                if (n == null) throw new Refused("消息不存在");
                n.put("dealFlag", 2);
                return n;
            }
        });
        // 删除消息（ids，逗号分隔）
        s.route("/notice/deleteNotice.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONArray all = st.list(req.user().getString("ucode"), "notice");
                for (String id : req.need("ids", "请选择要删除的消息").split(",")) {
                    JSONObject n = MallState.find(all, "ucode", id.trim());
                    if (n != null) all.remove(n);
                }
                return "";
            }
        });
        // 聊天前取客服：用户第一次来时轮流分配一位，以后一直是这一位
        s.route("/client/getKefuInfo.do", new Route() {
            public Object handle(Req req) throws Refused {
                String userId = req.user().getString("ucode");
                String kf = st.kefuOf.get(userId);
                if (kf == null) {
                    kf = st.kefu.getJSONObject(st.kefuOf.size() % st.kefu.size()).getString("ucode");
                    st.kefuOf.put(userId, kf);
                }
                return chatInfo(st, kf);
            }
        });
        // 聊天对象（客服或用户，friendId）的昵称和头像
        s.route("/client/chatClient.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject o = chatInfo(st, req.param("friendId"));
                if (o == null) throw new Refused("聊天对象不存在");
                return o;
            }
        });
        // 聊天对象列表（friendId，逗号分隔），认不出的跳过
        s.route("/client/chatClientList.do", new Route() {
            public Object handle(Req req) {
                JSONArray out = new JSONArray();
                String ids = req.param("friendId");
                if (ids != null) {
                    for (String id : ids.split(",")) {
                        JSONObject o = chatInfo(st, id.trim());
                        if (o != null) out.add(o);
                    }
                }
                return out;
            }
        });
        // 是否关注了客服 friendId：jg "1" 已关注，"0" 未关注
        s.route("/client/judgeService.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject o = new JSONObject();
                o.put("jg", st.follows(req.user().getString("ucode")).contains(req.param("friendId")) ? "1" : "0");
                return o;
            }
        });
        // 关注客服 friendId
        s.route("/client/attentionService.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONArray follows = st.follows(req.user().getString("ucode"));
                String kf = req.param("friendId");
                if (st.kefu(kf) == null) throw new Refused("客服不存在");
                if (follows.contains(kf)) throw new Refused("您已关注该客服");
                follows.add(kf);
                return "";
            }
        });
    }

    /** 客服或用户的 ucode、昵称、头像（HxChatbean 读 nickName，KeFuBean 读 nick_name）；都不是时为 null */
    static JSONObject chatInfo(MallState st, String ucode) {
        JSONObject p = st.kefu(ucode);
        if (p == null) p = st.user(ucode);
        if (p == null) return null;
        JSONObject o = new JSONObject();
        o.put("ucode", p.getString("ucode"));
        o.put("nickName", p.getString("nickName"));
        o.put("nick_name", p.getString("nickName"));
        o.put("avatar", p.getString("avatar"));
        return o;
    }
}
