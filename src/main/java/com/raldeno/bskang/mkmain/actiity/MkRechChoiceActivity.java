/*
 * Lets the user pick one of four payment methods for a top-up and sends the payment request to the
 * server. The amount comes from the intent's "money" extra, and four check boxes are kept so that
 * at most one is checked. On confirm, the bank option first asks for storage and phone-state
 * permissions through MPermissions, while the other options go straight to getHttpCh. getHttpCh
 * posts the amount and the pay type code. The reply either ends the flow at once (type code 3) or
 * goes to apply, which starts the Alipay, WeChat or UnionPay SDK. UnionPay results come back
 * through onActivityResult.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeno.bskang.R;
import com.raldeno.bskang.alipay.ALiPayCallBack;
import com.raldeno.bskang.alipay.ALiPayUtility;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.MallOrder;
import com.raldeno.bskang.mkbroad.MkBroadIntent;
import com.raldeno.bskang.mkbroad.MkBroadSend;
import com.raldeno.bskang.mkmain.adapter.MkOrderListAdapter;
import com.raldeno.bskang.mksenum.MkOnlinePayEnum;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.JsonUtility;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.wxapi.WxApplySingle;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MkRechChoiceActivity extends BaseActivity {
    private TextView vMoney;
    private LinearLayout linBank, linAli, linChat,linyue;
    private CheckBox cbBank, cbAli, cbChat,yue;
    private Button btnSure;
    /**
     * Intent extra key for the serialized MallOrder; only getHttpBank reads the resulting
     * orderBean.
     */
    public static final String PAY_CHOICE = "payChoice";
    private MallOrder orderBean;
    private MkOrderListAdapter orderAdapter;
    /**
     * Amount as text after a round trip through Double, so an extra of "50" is sent and shown as
     * "50.0". A missing or non-numeric extra makes parseDouble throw inside onCreate.
     */
    private String moneyAll;
    /**
     * Set by the confirm button before any request; getHttpCh and apply branch on its type code.
     */
    private MkOnlinePayEnum payEnum;
    /**
     * Request code for the phone-state request made directly here; it differs from code 0, which
     * MPermissions uses for the bank flow.
     */
    private final static int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1001;
    /**
     * JSON text taken from the "info" field of the PAY reply; apply reads the SDK parameters from
     * it.
     */
    private String payInfoObj;
    /**
     * 微信支付
     */
    private IWXAPI api;
    /**
     * Assigned only in the type-code-3 branch of callSuccess, then handed to WxApplySingle in the
     * WeChat branch of apply.
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_rech_choice);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        vMoney = (TextView) findViewById(R.id.vMoney);
        linBank = (LinearLayout) findViewById(R.id.linBank);
        cbBank = (CheckBox) findViewById(R.id.cbBank);
        linAli = (LinearLayout) findViewById(R.id.linAli);
        cbAli = (CheckBox) findViewById(R.id.cbAli);
        linChat = (LinearLayout) findViewById(R.id.linChat);
        cbChat = (CheckBox) findViewById(R.id.cbChat);
        linyue = (LinearLayout) findViewById(R.id.linyue);
        yue=(CheckBox) findViewById(R.id.yue);
        btnSure = (Button) findViewById(R.id.btnSure);
        // Bank is preselected, so confirming without touching anything starts the bank flow.
        cbBank.setChecked(true);
    }

    private void initInstance() {
        orderBean = (MallOrder) getIntent().getSerializableExtra(PAY_CHOICE);
        // Double.parseDouble normalizes the text before it is stored as a string.
        moneyAll = "" + Double.parseDouble(getIntent().getStringExtra("money"));
        vMoney.setText(new StringBuffer("订单总价：").append(moneyAll).toString());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        setTitleText("确认充值");
    }

    private void initListener() {
        // Each of these four listeners unchecks the other three when its box is checked, so at
        // most one method is ever selected. Unchecking fires the other listeners with false, and
        // they ignore that, so no chain of calls follows.
        cbBank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAli.setChecked(false);
                    cbChat.setChecked(false);
                    yue.setChecked(false);
                }
            }
        });
        cbAli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbBank.setChecked(false);
                    cbChat.setChecked(false);
                    yue.setChecked(false);
                }
            }
        });
        cbChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbBank.setChecked(false);
                    cbAli.setChecked(false);
                    yue.setChecked(false);
                }
            }
        });
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbBank.setChecked(false);
                    cbAli.setChecked(false);
                    cbChat.setChecked(false);
                }
            }
        });
        // A row click toggles its own box and clears the rest. If "yue" was checked, clearAllCheck
        // unchecks it and it stays off, leaving nothing selected; if it was unchecked, it ends up
        // as the only checked box.
        linyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                if (yue.isChecked()) {
                    isCheck = true;
                }
                clearAllCheck();
                yue.setChecked(!isCheck);
            }
        });
        linBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                if (cbBank.isChecked()) {
                    isCheck = true;
                }
                clearAllCheck();
                cbBank.setChecked(!isCheck);
            }
        });
        linAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                if (cbAli.isChecked()) {
                    isCheck = true;
                }
                clearAllCheck();
                cbAli.setChecked(!isCheck);
            }
        });
        linChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                if (cbChat.isChecked()) {
                    isCheck = true;
                }
                clearAllCheck();
                cbChat.setChecked(!isCheck);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxes are tested in a fixed order, but the listeners allow only one to be
                // checked. Only the bank branch waits on permissions: request code 0 comes back
                // through the permission proxy to requestSdcardSuccess, which then calls
                // getHttpCh.
                if (cbBank.isChecked()) {
                    payEnum = MkOnlinePayEnum.PAY_BANK;
                    MPermissions.requestPermissions(MkRechChoiceActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                } else if (cbAli.isChecked()) {
                    payEnum = MkOnlinePayEnum.PAY_ALI;
                    getHttpCh();
                } else if (cbChat.isChecked()) {
                    payEnum = MkOnlinePayEnum.PAY_CHAT;
                    getHttpCh();
                }else if(yue.isChecked()){
                    payEnum = MkOnlinePayEnum.YUE;
                    getHttpCh();
                } else {
                    // Reached only when every box has been unchecked, for example by clicking the
                    // selected row again.
                    ToastUtility.showToast(context, "请选择充值方式");
                }
            }
        });
    }

    /**
     * Bound to request code 0, the same code the bank branch of the confirm button passes to
     * MPermissions.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        getHttpCh();
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限授权失败，无法进行支付", Toast.LENGTH_SHORT).show();
    }

    private void getHttpCh() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("token", MkSignUtility.getClientToken());
        map.put("money", moneyAll);
        // The enum's numeric type code is sent as text; apply later branches on the same code.
        map.put("payType", "" + payEnum.getType());
        httpTask.excutePosetRequest(ServerUrlEnum.PAY, map, true, new HttpCallBack() {
            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                Logger.d(":::::" + result);
                // Type code 3 needs no external SDK: "info" is kept as an order id, and the screen
                // reports success and closes.
                if (payEnum.getType() == 3) {
                    orderId = JsonUtility.fromString(result, "info");
                    Success();
                } else {
                    // Any exception thrown while reading "info" or starting the SDK in apply is
                    // reported as a failed top-up.
                    try {
                        payInfoObj = JsonUtility.fromString(result, "info");
                        apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtility.showToast(context, "充值失败");
                    }
                }
            }
        });

    }

    /**
     * Shared end point for a completed top-up: it shows the success toast and closes the screen.
     */
    private void Success() {
        ToastUtility.showToast(context, "充值成功");
        finish();
    }

    private void apply() {
        // Read for every type, but only the code-0 branch below uses payInfo; WeChat and UnionPay
        // read their own keys from payInfoObj.
        String payInfo = JsonUtility.fromString(payInfoObj, "payinfo");
        if (payEnum.getType() == 0) {
            ALiPayUtility alipay = new ALiPayUtility(this);
            // Only success closes the screen; on failure or while payment is still pending, the
            // callbacks are empty and the user stays here.
            alipay.ALiPay(payInfo, new ALiPayCallBack() {
                @Override
                public void ALiPaySuccess(String resultInfo) {
                    Success();
                }

                @Override
                public void ALiPayFail(String resultInfo) {

                }

                @Override
                public void ALiPayDuring(String resultInfo) {

                }
            });
        } else if (payEnum.getType() == 1) {
            // The type and order id go into the shared singleton before the request is sent, so
            // they are in place whenever the WeChat result comes back.
            WxApplySingle.getInstance().setType("order");
            WxApplySingle.getInstance().setOrderId(orderId);
            PayReq req = new PayReq();
            req.appId = JsonUtility.fromString(payInfoObj, "appid");
            req.partnerId = JsonUtility.fromString(payInfoObj, "partnerid");
            req.prepayId = JsonUtility.fromString(payInfoObj, "prepayid");
            req.nonceStr = JsonUtility.fromString(payInfoObj, "noncestr");
            req.timeStamp = JsonUtility.fromString(payInfoObj, "timestamp");
            req.packageValue = JsonUtility.fromString(payInfoObj, "package");
            req.sign = JsonUtility.fromString(payInfoObj, "sign");
            req.extData = "app data"; // optional
            // The app id from the server reply is registered before sendReq. Every PayReq field is
            // copied as is from the matching key in payInfoObj.
            api.registerApp(req.appId);
            api.sendReq(req);
            // The broadcast is sent and the screen closes right after the request is handed to
            // WeChat, without waiting for the payment result.
            new MkBroadSend(activity).SendBroad(MkBroadIntent.PAY_SUCCESS, new Intent().putExtra("intentName", "RECH"));
            finish();
        } else if (payEnum.getType() == 2) {
            String tn = JsonUtility.fromString(payInfoObj, "tn");
            Logger.d("TN:" + tn);
            // Starts the UnionPay payment activity with the transaction number; its outcome
            // arrives in onActivityResult.
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");
        }
    }

    /**
     * Unchecking fires each box's listener with false, which does nothing, so this leaves every
     * box unchecked.
     */
    private void clearAllCheck() {
        cbBank.setChecked(false);
        cbAli.setChecked(false);
        cbChat.setChecked(false);
        yue.setChecked(false);
    }

    /**
     * 支付宝服务充值
     */
    public void getHttpALi() {
        ALiPayUtility alipay = new ALiPayUtility(activity);
        alipay.ALiPay("充值", "充值付款", moneyAll, "123456", ServerUrlEnum.PAY_ALIPAY_NOTIFY.getMethod(), new ALiPayCallBack() {
            @Override
            public void ALiPaySuccess(String resultInfo) {
                ToastUtility.showToast(context, "充值成功");
            }

            @Override
            public void ALiPayFail(String resultInfo) {

            }

            @Override
            public void ALiPayDuring(String resultInfo) {

            }
        });
    }

    /**
     * 银联服务充值
     */
    private void getHttpBank() {
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<>();
        Logger.d(":::" + orderBean.getOrderId());
        map.put("ucode", orderBean.getOrderId());
        httpTask.excutePosetRequest(ServerUrlEnum.PAY_GETTN, map, true, new HttpCallBack() {
            @Override
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                String tn = JsonUtility.fromString(result, "info");
                ToastUtility.showToast(context, "正在开启银联充值");
                UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. The request code is not checked, so any result that
        // carries data is read for a "pay_result" extra, which must be present.
        if (data == null) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // The match is case-insensitive against "success", "fail" and "cancel"; any other value
        // shows nothing. Success shows this toast, and Success() then shows its own toast and
        // closes the screen.
        if (payResult.equalsIgnoreCase("success")) {
            ToastUtility.showToast(context, " 充值成功！ ");
            Success();
        } else if (payResult.equalsIgnoreCase("fail")) {
            ToastUtility.showToast(context, " 充值失败！ ");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            ToastUtility.showToast(context, " 你已取消了本次订单的充值！ ");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPhoneStatePermission() {
        // Before API 23 permissions are granted at install, so nothing is requested; from then on,
        // READ_PHONE_STATE is requested only if it is not already granted.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWritePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            List<String> permissions = new ArrayList<>();
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                // For the direct phone-state request, each permission's outcome is only printed.
                // Every other code goes to the superclass.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
        // Runs after the switch for every request code; this is how code 0 reaches
        // requestSdcardSuccess or requestSdcardFailed through the permission proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
