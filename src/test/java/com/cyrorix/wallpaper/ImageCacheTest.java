/*
 * Two views are tagged for the same photo. The test checks that a finished load reaches only the
 * view whose tag still matches, and that the decoded drawable is afterwards served straight from
 * the cache.
 */
package com.cyrorix.wallpaper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private static final String PHOTO = "Gallery152210/gallery_799524_611001_152210/photo_1.jpg";

	@Test
	public void aLoadedImageIsCachedAndSetOnlyOnAViewStillWaitingForIt() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final ImageCache cache = ImageCache.getInstance(context);
		final ImageView waiting = new ImageView(context);
		final ImageView rebound = new ImageView(context);
		waiting.setTag(PHOTO);
		rebound.setTag(PHOTO);

		// Not cached yet, so null comes back and the first decode is queued.
		assertNull(cache.loadDrawable(PHOTO, new ImageLoadCallback(rebound, PHOTO)));
		rebound.setTag("another photo");
		// Loads are handed on in order, so the rebound view's load is done when the other's is.
		cache.loadDrawable(PHOTO, new ImageLoadCallback(waiting, PHOTO));
		// Neither result can run before the main looper idles here, which is after the rebound
		// view's tag has changed.
		GalleryTest.awaitImages(waiting);

		assertNull(rebound.getDrawable());
		// The same application context yields the same instance. A cache hit returns before the
		// callback is touched, so null is accepted.
		assertNotNull(ImageCache.getInstance(context).loadDrawable(PHOTO, null));
	}
}
