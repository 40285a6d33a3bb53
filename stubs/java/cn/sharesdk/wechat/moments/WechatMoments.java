/*
 * Stand-in for ShareSDK's WechatMoments platform (share to WeChat moments), because no registry here serves
 * ShareSDK; see Platform for how the share reaches the WeChat app.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
