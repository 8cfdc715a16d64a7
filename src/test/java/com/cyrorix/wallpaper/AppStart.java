/*
 * Boots the app the way the home screen would, then dumps what it shows. The launch intent comes
 * from the package manager, that activity is built through setup, and the decor view is drawn into
 * a bitmap saved as PNG. The visible texts are then printed by a depth-first walk of the view
 * tree.
 */
package com.cyrorix.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android does: resolves the launcher intent, starts that
 * activity, writes target/screen.png of its window and prints the texts on it.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry, so the test follows whichever activity is
		// declared there rather than naming one.
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		final View window = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out window's size in pixels.
		final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// The quality argument has no effect on PNG, which is lossless. The relative path
			// resolves against the working directory.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(window);
	}

	private static void printTexts(final View view) {
		// isShown skips text under hidden or gone ancestors. A TextView is not a ViewGroup, so the
		// walk stops at it.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
