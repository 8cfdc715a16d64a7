/*
 * Opens each of the four gallery activities by class name and checks the grid's layout, the
 * thumbnails' decoded pixels, the tap into the photo screen and Up to the launcher. Images decode
 * on ImageCache's background thread, so awaitImages pumps the main looper until the posted results
 * land. GALLERIES, open, awaitImages and assetColour are shared with ImageCacheTest and
 * PhotoActionsTest.
 */
package com.cyrorix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Ids in launcher order: the id at index i is titled "Gallery i+1".
	 */
	static final String[] GALLERIES = {"152210", "152211", "152213", "164583"};

	/**
	 * Runs the full lifecycle through setup, so the grid is laid out and its first children exist
	 * when the tests read them.
	 */
	static Activity open(final String gallery) throws Exception {
		return Robolectric.buildActivity(Class.forName("com.cyrorix.wallpaper.Gallery" + gallery).asSubclass(Activity.class)).setup().get();
	}

	/** Runs the main looper until the background decodes have handed their images on. */
	static void awaitImages(final ImageView... views) throws InterruptedException {
		// At most 200 rounds with 10 ms sleeps, about two seconds. On timeout it returns quietly,
		// and the caller's drawable checks then fail.
		for (int i = 0; i < 200; i++) {
			// idle() runs the runnables the decoder thread has posted so far, and that is where
			// drawables are set on the views.
			shadowOf(Looper.getMainLooper()).idle();
			boolean loaded = true;
			for (final ImageView view : views) {
				// With &=, loaded stays true only if every view has a drawable. With no views at
				// all, the first round returns.
				loaded &= view.getDrawable() != null;
			}
			if (loaded) {
				return;
			}
			Thread.sleep(10);
		}
	}

	static int assetColour(final Activity activity, final String path) throws Exception {
		try (InputStream in = activity.getAssets().open(path)) {
			// Compares a single pixel, (5, 5), with a fresh decode of the same asset, so each
			// image must be at least 6 px in both directions.
			return BitmapFactory.decodeStream(in).getPixel(5, 5);
		}
	}

	@Test
	public void eachGalleryShowsItsThumbnailsInAGridSizedFromTheScreen() throws Exception {
		for (final String gallery : GALLERIES) {
			final Activity activity = open(gallery);
			// The action bar title must follow the launcher order, e.g. "Gallery 3" for 152213.
			assertEquals("Gallery " + (java.util.Arrays.asList(GALLERIES).indexOf(gallery) + 1), activity.getActionBar().getTitle());
			final RecyclerView grid = activity.findViewById(R.id.recycler);
			// 320x470 px: a third of the shorter side is 106, 320 / 106 rounds up to 4 columns of 80.
			assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
			// Exactly three cells are laid out for each gallery on this screen.
			assertEquals(3, grid.getChildCount());
			final ImageView[] thumbnails = new ImageView[3];
			for (int i = 0; i < 3; i++) {
				// Each cell's ImageView is found by its thumbnail id within the cell's view.
				thumbnails[i] = grid.getChildAt(i).findViewById(R.id.thumbnail);
				assertEquals(80, thumbnails[i].getLayoutParams().width);
			}
			// 4dp of spacing between neighbouring cells.
			assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
			// Waits for all three thumbnails together before their pixels are read.
			awaitImages(thumbnails);
			for (int i = 0; i < 3; i++) {
				final Bitmap bitmap = ((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap();
				// Child i must hold photo_(i+1).jpg, so cells appear in photo order starting with
				// photo_1.
				assertEquals(assetColour(activity, "Gallery" + gallery + "/gallery_799524_611001_" + gallery + "/photo_" + (i + 1) + ".jpg"),
						bitmap.getPixel(5, 5));
			}
		}
	}

	@Test
	public void tappingAThumbnailOpensTheGallerysPhotoScreenOnThatPhoto() throws Exception {
		for (final String gallery : GALLERIES) {
			final Activity activity = open(gallery);
			((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(2).performClick();

			// The tap must have started an activity. Its intent is reused below, so the photo
			// screen receives the same extras, including the index.
			final Intent tapped = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.cyrorix.wallpaper.Gallery" + gallery + "_Content", tapped.getComponent().getClassName());
			final Activity photoScreen = Robolectric.buildActivity(
					Class.forName(tapped.getComponent().getClassName()).asSubclass(Activity.class), tapped).setup().get();
			// The photo screen's content view is a bare ImageView, the first child of
			// android.R.id.content.
			final ImageView photo = (ImageView) ((ViewGroup) photoScreen.findViewById(android.R.id.content)).getChildAt(0);
			awaitImages(photo);
			// Child 2 maps to photo_3.jpg, the third entry, which index_position selects.
			assertEquals(assetColour(activity, "Gallery" + gallery + "/gallery_799524_611001_" + gallery + "/photo_3.jpg"),
					((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
		}
	}

	@Test
	public void upFromAGalleryOpensTheLauncher() throws Exception {
		final Activity gallery = open("152211");
		// A gallery screen shows the Up arrow, unlike the photo screens.
		assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Delivers android.R.id.home to the activity's options-item handling.
		shadowOf(gallery).clickMenuItem(android.R.id.home);

		assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		// The gallery finishes itself after starting the launcher.
		assertTrue(gallery.isFinishing());
	}
}
