/*
 * Stand-in for hjq Toast's IToastStyle: the look of the toasts ToastUtils shows, because no registry here serves
 * com.hjq:toast.
 */
package com.hjq.toast;

import android.content.Context;
import android.view.View;

public interface IToastStyle {

	/** The toast's view; it must hold a TextView with the id android.R.id.message for the text. */
	View createView(Context context);

	int getGravity();

	int getXOffset();

	int getYOffset();
}
