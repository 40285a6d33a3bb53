package com.galdarix.rrs.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a URL or local file path into an ImageView with Glide. A null or empty value shows the
 * placeholder; 0 means no placeholder, which is also the image shown when loading fails.
 */
public class GlideHelper {

	public static void showImg(Context context, ImageView imageView, String urlOrPath, int placeholderRes) {
		RequestOptions options = new RequestOptions();
		if (placeholderRes != 0) {
			options = options.placeholder(placeholderRes).error(placeholderRes);
		}
		Glide.with(context)
				.load(TextUtils.isEmpty(urlOrPath) ? null : urlOrPath)
				.apply(options)
				.into(imageView);
	}
}
