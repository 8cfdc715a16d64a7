/*
 * Builds the launcher, checks that row 2 reads "Gallery 3" and that clicking it records a start of
 * Gallery152213.
 */
package com.cyrorix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void tappingAGalleryTitleOpensThatGallery() {
		final MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = launcher.getListView();
		assertEquals("Gallery 3", ((android.widget.TextView) list.getChildAt(2)).getText().toString());

		// performItemClick reaches onListItemClick with position 2, which indexes MainActivity's
		// GALLERIES.
		list.performItemClick(list.getChildAt(2), 2, 2);

		assertEquals(Gallery152213.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
