/*
 * Shows the photos bundled under one asset folder as a grid and lets the user open a detail
 * screen, set a photo as wallpaper, or share it. onCreate sizes the grid cells and builds
 * GalleryAdapter, which loads thumbnails through ImageCache. Taps go from
 * GalleryViewHolder.onClick to onItemClick, and the long-press menu items reach
 * onContextItemSelected. The wallpaper path checks the storage permission, then calls
 * setAsWallpaper, which copies the asset through saveWallpaperImage, resolves a MediaStore Uri and
 * offers an ACTION_ATTACH_DATA chooser, with WallpaperManager.setStream as a fallback. The
 * wallpaperPending flag is shared with WallpaperChangeReceiver, which is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.cyrorix.wallpaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery152210 extends AndromoActivity implements ItemClickListener {
	/**
	 * Set to PERMISSION_SAVE_FILE just before the permission prompt; the rationale dialog's
	 * positive button passes it to requestPermissions.
	 */
	int requestCode;
	/**
	 * -1 means the id has not been fetched yet; onCreate fills it from GalleryIdProvider.
	 */
	int sourceId = -1;
	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * These flags are static because the static nested GalleryViewHolder reads them when it builds
	 * its context menu; wallpaperEnabled is computed once, when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceCapability.isWallpaperDisabled();
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
	/**
	 * Holds the chosen photo index across the permission request, so onRequestPermissionsResult
	 * can resume with the same photo.
	 */
	private int selectedPosition;
	private static final int PERMISSION_SAVE_FILE = 2;
	private int pendingIndex = -1;
	/**
	 * Set to true only right before a direct WallpaperManager.setStream call. The receiver shows
	 * the success toast only while it is true and then clears it, so a wallpaper change made
	 * through the chooser produces no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Both are computed in onCreate from the display size; itemWidth becomes the square thumbnail
	 * edge handed to the adapter.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	// 0: list, 1: grid
	private int layoutType = 1;

	/**
	 * Copies the asset of a given photo to the public pictures folder and notifies the media scanner.
	 * @param  photoIndex           Index of photo whose wallpaper could be set
	 * @param  forWallpaperProvider if true, the file is saved under the name "wallpaper"; if false, under the photo's own name
	 * @return the Uri generated for the wallpaper file
	 */
	private Uri saveWallpaperImage(final int photoIndex, final boolean forWallpaperProvider) {
		final File wallpaperFile;
		// The result is empty when the photo array entry is empty, and then nothing is saved and
		// null is returned.
		final String assetFileUrlStr = getPhotoPath(photoIndex);
		Uri photoFileUrl = null;
		Uri wallpaperFileUrl = null;
		String ext = null;
		String saveFileName = null;
		String saveFileExt = null;
		String saveFilePath = null;

		if(assetFileUrlStr != "") {
			photoFileUrl = Uri.parse(assetFileUrlStr);
			if(photoFileUrl != null) {
				saveFileName = photoFileUrl.getLastPathSegment();
				saveFileExt = saveFileName.substring(saveFileName.lastIndexOf("."));

				// For the wallpaper case only the extension survives: "beach.png" gives the base
				// "wallpaper" and ".png". buildUniqueFileUrl may then turn this into
				// "wallpaper1.png" if the name is taken.
				if(forWallpaperProvider) {
					if(saveFileName != null && !"".equals(saveFileName)) {
						ext = saveFileName.substring(saveFileName.lastIndexOf("."));
						saveFileName = "wallpaper";
					} else {
						saveFileName = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if(saveFileName != null && !"".equals(saveFileName)) {
						ext = saveFileName.substring(saveFileName.lastIndexOf("."));
					} else {
						saveFileName = "image";
						ext = ".jpg";
					}
				}
				final File saveFileDir;
				// FROYO and later ask the platform for the public Pictures directory; older builds
				// assemble the same location by hand. Both end in the same named subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AOV Hero Wallpaper");
				} else {
					saveFileDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"AOV Hero Wallpaper");
				}

				// The folder tree must exist before FileOutputStream can create the target file
				// inside it.
				if(!saveFileDir.exists()) {
					saveFileDir.mkdirs();
				}
				saveFilePath = saveFileDir.getAbsolutePath();
				if(saveFilePath != null) {
					saveFilePath = buildUniqueFileUrl(saveFilePath, saveFileName, ext);
				}
				if(saveFilePath != null) {
					wallpaperFileUrl = Uri.parse(saveFilePath);
					if(wallpaperFileUrl != null) {
						wallpaperFile = new File(wallpaperFileUrl.getPath());
					} else {
						wallpaperFile = null;
					}
				} else {
					wallpaperFileUrl = null;
					wallpaperFile = null;
				}

				if(wallpaperFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the APK; otherwise
						// it throws an IOException, which lands in the catch below.
						copyAssetToFile(this.getResources().getAssets().openFd(assetFileUrlStr), wallpaperFile);

						// Asks the media scanner to index the new file so it appears in gallery
						// apps and in MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperFileUrl));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written file. The Uri is still returned, and
						// setAsWallpaper then finds no file and no MediaStore row.
						wallpaperFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return wallpaperFileUrl;
	}

	// ! Utility function for generating an unique save file Uri
	private static String buildUniqueFileUrl(final String fileStoragePath, final String baseFileName, final String saveFileExt) {
		String fileName = baseFileName + saveFileExt;
		File f = new File(fileStoragePath, fileName);
		for(int i=1; f.exists(); i++) {
			fileName = baseFileName + i + saveFileExt;
			f = new File(fileStoragePath, fileName);
		}
		return "file://"+fileStoragePath+File.separator+fileName;
	}

	// ! File/stream copy utility method
	private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File targetFile) throws IOException {
	    // Streams the asset through an 8 KB buffer until read returns -1. Closing the buffered
	    // output in finally flushes its last bytes. IOExceptions are rethrown, so the caller can
	    // delete the target.
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	        final byte[] buffer = new byte[8192];
	        in = new BufferedInputStream(assetFile.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(targetFile));
	        int read;
	        while ((read = in.read(buffer)) != -1)
	            out.write(buffer, 0, read);
	    } catch (final IOException ioe) {
	        ioe.printStackTrace();
	        throw ioe;
	    } finally {
	    	try {
	    		if (in != null)
	    			in.close();
	    		if (out != null)
	    			out.close();
	    	} catch (final IOException ioex) {
	    		ioex.printStackTrace();
	    		throw ioex;
	    	}
	    }
	}

	// ! Utility method for retrieving the full asset path to the photo
	private String getPhotoPath(final int photoIndex) {
		// photoIndex must lie within the array, or the lookup throws; an empty entry yields "".
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery152210_photo_files);

		if (!"".equals(photoFiles[photoIndex])) {
			// This prefix must match the one built in onBindViewHolder, or thumbnails and saved or
			// shared files point at different assets.
			return "Gallery152210/gallery_799524_611001_152210/" + photoFiles[photoIndex];
		} else
			return "";
	}

	// ! Utility method for setting the photo as wallpaper through an ACTION_ATTACH_DATA intent. Uses fallback mechanism when necessary.
	private void setAsWallpaper(final int photoIndex) {
		if(!wallpaperEnabled) {
			return;
		}
		// Devices older than GINGERBREAD without a preferred chooser skip the file copy and stream
		// the asset straight into WallpaperManager.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.isChooserPreferred()) {
			final String assetFilePath = getPhotoPath(photoIndex);
			if (assetFilePath != "") {
				try {
					// The flag is raised before setStream, because the ACTION_WALLPAPER_CHANGED
					// broadcast it triggers is what reports success through the receiver.
					wallpaperPending = true;
					try (final InputStream inputStream = getResources().getAssets().open(assetFilePath)) {
						WallpaperManager.getInstance(this).setStream(inputStream);
					}

					getActivityTitleForAnalytics();

				} catch (final IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if(!wallpaperEnabled) {
			return;
		}

		final String saveFilePath = getPhotoPath(photoIndex);
		if(saveFilePath != "") {

			// Other apps cannot read this app's assets, so the photo is first copied to public
			// storage. wallpaperEnabled is true here, so the copy is named "wallpaper".
			final Uri wallpaperUrl = saveWallpaperImage(photoIndex, wallpaperEnabled);

			final File wallpaperFile = new File(wallpaperUrl.getPath());

			// Look up the saved image file in the media store
			final String absolutePath = wallpaperFile.getAbsolutePath();
			// Looks for an existing MediaStore row whose DATA column equals the saved file's
			// absolute path.
			final Cursor imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
			MediaStore.Images.Media.DATA + "=? ",  new String[] {
					absolutePath
			}, null);

			Uri insertUri = null;
			if(imageCursor != null && imageCursor.moveToFirst()) {
				final int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
				insertUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if(wallpaperFile.exists()) {
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				insertUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if(imageCursor != null) {
				imageCursor.close();
			}

			// If neither lookup nor insert produced a Uri, nothing more happens; a failed copy
			// has already shown its message.
			if(insertUri != null) {
				final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallpaperIntent.setDataAndType(insertUri, "image/*");
				wallpaperIntent.putExtra("mimeType", "image/*");
				// The grant flags let the app picked in the chooser open the content Uri.
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();

				try {
					startActivity(chooserIntent);
				} catch (final ActivityNotFoundException e) {
					// When no activity can handle the chooser, either the helper deals with it or
					// the asset is streamed directly into WallpaperManager, as in the old-device
					// branch.
					if (PermissionHelper.canHandleMissingActivity()) {
						PermissionHelper.handleMissingActivity(this);
					} else {
						try {
							if (saveFilePath != "") {
								try {
									wallpaperPending = true;
									try (final InputStream inputStream = getResources().getAssets().open(saveFilePath)) {
										WallpaperManager.getInstance(this).setStream(inputStream);
									}

									getActivityTitleForAnalytics();

								} catch (final IOException e1) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (final NullPointerException npe) {
						}
					}
				}
			}

		}
	}

	// ! BroadcastReceiver for WallpaperManager feedback
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		/**
		 * Fires on every system wallpaper change while the activity is registered;
		 * wallpaperPending limits the toast to changes this activity started directly.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public final void onItemClick(final int position) {
		try {
			final Class<?> detailActivityClass = Class.forName("com.cyrorix.wallpaper.Gallery152210_Content");

			final Intent intent = new Intent(Gallery152210.this, detailActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
		} catch (final ClassNotFoundException e) {
		}
	}

	/**
	 * Binds one square thumbnail per entry of the index photo array. The thumbnail edge and click
	 * listener come from the activity and are passed to each view holder.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		int arrayResId = R.array.Gallery152210_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public GalleryAdapter(final Context context, final int thumbnailSize, final ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		/**
		 * The context menu listener is attached only when at least one of wallpaper or share is
		 * enabled, so otherwise a long press opens no menu.
		 */
		public final static class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public GalleryViewHolder(final View itemView, final int thumbnailSize, final ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);

				if(thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(final View view) {
				if (clickListener != null) {
					// getAdapterPosition can be -1 while the list is changing; the listener
					// receives that value unchanged.
					final int itemPosition = getAdapterPosition();
					clickListener.onItemClick(itemPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View containerView, final ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position is stored as the menu item id. onContextItemSelected reads
				// it back as the photo index and passes an id of -1 on to the superclass.
				final int itemPosition = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled) {
					// Group ids 1 (wallpaper) and 3 (share) are the cases matched in
					// onContextItemSelected.
					menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled) {
					menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			final GalleryViewHolder holder = (GalleryViewHolder)viewHolder;

			if(holder != null && holder.thumbnail != null) {
				final String photo = "Gallery152210/gallery_799524_611001_152210/" + photoFiles[position];
				final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, photo);
				// The tag records which asset this recycled view currently expects; it is cleared
				// when the cache already holds the drawable and it is applied at once.
				holder.thumbnail.setTag(photo);
				BitmapDrawable bitmapDrawable = imageCache.loadDrawable(photo, callback);
				// A non-null drawable is shown at once; otherwise the view is left to the callback
				// passed to loadDrawable.
				if(bitmapDrawable != null) {
					holder.thumbnail.setImageDrawable(bitmapDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// Inflating with the parent but without attaching lets the RecyclerView add the view
			// itself while layout params still come from the parent.
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new GalleryViewHolder(view, thumbnailSize, clickListener);
		}

	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery152210_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		// An item id of -1 comes from a view holder with no adapter position, so there is no photo
		// to act on.
		if(itemId != -1) {
			switch(item.getGroupId()) {
			case 1:
				if(wallpaperEnabled) {
					// Both fields are set before the permission check, because the grant may
					// arrive later in onRequestPermissionsResult.
					requestCode = PERMISSION_SAVE_FILE;
					selectedPosition = itemId;

					// Without the write permission, the menu event is consumed here and the
					// wallpaper step waits for the permission result.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// After an earlier denial, a dialog explains the need first; only its OK
						// button triggers the actual request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String permissionRequestText = this.getString(R.string.file_save_permission_request);

							final DialogInterface.OnClickListener filePermissionDialogListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int which) {
									switch(which){
										case DialogInterface.BUTTON_POSITIVE:
											// Request the storage permission
											ActivityCompat.requestPermissions(Gallery152210.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
										break;

										case DialogInterface.BUTTON_NEUTRAL:
										case DialogInterface.BUTTON_NEGATIVE:
										default:
										break;
									}
								}
							};

							final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
							alertBuilder.setMessage(permissionRequestText).setPositiveButton(android.R.string.ok, filePermissionDialogListener).setNegativeButton(android.R.string.cancel, filePermissionDialogListener).create().show();
						} else {
							// Request permission for the first time/auto deny
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SAVE_FILE);
						}
						return true;
					} else {
						// With the permission already granted, the wallpaper flow runs at once.
						setAsWallpaper(selectedPosition);
					}
				}
			break;

			// Group 2 is consumed without any action.
			case 2:
			break;

			case 3:
				if(shareEnabled) {
					Intent shareIntent = null;
					if(shareEnabled) {
						final Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						final String photoPath = getPhotoPath(itemId);
						if(photoPath != "") {
							// The asset path is appended to a content Uri under the app's own
							// provider authority, so sharing writes no copy to storage.
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cyrorix.wallpaper.provider.FileAssetProvider/" + photoPath));
							shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
					}
					if(shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
			break;

			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}

		// Reached after any of the handled groups, even when nothing was started, so the event
		// counts as consumed.
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listen for broadcasts
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		if(sourceId == -1) {
			sourceId = GalleryIdProvider.getGalleryId(this);
		}

		setToolbarTitle(R.string.Gallery152210_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null) {
			// Size the grid cells so that at least three fit across the screen
			final Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Sizes cells at a third of the shorter side. For a 1080x1920 screen this gives
			// min(360, 640) = 360, 1080/360 = 3 columns and a 360 px edge.
			itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth() / itemWidth;
			// Adds a column when the width doesn't divide evenly. On 1920x1080 the division
			// 1920/360 gives 5, but 5 is less than 5.33, so spanCount becomes 6 and itemWidth
			// becomes 1920/6 = 320.
			if(spanCount < (double)display.getWidth() / itemWidth) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
				break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
				break;
				default:
					layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(this, itemWidth, this);
			if(layoutType == 1) {
				// The spacing decoration is added only for the grid layout.
				final RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}

		// Loads the ad into the content ad container; onDelayedAdLoad repeats this when the base
		// class triggers a later load.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch(requestCode) {
			case PERMISSION_SAVE_FILE:
				// grantResults can be empty when the request was interrupted, so its length is
				// checked before reading the first result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
			break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is offered only when the "material" theme is in use.
		return themeHelper.usesTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
