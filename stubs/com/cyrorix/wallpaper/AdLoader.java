/*
 * The load method ignores both its activity and layout arguments.
 */
package com.cyrorix.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader. The ad network is not part of this build, so the ad
 * space is left empty.
 */
public final class AdLoader {
	public static void load(final Activity activity, final LinearLayout adLayout) {
	}
}
