/*
 * An empty subclass; Umeng's WeChat callback activity does all the handling.
 */
package com.raldeno.mlgy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
