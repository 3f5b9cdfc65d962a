package com.raldeno.bskang.push;

import android.content.Context;

import com.raldeno.bskang.utility.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 类描述：极光推送别名设置，别名为用户的ucode
 */
public class PushSet {

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Logger.d("setAlias:" + alias + ":code:" + code);
			}
		});
	}

}
