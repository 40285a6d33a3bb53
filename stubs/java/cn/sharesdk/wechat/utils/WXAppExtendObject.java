/*
 * Stand-in for ShareSDK's WXAppExtendObject: the app-defined info a WeChat message carries
 * ("_wxappextendobject_extInfo"), because no registry here serves ShareSDK.
 */
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;

	@Override
	public void unserialize(Bundle bundle) {
		extInfo = bundle.getString("_wxappextendobject_extInfo");
	}
}
