/*
 * Base for the app's screens: onCreate hides the title bar, registers the activity with
 * RaldenoActivityManager and wires the back button, and onDestroy unregisters it. Title helpers
 * look up fixed ids (btnTitleBack, vTitleName, btnTitleOther) in whatever layout the subclass
 * sets. onResume and onPause report each screen to MobclickAgent.
 */
package com.raldeno.bskang.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.utility.RaldenoActivityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Base activity: registers with RaldenoActivityManager, hides the title bar and wires the back
 * button.
 */
public class BaseActivity extends FragmentActivity {
    public Context context;// 上下文
    protected BaseActivity activity;// 本类activity
    public HashMap<String, Object> map;// 向服务器发送参数
    public HashMap<String, Object> mfilemap;// 向服务器发送文件参数

    private Button btnOther;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and any setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除titlebar;
        super.onCreate(savedInstanceState);
        RaldenoActivityManager.add(this);
        context = this;
        activity = this;
        // Runs during onCreate, so it only finds the button if a layout is already set; subclasses
        // can call it again after setting their layout.
        setButtonTitleBack();
    }

    /**
     * 重新返回
     *
     * @param view
     */
    public void onBackPressed(View view) {
        // Overload taking a View so a layout onClick attribute can trigger the default back
        // behaviour.
        super.onBackPressed();
    }

    /**
     * 设置返回按钮
     */
    protected void setButtonTitleBack() {
        Button btnBack = (Button) this.findViewById(R.id.btnTitleBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitleText(String title) {
        TextView vTitleName = (TextView) this.findViewById(R.id.vTitleName);
        // Requires the layout to contain vTitleName; there is no null check as there is for the
        // back button.
        vTitleName.setText(title);
    }

    /**
     * 在返回和标题之间添加文字按钮
     */
    protected Button getTitleOterButton(String content) {
        Button btnTitleOther = (Button) this
                .findViewById(R.id.btnTitleOther);
        btnTitleOther.setVisibility(View.VISIBLE);
        btnTitleOther.setText(content);
        return btnTitleOther;
    }

    /**
     * 检查当前是否为有效对象
     *
     * @param str
     * @return
     */
    protected boolean isNullText(String str) {
        // Returns true for null or "", but false for whitespace such as " ".
        boolean result = true;
        if (str != null && str.length() > 0) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate so the manager only holds live activities.
        RaldenoActivityManager.remove(this);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls must stay paired, one in each lifecycle method.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
}
