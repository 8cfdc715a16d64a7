/*
 * Strips every non-digit from the simple class name and parses the rest as an int.
 */
package com.cyrorix.wallpaper;

import android.app.Activity;

/** The id of a gallery: the number in its class name, 152210 for Gallery152210. */
public final class GalleryIdProvider {
	public static int getGalleryId(final Activity activity) {
		return Integer.parseInt(activity.getClass().getSimpleName().replaceAll("\\D", ""));
	}
}
