/*
 * loadDrawable answers from the map at once, or queues a decode on one background thread and posts
 * the result to the main looper. There the drawable is stored and handed to the callback. One
 * instance is kept per application context, and it never evicts.
 */
package com.cyrorix.wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Keeps the asset images it has decoded, and decodes the others off the main thread. */
public final class ImageCache {
	private static ImageCache instance;
	private final Context context;
	/** Read and written on the main thread only. */
	private final Map<String, BitmapDrawable> drawables = new HashMap<>();
	/**
	 * A single thread, so decodes run, and post their results, in the order they were requested.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(final Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(final Context context) {
		// An identity check: a different application context replaces the instance along with its
		// cache.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the asset's drawable if it is cached; otherwise returns null and decodes it, keeps
	 * it and hands it to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
		final BitmapDrawable cached = drawables.get(path);
		if (cached != null) {
			return cached;
		}
		// Nothing marks a path as pending, so two calls made before the first decode lands both
		// decode the asset and both put it.
		decoder.execute(() -> {
			try (InputStream in = context.getAssets().open(path)) {
				final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
				mainHandler.post(() -> {
					drawables.put(path, drawable);
					callback.imageLoaded(drawable);
				});
			} catch (final IOException e) {
				e.printStackTrace();
			}
		});
		return null;
	}
}
