/*
 * Stand-in for PictureSelector's ImageEngine: how the picker loads a picture into a view. The stand-in hands
 * picking to the device's own picker, which draws its own grid, so it keeps the engine but does not call it;
 * because the served PictureSelector (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

public interface ImageEngine {
	void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}
