/*
 * Fixes id 152211, so photos are read from assets under
 * Gallery152211/gallery_799524_611001_152211.
 */
package com.cyrorix.wallpaper;

/** The photo screen of Gallery152211. */
public class Gallery152211_Content extends GalleryContent {
	public Gallery152211_Content() {
		super("152211", R.array.Gallery152211_photo_files, R.string.Gallery152211_activity_title);
	}
}
