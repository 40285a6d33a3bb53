/*
 * Stand-in for ShareSDK's WechatHandlerActivity: the activity the WeChat app (a host program) opens with a request;
 * it reads the request type ("_wxapi_command_type": 3 get-message, 4 show-message) and the message from the
 * intent extras, calls the matching hook and closes, because no registry here serves ShareSDK.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	private static final int GET_MESSAGE_FROM_WX = 3;
	private static final int SHOW_MESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int type = extras.getInt("_wxapi_command_type", 0);
			if (type == GET_MESSAGE_FROM_WX) {
				onGetMessageFromWXReq(WXMediaMessage.fromBundle(extras));
			} else if (type == SHOW_MESSAGE_FROM_WX) {
				onShowMessageFromWXReq(WXMediaMessage.fromBundle(extras));
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
