/*
 * An empty subclass; Umeng's Weibo share callback activity does all the handling.
 */
package com.raldeno.mlgy;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
