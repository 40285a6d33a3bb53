/*
 * Stand-in for hjq Toast's ToastUtils: shows a real android.widget.Toast in the given style on the main thread,
 * from any thread, because no registry here serves com.hjq:toast.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

	private static Application sApplication;
	private static IToastStyle sStyle;
	private static Handler sHandler;
	private static Toast sToast;

	private ToastUtils() {
	}

	public static void init(Application application, IToastStyle style) {
		sApplication = application;
		sStyle = style;
		sHandler = new Handler(Looper.getMainLooper());
	}

	/** Empty text shows nothing; a new toast replaces the one still on screen. */
	public static void show(final CharSequence text) {
		if (sApplication == null) {
			throw new IllegalStateException("ToastUtils has not been initialized");
		}
		if (text == null || text.length() == 0) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showNow(text);
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					showNow(text);
				}
			});
		}
	}

	private static void showNow(CharSequence text) {
		if (sToast != null) {
			sToast.cancel();
		}
		// Longer texts stay longer on screen.
		int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(sApplication, text, duration);
		View view = sStyle.createView(sApplication);
		((TextView) view.findViewById(android.R.id.message)).setText(text);
		toast.setView(view);
		toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
		toast.show();
		sToast = toast;
	}
}
