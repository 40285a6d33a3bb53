/*
 * Stand-in for PictureSelector's PictureSelectionModel: the options of one selection; forResult() opens
 * PictureGetContentActivity, which asks the device's own picker (ACTION_GET_CONTENT) and reports to the listener,
 * because the served PictureSelector (v2.7.3) needs AndroidX, which the app does not use.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {

	private final Activity activity;
	private final int mimeType;
	private boolean compress;
	private int compressQuality = 80;
	private int minimumCompressSize = 100;
	private int selectionMode = PictureConfig.MULTIPLE;
	private ImageEngine imageEngine;

	PictureSelectionModel(Activity activity, int mimeType) {
		this.activity = activity;
		this.mimeType = mimeType;
	}

	public PictureSelectionModel compress(boolean compress) {
		this.compress = compress;
		return this;
	}

	/** JPEG quality 0-100 of the compressed copy. */
	public PictureSelectionModel compressQuality(int quality) {
		compressQuality = quality;
		return this;
	}

	/** Files up to this size in KB are not compressed; their compressPath is the copy itself. */
	public PictureSelectionModel minimumCompressSize(int kb) {
		minimumCompressSize = kb;
		return this;
	}

	/** PictureConfig.SINGLE or MULTIPLE. */
	public PictureSelectionModel selectionMode(int mode) {
		selectionMode = mode;
		return this;
	}

	public PictureSelectionModel loadImageEngine(ImageEngine engine) {
		imageEngine = engine;
		return this;
	}

	public void forResult(OnResultCallbackListener<LocalMedia> listener) {
		PictureGetContentActivity.listener = listener;
		Intent intent = new Intent(activity, PictureGetContentActivity.class);
		intent.putExtra(PictureGetContentActivity.EXTRA_MIME, mimeType);
		intent.putExtra(PictureGetContentActivity.EXTRA_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
		intent.putExtra(PictureGetContentActivity.EXTRA_COMPRESS, compress);
		intent.putExtra(PictureGetContentActivity.EXTRA_QUALITY, compressQuality);
		intent.putExtra(PictureGetContentActivity.EXTRA_MIN_KB, minimumCompressSize);
		activity.startActivity(intent);
	}
}
