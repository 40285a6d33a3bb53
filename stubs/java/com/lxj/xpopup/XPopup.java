/*
 * Stand-in for XPopup's XPopup.Builder: builds the confirm, centre-list and image-viewer popups as plain
 * android.app.Dialogs, because no registry serves XPopup.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
				CharSequence confirmBtnText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
				boolean isHideCancel) {
			return new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText, confirmListener,
					cancelListener, isHideCancel);
		}

		public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
			return new CenterListPopupView(context, title, data, selectListener);
		}

		/**
		 * Opens on currentPosition and swipes between the urls. srcView, isInfinite, the placeholder options and
		 * isShowSaveBtn are accepted but not used: the stand-in has no open/close animation, no looping, no
		 * placeholder frame and no save button.
		 */
		public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
				boolean isInfinite, boolean isShowPlaceHolder, int placeholderColor, int placeholderStroke,
				int placeholderRadius, boolean isShowSaveBtn, OnSrcViewUpdateListener srcViewUpdateListener,
				XPopupImageLoader imageLoader) {
			return new ImageViewerPopupView(context, currentPosition, urls, srcViewUpdateListener, imageLoader);
		}
	}
}
