/*
 * Stand-in for ShareSDK's WXMediaMessage: a message WeChat hands to the app, read from WeChat's intent extras
 * ("_wxobject_*"), because no registry here serves ShareSDK. Only the app-extend media object is known.
 */
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	static WXMediaMessage fromBundle(Bundle bundle) {
		WXMediaMessage msg = new WXMediaMessage();
		String identifier = bundle.getString("_wxobject_identifier_");
		if (identifier != null && identifier.endsWith(".WXAppExtendObject")) {
			WXAppExtendObject appExtend = new WXAppExtendObject();
			appExtend.unserialize(bundle);
			msg.mediaObject = appExtend;
		}
		return msg;
	}

	public interface IMediaObject {
		void unserialize(Bundle bundle);
	}
}
