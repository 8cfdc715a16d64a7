/*
 * Drives each gallery's long-press menu and checks the effects. Set as wallpaper copies the asset
 * to a Pictures folder, inserts it into MediaStore and starts an ATTACH_DATA chooser; when no app
 * resolves the chooser, WallpaperManager is used directly. Share sends a provider URI. Further
 * tests cover the storage permission flow, a failing wallpaper write, an empty photo entry and the
 * provider's refusal of unknown paths. Permissions, the save folder, recorded broadcasts and
 * inserts, and toasts all outlive a single activity, so tests that read them clear or revoke them
 * between rounds.
 */
package com.cyrorix.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {
	/**
	 * The action of the intent that Activity.requestPermissions starts; finding it among the
	 * started activities shows that a request was made.
	 */
	private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

	private static File saveDir() {
		// The folder where the wallpaper copies are expected. Their numbering depends on files
		// already there, so tests empty it first.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AOV Hero Wallpaper");
	}

	/** Long-presses the photo at the position and returns the menu's entries. */
	private static List<String> longPress(final Activity gallery, final int position) {
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
		// Reads the latest dialog, so the long press must have shown it synchronously.
		final List<String> entries = new ArrayList<>();
		final ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Entries are compared by toString, which is the text the list shows.
			entries.add(list.getItemAtPosition(i).toString());
		}
		return entries;
	}

	/** Long-presses the photo at the position and picks the menu entry of that title. */
	private static void choose(final Activity gallery, final int position, final String entry) {
		// Each call long-presses again, so every choice goes to a newly shown menu.
		final int index = longPress(gallery, position).indexOf(entry);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
		// Runs whatever the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] bytes(final InputStream in) throws IOException {
		try (InputStream stream = in) {
			// readAllBytes reads to the end of the stream, and the try closes the stream it was
			// given.
			return stream.readAllBytes();
		}
	}

	private static String photo(final String gallery, final int position) {
		// Positions are 0-based and file numbers 1-based: position 2 of 152211 is
		// Gallery152211/gallery_799524_611001_152211/photo_3.jpg.
		return "Gallery" + gallery + "/gallery_799524_611001_" + gallery + "/photo_" + (position + 1) + ".jpg";
	}

	private static void grantStorage() {
		// Granted on the application, so it holds for later activities and rounds until
		// denyPermissions revokes it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void longPressOffersSetAsWallpaperAndShare() throws Exception {
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);
			// The second cell, position 1, is pressed; the menu must hold exactly these two
			// entries, in this order.
			assertEquals(Arrays.asList("Set as wallpaper", "Share"), longPress(gallery, 1));
			assertEquals("Photo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}

	@Test
	public void setAsWallpaperCopiesThePhotoUnderANumberedNameAndStartsTheSetAsChooser() throws Exception {
		// Granted first, so no permission request interrupts the copy.
		grantStorage();
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);
			final ContentResolver resolver = gallery.getContentResolver();
			// Empties the save folder so this round's copies are named wallpaper.jpg and
			// wallpaper1.jpg. listFiles is called only when the folder exists.
			for (final File old : saveDir().exists() ? saveDir().listFiles() : new File[0]) {
				old.delete();
			}

			// Two choices in one round: the first copy takes wallpaper.jpg, and the second,
			// finding that name taken, gets wallpaper1.jpg.
			choose(gallery, 0, "Set as wallpaper");
			choose(gallery, 2, "Set as wallpaper");

			final File first = new File(saveDir(), "wallpaper.jpg");
			final File second = new File(saveDir(), "wallpaper1.jpg");
			// The copies must match the assets byte for byte, not be re-encoded bitmaps.
			assertArrayEquals(bytes(gallery.getAssets().open(photo(name, 0))), bytes(new FileInputStream(first)));
			assertArrayEquals(bytes(gallery.getAssets().open(photo(name, 2))), bytes(new FileInputStream(second)));
			// The first recorded broadcast asks the media scanner to scan a file.
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
			// Insert index 1 belongs to the second choice and carries that copy's absolute path in
			// the DATA column.
			assertEquals(second.getAbsolutePath(), shadowOf(resolver).getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
			final Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser carries the real intent in EXTRA_INTENT.
			final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
			// The insert went to the external images table, and the ATTACH_DATA data lies under
			// that table's URI.
			assertEquals(shadowOf(resolver).getInsertStatements().get(1).getUri().getPath(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
			assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
			// Both records are cleared, so indexes 0 and 1 refer to the next gallery's round.
			shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
			shadowOf(resolver).getInsertStatements().clear();
		}
	}

	@Test
	public void withNoAppForTheChooserThePhotoBecomesTheWallpaperAndTheChangeShowsOneToast() throws Exception {
		grantStorage();
		// With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
		// resolves the intent, as happens to the chooser here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);
			// Toast counts are global, so they are reset for each round.
			ShadowToast.reset();

			choose(gallery, 1, "Set as wallpaper");

			// The shadow keeps the system wallpaper's bitmap, and its pixel must match the pressed
			// photo at position 1.
			assertEquals(GalleryTest.assetColour(gallery, photo(name, 1)),
					shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
			// Setting the wallpaper shows no toast by itself; the toast waits for the change
			// broadcast.
			assertEquals(0, ShadowToast.shownToastCount());
			// Two change broadcasts after one set must still produce a single success toast.
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			// Broadcasts are delivered on the main looper, so it is idled before counting.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		}
	}

	/** A wallpaper service that cannot read the photo it is given. */
	@Implements(WallpaperManager.class)
	public static class UnreadableWallpaperManager {
		/**
		 * Replaces only this four-argument setStream overload, and it throws before reading the
		 * stream.
		 */
		@Implementation
		protected int setStream(final InputStream stream, final Rect visibleCropHint, final boolean allowBackup, final int which) throws IOException {
			throw new IOException("unreadable");
		}
	}

	@Test
	@Config(shadows = UnreadableWallpaperManager.class)
	public void aPhotoThatCannotBeReadGivesTheFailureToastAndNoSuccessToast() throws Exception {
		grantStorage();
		// Set up as in the fallback test, so the flow reaches the wallpaper write.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);
			ShadowToast.reset();

			choose(gallery, 0, "Set as wallpaper");
			// A change broadcast arrives anyway; after the failure it must not add the success
			// toast.
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();

			// Exactly one toast, the failure text, with nothing added by the broadcast.
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withoutThePermissionTheWallpaperWaitsForTheUsersAnswer() throws Exception {
		// The one permission the flow asks for.
		final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (final String name : GalleryTest.GALLERIES) {
			// Refused at once, and a cancelled request: nothing is saved or started.
			Activity gallery = GalleryTest.open(name);
			// Without a grant, the choice only requests the permission.
			choose(gallery, 1, "Set as wallpaper");
			assertArrayEquals(storage, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
			// Results are delivered by hand, since Robolectric does not answer permission requests
			// itself.
			gallery.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
			gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
			// A missing folder counts as empty.
			assertFalse(saveDir().exists() && saveDir().list().length > 0);
			// The only started activity is the permission request, and the queue is then empty, so
			// no chooser was started.
			assertEquals(REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
			assertNull(shadowOf(gallery).getNextStartedActivity());

			// After a refusal the reason is shown first; its positive button asks again, and a
			// grant sets the photo that was pressed.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
			// A fresh activity, so the request recorded on the previous one does not count.
			gallery = GalleryTest.open(name);
			choose(gallery, 2, "Set as wallpaper");
			// With the rationale flag set, the choice shows a dialog with
			// file_save_permission_request instead of requesting at once.
			final AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(reason).getMessage().toString());
			assertNull(shadowOf(gallery).getLastRequestedPermission());
			reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idled so that work posted by the button runs before the request is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertArrayEquals(storage, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
			assertEquals(REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
			// Granted before the result is delivered, so any permission check made while handling
			// it passes.
			grantStorage();
			// Uses the request code the activity actually sent, so the result matches its request.
			gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode, storage, new int[] {PackageManager.PERMISSION_GRANTED});
			// The remembered position 2 is saved, as wallpaper.jpg because the folder was empty.
			assertArrayEquals(bytes(gallery.getAssets().open(photo(name, 2))), bytes(new FileInputStream(new File(saveDir(), "wallpaper.jpg"))));
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
			// Cleanup, so the next round starts with an empty folder, the permission revoked and
			// no rationale.
			for (final File saved : saveDir().listFiles()) {
				saved.delete();
			}
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
		}
	}

	/** Resources whose photo_files arrays have an empty second entry, a new string as resources give it. */
	@Implements(Resources.class)
	public static class EmptySecondPhoto extends ShadowResources {
		/**
		 * The Resources instance being shadowed.
		 */
		@RealObject
		private Resources real;

		@Implementation
		protected String[] getStringArray(final int id) {
			// Calls the unshadowed method through the reflector's @Direct, so the shadow does not
			// call itself.
			final String[] entries = reflector(RealResources.class, real).getStringArray(id);
			// Only arrays whose resource entry name ends in _photo_files are altered, and they
			// need at least two entries.
			if (real.getResourceEntryName(id).endsWith("_photo_files")) {
				entries[1] = new String();
			}
			return entries;
		}

		/**
		 * Reflector interface over Resources, used for that direct call.
		 */
		@ForType(Resources.class)
		interface RealResources {
			@Direct
			String[] getStringArray(int id);
		}
	}

	@Test
	@Config(shadows = EmptySecondPhoto.class)
	public void anEmptyPhotoEntryIsNeitherSharedNorSetAsWallpaper() throws Exception {
		// Granted, so that nothing being saved cannot be put down to a missing permission.
		grantStorage();
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);

			// Both actions are taken on the altered entry at position 1.
			choose(gallery, 1, "Share");
			choose(gallery, 1, "Set as wallpaper");

			// Neither action starts anything, not even a permission request.
			assertNull(shadowOf(gallery).getNextStartedActivity());
			assertFalse(saveDir().exists() && saveDir().list().length > 0);
		}
	}

	@Test
	public void shareOffersThePhotoThroughTheAppsProvider() throws Exception {
		for (final String name : GalleryTest.GALLERIES) {
			final Activity gallery = GalleryTest.open(name);

			// Share runs without any storage grant.
			choose(gallery, 1, "Share");

			final Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The provider's authority followed by the asset path built by photo().
			assertEquals("content://com.cyrorix.wallpaper.provider.FileAssetProvider/" + photo(name, 1), stream.toString());
			final ContentResolver resolver = gallery.getContentResolver();
			// The type comes from FileAssetProvider.getType, which guesses it from the .jpg name.
			assertEquals("image/jpeg", resolver.getType(stream));
			// Opening the stream goes through the provider's openAssetFile, and the bytes must be
			// the asset's.
			assertArrayEquals(bytes(gallery.getAssets().open(photo(name, 1))), bytes(resolver.openInputStream(stream)));
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void theProviderRefusesAPathThatIsNoAsset() throws Exception {
		// The path names no asset, so opening it fails and the provider throws
		// FileNotFoundException.
		RuntimeEnvironment.getApplication().getContentResolver()
				.openInputStream(Uri.parse("content://com.cyrorix.wallpaper.provider.FileAssetProvider/Gallery152210/missing.jpg"));
	}
}
