/*
 * Fixes id 152213, so photos are read from assets under
 * Gallery152213/gallery_799524_611001_152213.
 */
package com.cyrorix.wallpaper;

/** The photo screen of Gallery152213. */
public class Gallery152213_Content extends GalleryContent {
	public Gallery152213_Content() {
		super("152213", R.array.Gallery152213_photo_files, R.string.Gallery152213_activity_title);
	}
}
