/*
 * Stand-in for Luban's image compressor (with, load, ignoreBy, filter, setCompressListener, launch): on a background
 * thread it re-encodes an image larger than ignoreBy KB as a JPEG of quality 60, decoded with a power-of-two sample
 * size so that its long side stays at least 1280 px, into <cache dir>/luban_disk_cache; an image the filter refuses
 * or that is small enough is handed back as it is. Written because no registry here serves top.zibin:Luban.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

	private static final int QUALITY = 60;
	private static final int MIN_LONG_SIDE = 1280;

	private final Context context;
	private String path;
	private int ignoreByKb = 100;
	private CompressionPredicate predicate;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(String path) {
		this.path = path;
		return this;
	}

	public Luban ignoreBy(int kb) {
		this.ignoreByKb = kb;
		return this;
	}

	public Luban filter(CompressionPredicate predicate) {
		this.predicate = predicate;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void launch() {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File result = compress();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		});
	}

	private File compress() throws IOException {
		File source = new File(path);
		if (predicate != null && !predicate.apply(path)) {
			return source;
		}
		if (ignoreByKb > 0 && source.length() <= ((long) ignoreByKb << 10)) {
			return source;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("cannot decode image: " + path);
		}
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longSide / (sample * 2) >= MIN_LONG_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode image: " + path);
		}
		File dir = new File(context.getCacheDir(), "luban_disk_cache");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File target = File.createTempFile("luban_", ".jpg", dir);
		FileOutputStream out = new FileOutputStream(target);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return target;
	}
}
