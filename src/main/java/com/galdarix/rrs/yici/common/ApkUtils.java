package com.galdarix.rrs.yici.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.galdarix.rrs.BaseApp;

import java.io.File;

public class ApkUtils {

	/**
	 * Intent that asks the system to install the apk. NEW_TASK because callers start it from a
	 * Service. From Android N on, a file:// Uri may not leave the app, so the file is handed over
	 * through the FileProvider with authority "<package>.fileprovider".
	 */
	public static Intent getInstallIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Context context = BaseApp.getApp();
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}
}
