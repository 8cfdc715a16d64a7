/*
 * Fixed answers that steer the galleries' wallpaper flow, plus the failure toast.
 */
package com.cyrorix.wallpaper;

import android.app.Activity;
import android.widget.Toast;

/** How the galleries hand a photo to the wallpaper setter. */
public final class PermissionHelper {
	/** The "Set as" chooser is used on every platform the app runs on. */
	public static boolean isChooserPreferred() {
		return true;
	}

	/** No other handler: when no app takes the chooser, the galleries set the wallpaper themselves. */
	public static boolean canHandleMissingActivity() {
		return false;
	}

	public static void handleMissingActivity(final Activity activity) {
		// Shows failed_to_set_wallpaper as a long toast; the activity serves only as its context.
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
