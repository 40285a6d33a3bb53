/*
 * Handles JPush broadcasts by their action string. Registration, custom-message, rich-push and
 * connection events are only logged. Each arriving notification is stored as a Msg in the local
 * database, and a screen is opened when the user taps a notification. For notifications, the JSON
 * object in the EXTRA field drives the follow-up. On arrival, keys 21, 22, 23, 24 or 27 trigger a
 * sound broadcast. On open, the keys choose between the dispatcher, driver and message screens.
 * Every branch reads the intent's extras bundle, which is logged in full first.
 */
package com.galdarix.rrs.yici.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galdarix.rrs.yici.bean.Msg;
import com.galdarix.rrs.yici.common.Constants;
import com.galdarix.rrs.yici.common.SharedPreferencesUtils;
import com.galdarix.rrs.yici.db.MessageDao;
import com.galdarix.rrs.yici.ui.DispatcherOrderActivity;
import com.galdarix.rrs.yici.ui.DriverOrderActivity;
import com.galdarix.rrs.yici.ui.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle iterates over the extras, so this receiver expects each intent to carry a
        // non-null bundle.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            // The message is saved with the current user id and a minute-precision timestamp
            // before the extras are parsed. It is therefore stored even when that JSON fails to
            // parse.
            Msg msg = new Msg();
            msg.setAccountId(SharedPreferencesUtils.getUserId(context));
            msg.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
            msg.setContent(bundle.getString("cn.jpush.android.ALERT"));
            msg.setDate(getFormatToday());
            new MessageDao(context).insertMsg(msg);
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jo = null;
            try {
                jo = new JSONObject(extras);
                // Only the presence of a key is tested, never its value. Any one of 21, 22, 23, 24
                // or 27 sends a single broadcast carrying the alert text as "words".
                if (jo.has("21") || jo.has("22") || jo.has("23") || jo.has("24") || jo.has("27")) {
                    Intent it = new Intent();
                    it.putExtra("words", bundle.getString("cn.jpush.android.ALERT"));
                    it.setAction(Constants.ACTION_SOUND);
                    context.sendBroadcast(it);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent i = new Intent();
            JSONObject jo = null;
            try {
                jo = new JSONObject(extras);
                // The checks run in order, so extras holding both 21 and 24 open the dispatcher
                // screen. Extras with none of the listed keys start nothing.
                if (jo.has("21") || jo.has("22") || jo.has("23") || jo.has("27")) {
                    i.setClass(context, DispatcherOrderActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because this context belongs to a
                    // broadcast receiver, not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (jo.has("24")) {
                    i.setClass(context, DriverOrderActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (jo.has("25") || jo.has("26")) {//消息通知
                    i.setClass(context, MessageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (jo.has("28")) {
                    // Key 28 opens the same driver screen as key 24, but also passes currentTag 1.
                    i.setClass(context, DriverOrderActivity.class);
                    i.putExtra("currentTag", 1);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing extra reads as false, so the log then reports a disconnected state.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 格式化当前的时间
    public static String getFormatToday() {
        // The pattern gives year-month-day followed by 24-hour hours and minutes. A new formatter
        // is made on each call, so no instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            // Notification ids and connection flags are read with their int and boolean getters.
            // Every other key is read as a string.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {

                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));

            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {

                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));

            } else {

                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
