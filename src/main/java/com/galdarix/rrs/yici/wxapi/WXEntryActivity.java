/*
 * Handles messages passed in by the ShareSDK WeChat handler. A request from WeChat opens this
 * app's launch screen, and a shown message whose media is a WXAppExtendObject has its extInfo text
 * displayed in a short toast.
 */
package com.galdarix.rrs.yici.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

  @Override
  public void onGetMessageFromWXReq(WXMediaMessage msg) {
    //启动默认程序界面
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
  }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage msg) {
    if (msg != null && msg.mediaObject != null
            && (msg.mediaObject instanceof WXAppExtendObject)) {
      WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
      Toast.makeText(WXEntryActivity.this, obj.extInfo, Toast.LENGTH_SHORT).show();
    }
  }
}
