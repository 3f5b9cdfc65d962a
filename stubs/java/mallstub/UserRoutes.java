// Stand-in for the mall's HTTP server behind ServerUrlEnum: sign-in, registration, SMS codes,
// third-party binding, passwords, profile, advice, static pages, version and the daily sign-in.
package mallstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 用户：登录、注册、验证码、第三方登录、密码、资料、反馈、静态页、版本、签到积分 */
public class UserRoutes {
    /** 每日签到得的积分 */
    static final int SIGN_SCORE = 5;

    static void register(final MallServer s) {
        final MallState st = s.state;

        // 手机号+密码登录：info 为用户，信封顶层带 token
        s.route("/client/login.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = st.userByPhone(req.param("phone"));
                if (u == null) throw new Refused("该手机号未注册");
                if (!u.getString("password").equals(req.param("password"))) throw new Refused("密码错误");
                req.top("token", st.login(u));
                return userInfo(u);
            }
        });
        // 注册验证码
        s.route("/client/getNoteCode.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.need("mobile", "手机号码不能为空");
                if (st.userByPhone(phone) != null) throw new Refused("该手机号已注册");
                st.smsCode(phone);
                return "";
            }
        });
        // 注册
        s.route("/client/saveUser.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.need("phone", "手机号码不能为空");
                if (st.userByPhone(phone) != null) throw new Refused("该手机号已注册");
                if (!st.useCode(phone, req.param("noteCode"))) throw new Refused("验证码错误");
                newUser(st, phone, req.need("password", "密码不能为空"), "1", null);
                return "";
            }
        });
        // 找回/修改密码验证码（手机号须已注册）
        s.route("/client/getCodeOfFindPass.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.need("mobile", "手机号码不能为空");
                if (st.userByPhone(phone) == null) throw new Refused("该手机号未注册");
                st.smsCode(phone);
                return "";
            }
        });
        // 找回密码：校验验证码，通过后可重置密码
        s.route("/client/checkNoteCode.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.param("mobile");
                if (!st.useCode(phone, req.param("noteCode"))) throw new Refused("验证码错误");
                st.verified.add(phone);
                return "";
            }
        });
        // 重置密码（须先通过 checkNoteCode）
        s.route("/client/updatePassword.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.param("phone");
                JSONObject u = st.userByPhone(phone);
                if (u == null || !st.verified.remove(phone)) throw new Refused("请先验证手机号");
                u.put("password", req.need("password", "密码不能为空"));
                return "";
            }
        });
        // 修改密码：验证码 + 原密码
        s.route("/client/saveUserPassword.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.user();
                String phone = req.param("phone");
                if (!u.getString("phone").equals(phone)) throw new Refused("手机号与当前账号不符");
                String code = req.param("noteCode");
                if (code == null || !code.equals(st.codes.get(phone))) throw new Refused("验证码错误");
                if (!u.getString("password").equals(req.param("oldPassword"))) throw new Refused("原密码错误");
                st.codes.remove(phone);
                u.put("password", req.need("newPassword", "新密码不能为空"));
                return "";
            }
        });
        // 第三方账号是否绑定过手机：没绑定 info.jg = "0"；绑定过则登录，info 为用户（jg = "1"），顶层带 token
        s.route("/client/pdPhone.do", new Route() {
            public Object handle(Req req) {
                JSONObject u = userOfThird(st, req.param("type"), req.param("account"));
                if (u == null) {
                    JSONObject o = new JSONObject();
                    o.put("jg", "0");
                    return o;
                }
                req.top("token", st.login(u));
                JSONObject o = userInfo(u);
                o.put("jg", "1");
                return o;
            }
        });
        // 手机号是否已注册：已注册 jg = "0"（去绑定），未注册 jg = "1"（去注册）
        s.route("/client/pdRegister.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.need("phone", "手机号码不能为空");
                JSONObject o = new JSONObject();
                o.put("jg", st.userByPhone(phone) != null ? "0" : "1");
                return o;
            }
        });
        // 第三方登录绑定手机时的验证码
        s.route("/client/getThirdCode.do", new Route() {
            public Object handle(Req req) throws Refused {
                st.smsCode(req.need("phone", "手机号码不能为空"));
                return "";
            }
        });
        // 第三方账号绑定到已注册的手机号
        s.route("/client/firstBdPhone.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.param("phone");
                JSONObject u = st.userByPhone(phone);
                if (u == null) throw new Refused("该手机号未注册");
                if (!st.useCode(phone, req.param("noteCode"))) throw new Refused("验证码错误");
                bind(u, req.param("type"), req.param("account"));
                return "";
            }
        });
        // 第三方账号注册新用户（手机号、密码、性别、头像）
        s.route("/client/saveUserThird.do", new Route() {
            public Object handle(Req req) throws Refused {
                String phone = req.need("phone", "手机号码不能为空");
                if (st.userByPhone(phone) != null) throw new Refused("该手机号已注册");
                if (!st.useCode(phone, req.param("noteCode"))) throw new Refused("验证码错误");
                JSONObject u = newUser(st, phone, req.need("password", "密码不能为空"), req.param("sex"),
                        req.param("photo"));
                bind(u, req.param("type"), req.param("account"));
                return "";
            }
        });
        // 当前用户资料
        s.route("/client/getUserInfo.do", new Route() {
            public Object handle(Req req) throws Refused {
                return userInfo(req.user());
            }
        });
        // 改昵称、性别
        s.route("/client/updateUser.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.user();
                if (req.param("nickName") != null) u.put("nickName", req.param("nickName"));
                if (req.param("sex") != null) u.put("sex", req.param("sex"));
                return userInfo(u);
            }
        });
        // 上传头像、背景图（文件部分 img），info 为图片网址
        s.route("/client/uploadAvatar.do", new Route() {
            public Object handle(Req req) throws Refused {
                return upload(req, "avatar");
            }
        });
        s.route("/client/uploadBg.do", new Route() {
            public Object handle(Req req) throws Refused {
                return upload(req, "avatarbig");
            }
        });
        // 意见反馈
        s.route("/client/advice.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.user();
                JSONObject a = new JSONObject();
                a.put("clientId", u.getString("ucode"));
                a.put("content", req.need("content", "反馈内容不能为空"));
                a.put("time", MallState.now());
                st.advices.add(a);
                return "";
            }
        });
        // 版本：curVersion 比最新版旧则 statusType 1（需要更新），否则 0
        s.route("/version/getAppVersion.do", new Route() {
            public Object handle(Req req) {
                JSONObject o = new JSONObject();
                o.put("statusType", older(req.param("curVersion"), st.version.getString("version")) ? 1 : 0);
                o.put("url", st.version.getString("url"));
                return o;
            }
        });
        // 每日签到，一天一次，info 为得到的积分
        s.route("/my/signBoard.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.user();
                if (MallState.today().equals(u.getString("signDay"))) throw new Refused("今天已经签到过了");
                u.put("signDay", MallState.today());
                st.score(u.getString("ucode"), SIGN_SCORE, 0, "签到");
                return SIGN_SCORE;
            }
        });
        // 积分总数和积分记录（新的在前），分页
        s.route("/my/listMyScore.do", new Route() {
            public Object handle(Req req) throws Refused {
                JSONObject u = req.user();
                JSONObject o = Req.items(req.page(st.list(u.getString("ucode"), "score")));
                o.put("myScore", u.getIntValue("score"));
                return o;
            }
        });
        s.page("/client/regDeclare.do", "服务条款",
                "<p>欢迎注册BS配音商城。注册即表示您同意遵守商城的交易规则，并对账号下的行为负责。</p>");
        s.page("/my/scoreRule.do", "积分规则",
                "<p>每日签到得 " + SIGN_SCORE + " 积分；下单时可用积分抵扣，确认收货后按订单获得积分。</p>");
        s.page("/my/aboutUs.do", "关于我们", "<p>BS配音商城：在线选择配音员，试听、下单、交稿一站完成。</p>");
        s.page("/my/aboutDeveloper.do", "技术支持", "<p>技术支持：BS配音商城技术部，客服电话 4000000000。</p>");
    }

    /** 返回给 app 的用户（SysUser 的字段，不含密码） */
    public static JSONObject userInfo(JSONObject u) {
        JSONObject o = new JSONObject();
        for (String key : new String[]{"ucode", "phone", "nickName", "sex", "avatar", "avatarbig", "score", "balance"}) {
            o.put(key, u.get(key));
        }
        return o;
    }

    static JSONObject newUser(MallState st, String phone, String password, String sex, String avatar) {
        JSONObject u = new JSONObject();
        u.put("ucode", "u" + st.newId());
        u.put("phone", phone);
        u.put("password", password);
        u.put("nickName", "用户" + phone.substring(phone.length() - 4));
        u.put("sex", sex);
        u.put("avatar", avatar);
        u.put("score", 0);
        u.put("balance", new java.math.BigDecimal("0.00"));
        u.put("thirds", new JSONArray());
        st.users.add(u);
        return u;
    }

    static JSONObject userOfThird(MallState st, String type, String account) {
        for (int i = 0; i < st.users.size(); i++) {
            JSONArray thirds = st.users.getJSONObject(i).getJSONArray("thirds");
            for (int j = 0; j < thirds.size(); j++) {
                JSONObject t = thirds.getJSONObject(j);
                if (t.getString("type").equals(type) && t.getString("account").equals(account)) {
                    return st.users.getJSONObject(i);
                }
            }
        }
        return null;
    }

    static void bind(JSONObject u, String type, String account) {
        JSONObject t = new JSONObject();
        t.put("type", type);
        t.put("account", account);
        u.getJSONArray("thirds").add(t);
    }

    static String upload(Req req, String field) throws Refused {
        JSONObject u = req.user();
        byte[] img = req.files.get("img");
        if (img == null) throw new Refused("请选择图片");
        String name = field + "-" + u.getString("ucode") + "-" + req.state.newId() + ".png";
        req.state.uploads.put(name, img);
        String url = req.state.base + "/upload/" + name;
        u.put(field, url);
        return url;
    }

    /** a 比 b 旧（按点分的数字逐段比较；没有或读不出的版本算最旧） */
    static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
