/*
 * Holds one constant answer; nothing here inspects the device or its policies.
 */
package com.cyrorix.wallpaper;

/** What the device lets the galleries do. */
public final class DeviceCapability {
	/** Setting the wallpaper is not disabled, so the galleries offer it. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
