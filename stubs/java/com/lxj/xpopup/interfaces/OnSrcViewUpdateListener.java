/*
 * Stand-in for XPopup's OnSrcViewUpdateListener: told which page the image viewer shows after a swipe, because no
 * registry serves XPopup.
 */
package com.lxj.xpopup.interfaces;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
	void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position);
}
