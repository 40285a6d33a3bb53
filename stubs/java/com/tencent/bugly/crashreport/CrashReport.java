// Stand-in for Tencent Bugly's CrashReport: the served SDK sends every report to its maker's servers,
// which cannot be had here (under Robolectric it only logs failed connections). Crashes are logged by
// the app's own CrashHandler; this keeps the one call MyApplication makes.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
