/*
 * Fixes id 164583, so photos are read from assets under
 * Gallery164583/gallery_799524_611001_164583.
 */
package com.cyrorix.wallpaper;

/** The photo screen of Gallery164583. */
public class Gallery164583_Content extends GalleryContent {
	public Gallery164583_Content() {
		super("164583", R.array.Gallery164583_photo_files, R.string.Gallery164583_activity_title);
	}
}
