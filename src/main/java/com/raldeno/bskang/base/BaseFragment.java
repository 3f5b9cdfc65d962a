/*
 * Base fragment that inflates its layout once in onCreate from layoutId and returns that same view
 * from onCreateView. Rendering runs initInstance, initData, setViewData and setListener through
 * setNowPage, gated by the Load flag and a call counter in setLoadPage. A page whose arguments set
 * "defultPage" loads on the first setLoadPage call; any other page loads on the second.
 * fragmentHeavy resets the gate, while setRefresh reruns every step without it. onResume and
 * onPause report the simple class name to analytics.
 */
package com.raldeno.bskang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    /**
     * 视图id
     */
    public int layoutId;
    /**
     * 视图
     */
    public View layoutView;

    protected Context context;// 上下文

    /**
     * 是否初始
     */
    private boolean Load;

    protected Activity activity;// 本类activity

    public HashMap<String, Object> map;// 向服务器发送参数

    public HashMap<String, Object> filemap;

    private boolean defultPage = false;

    private static BaseFragment baseFragment;

    // 设置点击执行次数
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Load = false;
        baseFragment = this;
        context = getActivity();
        activity = getActivity();
        // 生成视图
        if (layoutView == null) {
            // layoutId must be set through setContentView(int) before onCreate runs; a view
            // already supplied through setContentView(View) skips inflation.
            layoutView = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
            // 视图铺满父布局
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutView.setLayoutParams(lp);
        }
        // 判断是否需要默认加载
        Bundle bundle = getArguments();
        if (bundle != null) {
            defultPage = bundle.getBoolean("defultPage");
        }

        // initView runs on every onCreate, before the first setLoadPage call, which sees count 0.
        initView();
        setLoadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutView;
    }

    /**
     * 判断是否加载当前界面
     */
    public void setLoadPage() {
        // Trace: with defultPage false, the call from onCreate sees count 0 and only increments
        // it; the next call sees count 1 and loads. With defultPage true, the first call loads.
        // Once Load is true, later calls only bump count.
        if (defultPage && !Load) {
            // 如果需要默认加载执行
            setNowPage();
        } else if (!defultPage && !Load && count == 1) {
            // 如果不是默认加载,而且未加载执行
            setNowPage();
        }
        count++;
    }

    /**
     * 初始化界面视图
     */
    protected abstract void initView();

    /**
     * 给对象赋值
     */
    protected abstract void initInstance();

    /**
     * 给控件设置数据
     */
    protected abstract void setViewData();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    public void setContentView(int layoutResId) {
        layoutId = layoutResId;
    }

    public void setContentView(View v) {
        layoutView = v;
    }


    public View findViewById(int id) {
        View view = null;
        if (layoutView != null) {
            // Returns null instead of throwing until a layout view exists.
            view = layoutView.findViewById(id);
        }
        return view;
    }

    /**
     * 刷新界面
     */
    public void fragmentHeavy() {
        // Resets the gate to its initial state; with count back at 0, a non-default page again
        // needs two setLoadPage calls before it reloads.
        Load = false;
        count = 0;
        onStart();
    }

    /**
     * 渲染当前界面
     */
    public void setNowPage() {
        initInstance();
        initData();
        setViewData();
        setListener();
        Load = true;
    }

    /**
     * Ignores and does not set Load, so isLoad is unchanged after a refresh.
     */
    public void setRefresh() {
        if (layoutView == null) {
            layoutView = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
        }

        initView();

        initInstance();

        initData();

        setViewData();

        setListener();
    }

    /**
     * 检查当前是否为有效对象
     *
     * @param str
     * @return
     */
    protected boolean isNullText(String str) {
        boolean result = true;
        if (str != null && str.length() > 0) {
            result = false;
        }
        return result;
    }

    public boolean isLoad() {
        return Load;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        String name = getClass().getName();
        // Splits on a literal dot to keep the simple name, for example
        // "com.raldeno.bskang.x.HomeFragment" becomes "HomeFragment".
        String[] arrs = name.split("\\.");
        if(arrs.length > 0){
            name = arrs[arrs.length - 1];
        }
        MobclickAgent.onPageStart(name); // 统计页面，以类名作为页面名称
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = getClass().getName();
        String[] arrs = name.split("\\.");
        if(arrs.length > 0){
            name = arrs[arrs.length - 1];
        }
        // The name is derived the same way as in onResume so page start and end events match.
        MobclickAgent.onPageEnd(name);
    }
}
