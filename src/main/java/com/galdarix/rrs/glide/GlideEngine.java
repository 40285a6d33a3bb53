/*
 * Gives the picture selector one shared engine that loads each image URL into its ImageView
 * through Glide, with default options.
 */
package com.galdarix.rrs.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector's image engine, loading pictures with Glide.
 */
public class GlideEngine implements ImageEngine {

	private static GlideEngine instance;

	/**
	 * The first call makes the instance; later calls return it, as the private constructor allows
	 * no other.
	 */
	public static GlideEngine createGlideEngine() {
		if (instance == null) {
			instance = new GlideEngine();
		}
		return instance;
	}

	private GlideEngine() {
	}

	@Override
	public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}
}
