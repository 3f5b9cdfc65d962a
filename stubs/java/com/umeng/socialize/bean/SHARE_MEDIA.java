// Stand-in for the Umeng social SDK's bean.SHARE_MEDIA: the share and sign-in platforms; only the
// constants this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
