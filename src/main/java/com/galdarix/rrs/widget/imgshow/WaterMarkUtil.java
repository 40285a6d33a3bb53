package com.galdarix.rrs.widget.imgshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a watermark (a view rendered to a bitmap) onto a photo and saves the result.
 */
public class WaterMarkUtil {

	/**
	 * Lays the view out at the given width and its own height, and draws it into a bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A copy of src with the watermark drawn at its bottom-left corner, paddingLeft and
	 * paddingBottom dp in from the edges.
	 */
	public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
			int paddingLeft, int paddingBottom) {
		float density = context.getResources().getDisplayMetrics().density;
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(watermark, paddingLeft * density,
				src.getHeight() - watermark.getHeight() - paddingBottom * density, null);
		return result;
	}

	/**
	 * Saves the bitmap as a JPEG with a new name in dir (made if missing) and returns its path,
	 * or "" when it cannot be written.
	 */
	public static String saveBitmapToDir(Context context, String dir, Bitmap bitmap) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, "wm_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return "";
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
