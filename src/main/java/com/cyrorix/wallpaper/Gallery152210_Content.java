/*
 * Fixes id 152210, so photos are read from assets under
 * Gallery152210/gallery_799524_611001_152210.
 */
package com.cyrorix.wallpaper;

/** The photo screen of Gallery152210. */
public class Gallery152210_Content extends GalleryContent {
	public Gallery152210_Content() {
		super("152210", R.array.Gallery152210_photo_files, R.string.Gallery152210_activity_title);
	}
}
