/*
 * Shows a modal loading dialog from onStart to onEnd of a request; the subclass still handles the
 * response.
 */
package com.galdarix.rrs.http;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * NormalCallback that shows a loading dialog while the request runs.
 */
public abstract class LoadingCallback<S> extends NormalCallback<S> {

	private final Context context;
	private ProgressDialog dialog;

	public LoadingCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onEnd() {
		// Skips dismissing when onStart never made a dialog or it is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
