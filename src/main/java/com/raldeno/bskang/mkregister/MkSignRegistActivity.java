/*
 * Runs a two-tab screen where the user signs in with phone and password, registers with an SMS
 * code, or signs in through QQ, WeChat or Weibo via the Umeng share API. onCreate builds it in
 * three steps: views first, then the adapter, countdown and Umeng handle, then the listeners,
 * because each step uses fields set by the one before. The RadioGroup and the ViewPager keep each
 * other in step in both directions. Each successful sign-in stores the returned SysUser and token
 * in BSKangApplication, broadcasts CHANGE_DATA, starts the chat login and closes the screen.
 * Third-party login first asks the server about the account and opens a phone-binding screen when
 * it is unknown.
 */
package com.raldeno.bskang.mkregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.base.BaseVPLayoutAdapter;
import com.raldeno.bskang.hxim.about.HxLoginUtility;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.PhoneUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录注册2合1
 */
public class MkSignRegistActivity extends BaseActivity {
    /**
     * The activity itself, set in onCreate. Listener bodies use it for Umeng calls and toasts
     * because inside an anonymous class `this` is the listener.
     */
    private Activity mContext;
    // 控件
    private Button btnClose;// 关闭按钮
    // 选项卡按钮
    private RadioGroup rgAll;// 选项卡按钮组
    private RadioButton rbSign;// 登录按钮
    private RadioButton rbRegist;// 注册按钮
    // 内容对象
    private ViewPager vpAll;// 内容主体
    /**
     * Wraps listView. Page index 0 is the sign-in view and index 1 is the register view, and the
     * tab handlers hard-code those two indexes.
     */
    private BaseVPLayoutAdapter layoutAdapter;// 布局适配器
    /**
     * Filled in initView in a fixed order, sign-in page then register page, and that order is the
     * page order in the ViewPager.
     */
    private ArrayList<View> listView;// 选项卡主体界面集合
    private LayoutInflater inflater;// 布局转换器
    // 登陆界面
    private View viSign;// 登陆主体
    private Button btnSSign;// 登陆按钮
    private CheckBox cbSLook;// 密码显示按钮
    private EditText edSPhone;
    private ImageButton btnQQ;// QQ登陆按钮
    private ImageButton btnWX;// 微信登陆按钮
    private ImageButton btnWB;// 微博登陆按钮
    private EditText edSPass;
    private ImageView igSDelete;
    private TextView vSFroget;// 找回密码按钮
    private int countSStart;
    // 注册界面
    private View viRegist;
    private EditText edRPhone;
    private ImageView igRDelete;
    private EditText edCode;
    private Button btnCode;// 验证码获取按钮
    private EditText edRPass;
    private TextView vClause;// 条款按钮
    private Button btnFinish;// 完成按钮
    private CheckBox cbRLook;// 密码显示按钮
    private int countRStart;

    // 定义
    private CountdownUtility countdownUtility;// 倒计时工具
    private UMSocialService mController;

    /**
     * Umeng entry point for OAuth and profile requests. onActivityResult forwards results to it.
     */
    private UMShareAPI mShareAPI;
    /**
     * The three platform fields start with these constants in initInstance, and the click handlers
     * assign the same constants again before each OAuth call.
     */
    private SHARE_MEDIA qqPlatform;
    private SHARE_MEDIA wxPlatform;
    private SHARE_MEDIA wbPlatform;
    /**
     * Filled from the platform profile in umInfoListener and read later by thirdLogin and its
     * callback. They keep the most recent platform's values until the next profile arrives.
     */
    private String openid;
    private String headImg;
    private String nickName;
    private String gender;
    /**
     * Platform code sent to the server: "1" for QQ, "2" for WeChat, "3" for Weibo.
     */
    private String ptType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mk_sign_regist);
        initView();
        initInstance();
        initListener();
    }

    // 控件加载
    private void initView() {
        btnClose = (Button) findViewById(R.id.btnClose);
        // 选项卡
        rgAll = (RadioGroup) findViewById(R.id.rgAll);
        rbSign = (RadioButton) findViewById(R.id.rbSign);
        rbRegist = (RadioButton) findViewById(R.id.rbRegist);
        // 内容加载
        vpAll = (ViewPager) findViewById(R.id.vpAll);
        listView = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // 登陆
        viSign = inflater.inflate(R.layout.mk_view_sign, null);
        listView.add(viSign);
        viRegist = inflater.inflate(R.layout.mk_view_regist, null);
        listView.add(viRegist);
        // These lookups go through the inflated page views, not the activity, because the pages
        // are not part of the content view until the adapter attaches them.
        edSPhone = (EditText) viSign.findViewById(R.id.edSPhone);
        btnQQ = (ImageButton) viSign.findViewById(R.id.btnQQ);
        btnWX = (ImageButton) viSign.findViewById(R.id.btnWX);
        btnWB = (ImageButton) viSign.findViewById(R.id.btnWB);
        edSPass = (EditText) viSign.findViewById(R.id.edSPass);
        igSDelete = (ImageView) viSign.findViewById(R.id.igSDelete);
        vSFroget = (TextView) viSign.findViewById(R.id.vSFroget);
        btnSSign = (Button) viSign.findViewById(R.id.btnSSign);
        cbSLook = (CheckBox) viSign.findViewById(R.id.cbSLook);
        // 注册
        edRPhone = (EditText) viRegist.findViewById(R.id.edRPhone);
        igRDelete = (ImageView) viRegist.findViewById(R.id.igRDelete);
        edCode = (EditText) viRegist.findViewById(R.id.edCode);
        btnCode = (Button) viRegist.findViewById(R.id.btnCode);
        edRPass = (EditText) viRegist.findViewById(R.id.edRPass);
        vClause = (TextView) viRegist.findViewById(R.id.vClause);
        btnFinish = (Button) viRegist.findViewById(R.id.btnFinish);
        cbRLook = (CheckBox) viRegist.findViewById(R.id.cbRLook);
        // 设置属性
        Utility.setInputCount(edSPhone, 13);
        Utility.setInputCount(edRPhone, 13);
        Utility.setInputCount(edSPass, 20);
        Utility.setInputCount(edRPass, 20);
        Utility.setInputCount(edCode, 8);
    }

    // 设置配置信息
    private void initInstance() {
        // 计数器
        countdownUtility = new CountdownUtility(activity, 0, 0, 60);
        // 默认选中登录页面
        rgAll.check(rbSign.getId());
        // 主体viewpager
        layoutAdapter = new BaseVPLayoutAdapter(listView);
        // The next line sets the offscreen limit to the page count (2), so neither page is torn
        // down and the field references taken in initView stay attached to live views.
        vpAll.setAdapter(layoutAdapter);
        // 将全部页面缓存
        vpAll.setOffscreenPageLimit(listView.size());
        // Weibo, QQ and WeChat clicks all share this handle and the single umAuthListener.
        mShareAPI = UMShareAPI.get(this);

        qqPlatform = SHARE_MEDIA.QQ;
        wxPlatform = SHARE_MEDIA.WEIXIN;
        wbPlatform = SHARE_MEDIA.SINA;

    }

    // 设置监听
    private void initListener() {
        // 微博登录
        btnWB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wbPlatform = SHARE_MEDIA.SINA;
                // A static SDK setting, assigned before the Weibo OAuth call, so it also stays in
                // effect for any later Umeng call in the process.
                Config.REDIRECT_URL = "http://www.callback.example/";
                mShareAPI.doOauthVerify(mContext, wbPlatform, umAuthListener);
            }
        });
        // QQ登陆
        btnQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                qqPlatform = SHARE_MEDIA.QQ;
                // QQ and WeChat are checked for an installed client first; Weibo starts OAuth
                // without this check.
                boolean install = mShareAPI.isInstall(mContext, SHARE_MEDIA.QQ);
                if (install) {
                    Logger.d("::::::install::::");
                    mShareAPI.doOauthVerify(mContext, qqPlatform,
                            umAuthListener);
                } else {
                    // Without the QQ client, a string resource is shown and no OAuth request is
                    // made.
                    ToastUtility.showToast(mContext, mContext.getResources()
                            .getString(R.string.loginQQ));
                }
            }
        });
        // 微信登陆
        btnWX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wxPlatform = SHARE_MEDIA.WEIXIN;
                boolean install = mShareAPI.isInstall(mContext,
                        SHARE_MEDIA.WEIXIN);
                if (install) {
                    Logger.d("::::::WEIXIN::::");
                    mShareAPI.doOauthVerify(mContext, wxPlatform, umAuthListener);
                } else {
                    // Same as the QQ branch but with the loginQz string.
                    ToastUtility.showToast(mContext, mContext.getResources()
                            .getString(R.string.loginQz));
                }
            }
        });
        // 关闭页面
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 按钮切换页面
        rgAll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Indexes 0 and 1 must match listView order. RadioGroup.check with the
                // already-checked id does not fire this listener again, so the page listener's
                // check call cannot loop back here endlessly.
                if (checkedId == rbSign.getId()) {
                    rbSign.setChecked(true);
                    vpAll.setCurrentItem(0, true);
                } else if (checkedId == rbRegist.getId()) {
                    rbRegist.setChecked(true);
                    vpAll.setCurrentItem(1, true);
                }
            }
        });

        // 页面切换监听
        vpAll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动结束时同步选项卡
                switch (state) {
                    // When the pager enters SETTLING it already reports the target page, so the
                    // tab switches to where the swipe will land before the animation ends. Other
                    // states are ignored.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (vpAll.getCurrentItem() == 0) {
                            rgAll.check(rbSign.getId());
                        } else {
                            rgAll.check(rbRegist.getId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 输入变化时切换清除按钮
        PhoneUtility.setInputPhone(edSPhone, new PhoneUtility.InputCallBack() {

            @Override
            public void onChange(CharSequence s, int start, int before,
                                 int count) {

            }

            @Override
            public void beforeChange(CharSequence s, int start, int count,
                                     int after) {

            }

            @Override
            public void afterChange(Editable s) {
                // Reads the field rather than s, and trims it, so input made only of spaces keeps
                // the clear icon hidden.
                int countEnd = edSPhone.getText().toString().trim().length();
                if (countEnd == 0) {
                    igSDelete.setVisibility(View.GONE);
                } else {
                    igSDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空输入
        igSDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the text is cleared here; hiding igSDelete is left to the afterChange
                // callback above.
                edSPhone.setText("");
            }
        });

        // 显示密码
        cbSLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Changing the transformation method moves the cursor, so the next line puts
                    // it back at the end. It uses the trimmed length, so for "abc  " (length 5)
                    // the cursor lands at 3, before the trailing spaces.
                    edSPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edSPass.setSelection(edSPass.getText().toString().trim().length());
                } else {
                    edSPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edSPass.setSelection(edSPass.getText().toString().trim().length());
                }
            }
        });

        // 找回密码
        vSFroget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MkFindPassActivity with no extras; this screen stays open underneath.
                Intent intent = new Intent();
                intent.setClass(context, MkFindPassActivity.class);
                startActivity(intent);

            }
        });

        // 登陆
        btnSSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation and the request both happen in inputReady; this click only triggers
                // it.
                inputReady();
            }
        });

        // 输入变化时切换清除按钮
        PhoneUtility.setInputPhone(edRPhone, new PhoneUtility.InputCallBack() {

            @Override
            public void onChange(CharSequence s, int start, int before,
                                 int count) {

            }

            @Override
            public void beforeChange(CharSequence s, int start, int count,
                                     int after) {

            }

            @Override
            public void afterChange(Editable s) {
                int countEnd = edRPhone.getText().toString().trim().length();
                if (countEnd == 0) {
                    igRDelete.setVisibility(View.GONE);
                } else {
                    igRDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        igRDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edRPhone.setText("");
            }
        });

        // 获取验证码
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getHttpCode checks the phone itself and starts the countdown only after the
                // server accepts the request.
                getHttpCode();
            }
        });

        // 密码显示
        cbRLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    edRPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edRPass.setSelection(edRPass.getText().toString().trim().length());
                } else {
                    edRPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edRPass.setSelection(edRPass.getText().toString().trim().length());
                }
            }
        });

        // 条款
        vClause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes the CLAUSE value under MkWebStaticActivity.INTENT_NAME for that activity
                // to read.
                intent.putExtra(MkWebStaticActivity.INTENT_NAME, MkWebStaticActivity.CLAUSE);
                intent.setClass(context, MkWebStaticActivity.class);
                startActivity(intent);
            }
        });

        // 注册
        btnFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getHttpSaveUser validates the inputs, registers the user and then signs in.
                getHttpSaveUser();
            }
        });
    }

    /**
     * Second stage of third-party login. On successful OAuth it ignores the token map, which is
     * only logged, and asks the SDK for the user's profile, which arrives in umInfoListener.
     * Errors and cancels are only logged, so the user sees nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            Logger.d("::::::::::" + data.keySet());
            mShareAPI.getPlatformInfo(mContext, platform, umInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.d("::::onError::::::" + action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.d("::::onCancel::::::" + action);
        }
    };

    /**
     * Maps each platform's profile keys onto the shared fields and then calls thirdLogin. Any
     * other platform falls through all three branches, so nothing is sent.
     */
    private UMAuthListener umInfoListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            Logger.d(data.keySet().toString());
            // QQ reads openid, profile_image_url, screen_name and gender, and passes true to
            // thirdLogin.
            if (platform == SHARE_MEDIA.QQ) {
                ptType = "1";
                openid = data.get("openid");
                headImg = data.get("profile_image_url");
                nickName = data.get("screen_name");
                gender = data.get("gender");
                thirdLogin(true);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                ptType = "2";
                openid = data.get("openid");
                headImg = data.get("headimgurl");
                nickName = data.get("nickname");
                gender = data.get("sex");
                thirdLogin(true);
            } else if (platform == SHARE_MEDIA.SINA) {
                ptType = "3";
                openid = data.get("uid");
                headImg = data.get("profile_image_url");
                nickName = data.get("screen_name");
                gender = data.get("gender");
                thirdLogin(false);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * The super call runs first; the SDK call after it delivers OAuth results from the QQ, WeChat
     * or Weibo screen back to umAuthListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登陆
     *
     * @param isShow
     */
    private void thirdLogin(boolean isShow) {
        // Posts ptType and openid to PDPHONE and branches on info.jg in the reply. For example,
        // {"info":{"jg":"0"}} opens MkBind_Phone_Activity with the profile fields. Any other jg,
        // including a missing one, treats info as the signed-in SysUser.
        HttpTask httpTask = new HttpTask(context);
        // map is reassigned for each request; it is not declared in this class, so it comes from
        // the superclass.
        map = new HashMap<>();
        map.put("type", ptType);
        map.put("account", openid);
        httpTask.excutePosetRequest(ServerUrlEnum.PDPHONE, map, isShow,
                new HttpCallBack() {

                    @Override
                    public void callFiled(String result) {
                        Logger.d("callFiled:" + result);
                    }

                    @Override
                    public void callSuccess(String result) {
                        Logger.d("callSuccess");
                        String jg = JSON.parseObject(result).getJSONObject("info").getString("jg");
                        if (jg != null && jg.equals("0")) {
                            // The binding screen gets the type, account and profile fields as
                            // extras. This branch does not call finish, so this screen stays on
                            // the stack.
                            Intent intent = new Intent(MkSignRegistActivity.this, MkBind_Phone_Activity.class);
                            intent.putExtra("type", ptType);
                            intent.putExtra("account", openid);
                            intent.putExtra("headImg", headImg);
                            intent.putExtra("nickName", nickName);
                            intent.putExtra("gender", gender);
                            startActivity(intent);
                        } else {
                            SysUser sysUser = JsonUtility.fromBean(result,
                                    "info", SysUser.class);
                            MkBroadSend broadSend = new MkBroadSend(
                                    MkSignRegistActivity.this.activity);
                            Intent intent = new Intent();
                            broadSend
                                    .SendBroad(MkBroadIntent.CHANGE_DATA, intent);
                            // A third-party user has no typed password, so the marker "ThirdLogin"
                            // goes into the field that getHttpSign fills with the real password.
                            sysUser.setExpressPasword("ThirdLogin");
                            sysUser.setType(ptType);
                            sysUser.setAccount(openid);
                            BSKangApplication.getInstance().setSysUser(sysUser);
                            String token = JsonUtility.fromString(result,
                                    "token");
                            // The token is read from the top level of the reply, while the user
                            // comes from its info object.
                            BSKangApplication.getInstance().setToken(token);
                            // 登录环信
                            HxLoginUtility.LoginToHxChat(context,
                                    sysUser.getUcode());
                            // Finishes only on this branch, after the user and token are stored
                            // and chat login has started.
                            finish();
                        }
                    }

                    @Override
                    public void callAll() {

                    }

                });
    }

    // 验证输入
    private void inputReady() {
        // 手机
        String sPhone = PhoneUtility.checkPhone(context, edSPhone.getText()
                .toString().trim());
        // When checkPhone gives an empty result, this method stops with no message of its own.
        if (!isNullText(sPhone)) {
            String phone = "";
            // Removes every '-' by splitting and joining the parts back together. For example,
            // "123-4567-8901" becomes "12345678901", and only that digit string is checked and
            // sent.
            String[] sPhoneAll = sPhone.split("-");
            if (sPhoneAll.length > 0) {
                for (int i = 0; i < sPhoneAll.length; i++) {
                    StringBuffer stringBuffer = new StringBuffer(phone);
                    phone = stringBuffer.append(sPhoneAll[i]).toString();
                }
            }
            // The password is checked only after the phone format passes, so at most one toast
            // shows per tap.
            if (!Utility.isPhoneNO(phone)) {
                ToastUtility.showToast(context, "手机号码格式错误");
            } else {
                // 密码
                String pass = edSPass.getText().toString().trim();
                if (isNullText(pass)) {
                    ToastUtility.showToast(context, "密码不能为空");
                } else {
                    // Sends the joined phone string, not the text as typed.
                    getHttpSign(phone, pass);
                }
            }
        }
    }

    // 获取验证码
    private void getHttpCode() {
        String phone = PhoneUtility.checkPhone(context, edRPhone.getText()
                .toString().trim());
        // The request is sent only when checkPhone returns a non-empty string. btnCode stays
        // enabled until the server replies, because the countdown starts in callSuccess.
        if (!isNullText(phone)) {
            HttpTask httpTask = new HttpTask(context);
            map = new HashMap<>();
            map.put("mobile", phone);
            httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETNOTECODE, map,
                    true, new HttpCallBack() {
                        @Override
                        public void callSuccess(String result) {
                            ToastUtility.showToast(context, "验证码已发送");
                            // Failures give no countdown, so the user can tap again at once.
                            setCoutDown();
                        }

                        @Override
                        public void callAll() {

                        }
                    });
        }

    }

    // 注册用户
    private void getHttpSaveUser() {
        // 手机
        String phone = PhoneUtility.checkPhone(context, edRPhone.getText()
                .toString().trim());
        // Checks run in order phone, code, password, then length, and each failure shows one toast
        // and stops. For example, password "12345" (5 chars) is rejected as too short, while the
        // code is checked only for emptiness.
        if (!isNullText(phone)) {
            // 验证码
            String code = edCode.getText().toString().trim();
            if (isNullText(code)) {
                ToastUtility.showToast(context, "验证码不能为空");
            } else {
                // 密码
                String pass = edRPass.getText().toString().trim();
                if (isNullText(pass)) {
                    ToastUtility.showToast(context, "密码不能为空");
                } else if (pass.length() < 6) {
                    ToastUtility.showToast(context, "密码长度过短");
                } else {
                    HttpTask httpTask = new HttpTask(context);
                    map = new HashMap<>();
                    map.put("phone", phone);
                    map.put("password", pass);
                    // deviceType goes in as the integer 1 and deviceId as the value from
                    // Utility.getUUID; getHttpSign sends the same pair.
                    map.put("deviceType", 1);
                    map.put("deviceId", Utility.getUUID(context));
                    map.put("noteCode", code);
                    httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_SAVEUSER,
                            map, true, new HttpCallBack() {

                                @Override
                                public void callSuccess(String result) {
                                    // On successful registration, it signs in at once with the
                                    // same phone and password, so the sign-in steps after that are
                                    // the same as in a normal login.
                                    getHttpSign(phone, pass);
                                }

                                @Override
                                public void callAll() {

                                }
                            });
                }
            }
        }
    }

    /**
     * 开始计时
     */
    private void setCoutDown() {
        // countdownUtility was built in initInstance with (0, 0, 60). Its callbacks report hour,
        // minute and second strings, and only second is shown on btnCode.
        countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {

            @Override
            public void CountStart() {
                // Disabled for the length of the countdown so no second code request can start.
                btnCode.setEnabled(false);
            }

            @Override
            public void CountFinish() {
                // 计时结束重新启动按钮
                btnCode.setEnabled(true);
                // Restores the starting label and background that CountDuring replaced.
                btnCode.setText("获取验证码");
                btnCode.setBackgroundResource(R.drawable.mk_btn_regist);
            }

            @Override
            public void CountDuring(String hour, String minute, String second) {
                // Each tick shows the remaining seconds and the pressed-style background.
                btnCode.setText(second + "秒");
                btnCode.setBackgroundResource(R.drawable.mk_btn_regist_click);
            }
        });
    }

    // 用户登陆
    public void getHttpSign(String phone, final String pass) {
        // Public and also called from registration. loginVersion carries the app version name from
        // Utility.getVersionName.
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pass);
        map.put("deviceId", Utility.getUUID(context));
        map.put("deviceType", 1);
        map.put("loginVersion", Utility.getVersionName(context));
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_LOGIN, map, true,
                new HttpCallBack() {

                    @Override
                    public void callSuccess(String result) {
                        // The user comes from the info object and the token from the top level, as
                        // in thirdLogin.
                        SysUser sysUser = JsonUtility.fromBean(result, "info",
                                SysUser.class);
                        MkBroadSend broadSend = new MkBroadSend(
                                MkSignRegistActivity.this.activity);
                        Intent intent = new Intent();
                        broadSend.SendBroad(MkBroadIntent.CHANGE_DATA, intent);
                        // The typed password is kept on the user object in the field that
                        // third-party login fills with the "ThirdLogin" marker.
                        sysUser.setExpressPasword(pass);
                        BSKangApplication.getInstance().setSysUser(sysUser);
                        String token = JsonUtility.fromString(result, "token");
                        BSKangApplication.getInstance().setToken(token);

                        // 登录环信
                        HxLoginUtility.LoginToHxChat(context,
                                sysUser.getUcode());
                        // Closes the screen once the user and token are stored and chat login has
                        // started. Failures leave it open, with no handling in this method.
                        finish();
                    }

                    @Override
                    public void callAll() {

                    }
                });
    }
}
