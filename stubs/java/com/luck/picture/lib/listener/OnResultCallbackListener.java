/*
 * Stand-in for PictureSelector's OnResultCallbackListener: gets the picked media, or onCancel when nothing was
 * picked, because the served PictureSelector (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
	void onResult(List<T> result);

	void onCancel();
}
