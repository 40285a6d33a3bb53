/*
 * Receives JPush results for tag, tag-check, alias and mobile-number operations. It logs each
 * result's error code under the literal "JPUSH" tag and then passes the message on to the
 * superclass.
 */
package com.galdarix.rrs.yici.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galdarix.rrs.yici.common.LogUtils;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Concatenating with an empty string turns the int error code into text for the logger.
        LogUtils.d("JPUSH", "" + jPushMessage.getErrorCode());
        // Calling super after logging keeps the base receiver's own handling of the result.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d("JPUSH", "" + jPushMessage.getErrorCode());
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d("JPUSH", "" + jPushMessage.getErrorCode());
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.d("JPUSH", "" + jPushMessage.getErrorCode());
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

}
