/*
 * Stand-in for JPush's JPushMessageReceiver: the base of the app's receiver for tag, alias and mobile-number
 * operation results. Those come only from the maker's push server, which cannot be had here, so nothing is
 * dispatched and the base callbacks do nothing.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
	}

	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
	}

	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
	}
}
