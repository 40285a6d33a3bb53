/*
 * Stand-in for XPopup's XPopupImageLoader: loads one image of the image viewer into its page, because no registry
 * serves XPopup.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
	void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

	File getImageFile(@NonNull Context context, @NonNull Object uri);
}
