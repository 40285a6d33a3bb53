/*
 * Stand-in for ShareSDK's ShareSDK (initSDK, getPlatform): keeps the context and hands out the WeChat platforms,
 * because no registry here serves ShareSDK; the sharing itself is done by the WeChat app, a host program.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	/** Null for a platform name this stand-in does not know. */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(sContext);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(sContext);
		}
		return null;
	}
}
