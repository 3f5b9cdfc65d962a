/*
 * Lets a user change their password by entering a phone number, an SMS code, the old password and
 * the new one. The code button asks the server to send a code, but only for a signed-in user. On
 * success it starts a 60-second countdown that disables the button and shows the seconds left. The
 * finish button checks the fields in a fixed order and stops at the first bad one with a toast;
 * otherwise it posts them with the client id and token. On success the new password goes into the
 * cached SysUser, the application's user is replaced, and the screen closes.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BSKangApplication;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkbean.SysUser;
import com.raldeno.bskang.network.HttpCallBack;
import com.raldeno.bskang.network.HttpTask;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.utility.CountdownUtility;
import com.raldeno.bskang.utility.MkSignUtility;
import com.raldeno.bskang.utility.PhoneUtility;
import com.raldeno.bskang.utility.ToastUtility;
import com.raldeno.bskang.utility.Utility;

import java.util.HashMap;

/**
 * 修改密码
 *
 */
public class MkChangePassActivity extends BaseActivity {

    /**
     * 手机号码，验证码,旧密码,新密码
     */
    private EditText edPhone, edCode, edBefore, edNow;

    /**
     * 获得验证码,完成
     */
    private Button btnCode, btnFinish;

    /**
     * 眼睛状态
     */
    private CheckBox cbBefore, cbNow;

    /**
     * 倒计时
     */
    private CountdownUtility countdownUtility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mk_change_pass);

        // The views must be bound before initListener attaches listeners to them, and initInstance
        // needs the context ready, so these three calls keep this order.
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        edPhone = (EditText) findViewById(R.id.edPhone);
        edCode = (EditText) findViewById(R.id.edCode);
        btnCode = (Button) findViewById(R.id.btnCode);
        edBefore = (EditText) findViewById(R.id.edBefore);
        cbBefore = (CheckBox) findViewById(R.id.cbBefore);
        edNow = (EditText) findViewById(R.id.edNow);
        cbNow = (CheckBox) findViewById(R.id.cbNow);
        btnFinish = (Button) findViewById(R.id.btnFinish);

        // Each call caps how many characters its field accepts; the minimum password length of 6
        // is not set here but checked separately in getHttpChange.
        Utility.setInputCount(edPhone, 13);
        // 验证码最多8位
        Utility.setInputCount(edCode, 8);
        // 密码最多20位
        Utility.setInputCount(edBefore, 20);
        // 密码最多20位
        Utility.setInputCount(edNow, 20);
    }

    private void initInstance() {
        // 读秒60
        countdownUtility = new CountdownUtility(context, 0, 0, 60);
        setTitleText("设置");
    }

    private void initListener() {
        // 监听手机号码
        PhoneUtility.setInputPhone(edPhone, new PhoneUtility.InputCallBack() {

            // All three callbacks are empty, so the screen itself reacts to no phone edits; the
            // field is only read when one of the buttons is pressed.
            @Override
            public void onChange(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeChange(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterChange(Editable s) {

            }
        });
        // 获得验证码
        btnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no signed-in user no code is requested: the sign-in dialog is shown
                // instead, and the user has to tap the button again after signing in.
                if (MkSignUtility.IsSignIn()) {
                    getHttpCode();
                } else {
                    MkSignUtility.showSignDialog(activity);
                }
            }
        });
        // 眼睛按钮
        cbBefore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the old password as plain text, unchecked masks it again with
                // dots.
                if (isChecked) {// 选中状态
                    edBefore.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end once the display changes; the trimmed length
                    // is used, so with trailing spaces the cursor stops just before them.
                    edBefore.setSelection(edBefore.getText().toString().trim().length());
                } else {// 未选中状态
                    edBefore.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edBefore.setSelection(edBefore.getText().toString().trim().length());
                }
            }
        });
        // 眼睛按钮
        cbNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle as the old-password box, applied to the new-password field.
                if (isChecked) {// 选中状态
                    edNow.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edNow.setSelection(edNow.getText().toString().trim().length());
                } else {// 未选中状态
                    edNow.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edNow.setSelection(edNow.getText().toString().trim().length());
                }
            }
        });
        // 修改密码
        btnFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getHttpChange();
            }
        });
    }

    /**
     * 设置读秒
     */
    private void setCoutDown() {
        // CountStart disables the button so no second code can be asked for while counting,
        // CountDuring shows the seconds left on a pressed-style background, and CountFinish
        // restores the label, normal background and clickable state.
        countdownUtility.starCountDown(new CountdownUtility.CountCallBack() {

            @Override
            public void CountStart() {
                btnCode.setEnabled(false);
            }

            @Override
            public void CountFinish() {
                btnCode.setEnabled(true);
                btnCode.setText("获取验证码");
                btnCode.setBackgroundResource(R.drawable.mk_btn_regist);
            }

            @Override
            public void CountDuring(String hour, String minute, String second) {
                btnCode.setText(second + "秒");
                btnCode.setBackgroundResource(R.drawable.mk_btn_regist_click);
            }
        });
    }

    /**
     * 获得验证码
     */
    private void getHttpCode() {
        // The typed text goes through PhoneUtility.checkPhone before the format check, and that
        // returned value, not the raw text, is what gets sent as mobile.
        String phoneString = PhoneUtility.checkPhone(context, edPhone.getText().toString().trim());
        if (!Utility.isPhoneNO(phoneString)) {
            ToastUtility.showToast(context, "手机号码格式错误");
            return;
        }
        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("mobile", phoneString);
        map.put("clientId", MkSignUtility.getClientId());
        // The countdown is started only from callSuccess, so after a failed request the button
        // stays enabled and the user can retry at once.
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_GETCODEOFFINDPASS, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String jsonResult) {
                ToastUtility.showToast(context, "验证码已发送");
                setCoutDown();
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * 修改密码
     */
    private void getHttpChange() {
        // Checks run phone empty, phone format, code, old password, then new password; the first
        // failing check shows its toast and returns with nothing sent.
        String phoneString = PhoneUtility.checkPhone(context, edPhone.getText().toString().trim());
        if (isNullText(phoneString)) {
            ToastUtility.showToast(context, "手机号码不能为空");
            return;
        }
        if (!Utility.isPhoneNO(phoneString)) {
            ToastUtility.showToast(context, "手机号码格式错误");
            return;
        }
        final String codeString = edCode.getText().toString().trim();
        if (isNullText(codeString)) {
            ToastUtility.showToast(context, "请输入验证码");
            return;
        }
        final String passBefore = edBefore.getText().toString().trim();
        if (isNullText(passBefore)) {
            ToastUtility.showToast(context, "密码不能为空");
            return;
        }
        // Length is measured after trim, so " abc12 " counts as 5 and is rejected as too short;
        // the trimmed text is also the value sent to the server.
        if (passBefore.length() < 6) {
            ToastUtility.showToast(context, "密码长度过短");
            return;
        }
        final String passNow = edNow.getText().toString().trim();
        if (isNullText(passNow)) {
            ToastUtility.showToast(context, "新密码不能为空");
            return;
        }
        // The new password gets the same 6-character minimum; nothing here compares it with the
        // old one.
        if (passNow.length() < 6) {
            ToastUtility.showToast(context, "新密码长度过短");
            return;
        }

        HttpTask httpTask = new HttpTask(context);
        map = new HashMap<String, Object>();
        map.put("clientId", MkSignUtility.getClientId());
        map.put("phone", phoneString);
        map.put("noteCode", codeString);
        map.put("oldPassword", passBefore);
        map.put("newPassword", passNow);
        map.put("token", MkSignUtility.getClientToken());
        httpTask.excutePosetRequest(ServerUrlEnum.CLIENT_SAVEUSERPASSWORD, map, true, new HttpCallBack() {

            @Override
            public void callSuccess(String jsonResult) {
                ToastUtility.showToast(context, "密码修改成功");
                // The cached user is given the new password before it is stored back on the
                // application, so later reads of the SysUser match the change; the screen closes
                // only after that.
                SysUser bean = MkSignUtility.getClientBean();
                bean.setExpressPasword(passNow);
                BSKangApplication.getInstance().setSysUser(bean);
                finish();
            }

            @Override
            public void callAll() {

            }
        });
    }
}
