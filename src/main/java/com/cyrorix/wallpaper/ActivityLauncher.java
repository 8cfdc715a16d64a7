/*
 * Hands the intent unchanged to the activity's startActivity, adding no flags or checks.
 */
package com.cyrorix.wallpaper;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that the galleries open. */
public final class ActivityLauncher {
	public static void launch(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
