/*
 * Holds the view and the path it was created for. imageLoaded compares that path with the view's
 * current tag using equals, so a null tag never matches.
 */
package com.cyrorix.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, but only while the view's tag still holds the image's path:
 * a view that was bound to another photo meanwhile keeps that one.
 */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(final ImageView imageView, final String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void imageLoaded(final BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
