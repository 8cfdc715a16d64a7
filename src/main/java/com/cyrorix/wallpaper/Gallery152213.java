/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as the wallpaper or share it. Each menu item
 * carries the photo position as its item id and the action as its group id. The wallpaper action
 * passes through a storage-permission check that parks the position in selectedPosition, so
 * onRequestPermissionsResult can resume with setAsWallpaper. setAsWallpaper either streams the
 * asset straight into WallpaperManager, or copies it through prepareWallpaperUri into the public
 * Pictures folder and offers a chooser. wallpaperSetPending links a direct set to the
 * wallpaper-changed receiver registered in onCreate, which shows the success toast.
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

/**
 * The activity passes itself to PhotoAdapter as the ItemClickListener, so taps on tiles come back
 * to onItemClick with the tile position.
 */
public class Gallery152213 extends AndromoActivity
		implements ItemClickListener {

	/**
	 * Return the photo file path at a given index
	 * @param index photo index position
	 */
	private String getPhotoPath(int index) {
		// An empty result means the array entry at index is empty, and callers skip any work on
		// it; an index past the end of the array throws instead.
		String path = "";
		String[] photoPaths = getResources().getStringArray(R.array.Gallery152213_photo_files);
		if (!"".equals(photoPaths[index])) {
			// The array holds bare file names, so each one is placed under the gallery's asset
			// folder to form a path that AssetManager.open and openFd accept.
			path = "Gallery152213/gallery_799524_611001_152213/"+photoPaths[index];
		}
		return path;
	}

	/**
	 * Sets the photo as device wallpaper
	 * @param index photo file position
	 */
	private void setAsWallpaper(int index) {
        // isWallpaperCapable is static and is read once when the class loads, so a device with
        // wallpapers disabled never reaches either branch.
        if (isWallpaperCapable) {
            // On old releases, unless PermissionHelper prefers the chooser, the asset is written
            // directly as the wallpaper and no copy is made on storage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.isChooserPreferred()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so that WallpaperChangeReceiver, on
                        // the wallpaper-changed broadcast, knows this change came from here and
                        // shows the success toast.
                        wallpaperSetPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream ims = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(ims);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later wallpaper change made
                        // elsewhere from showing a success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (isWallpaperCapable) {
                String filepath = getPhotoPath(index);
                if (filepath != "") {
                    Uri photoSaveUri;
                    {
                        File photoFileObject;
                        {
                            photoSaveUri = prepareWallpaperUri(index, isWallpaperCapable);
                            photoFileObject = new File(photoSaveUri.getPath());
                        }
                        String sdCardPath = photoFileObject.getAbsolutePath();
                        {
                            // Looks for a MediaStore row whose DATA column equals the copy's
                            // absolute path, so a file that is already indexed reuses its existing
                            // content id.
                            Cursor cursor = getContentResolver()
                            .query(
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{android.provider.MediaStore.Images.Media._ID},
                                android.provider.MediaStore.Images.Media.DATA+"=? ",
                                new String[]{sdCardPath},
                                null);
                            // Three outcomes: an indexed file becomes a content Uri ending in its
                            // id, for example id 42 gives EXTERNAL_CONTENT_URI/42; a file that
                            // exists but is not indexed gets a new row inserted; otherwise the Uri
                            // is null and no chooser is shown.
                            if (cursor != null && cursor
                                    .moveToFirst()) {
                                int id = cursor.getInt(cursor
                                        .getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
                                photoSaveUri = Uri.withAppendedPath(
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(id));
                            } else if (photoFileObject.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(android.provider.MediaStore.Images.Media.DATA,
                                        sdCardPath);
                                photoSaveUri = getContentResolver()
                                        .insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values);
                            } else {
                                photoSaveUri = null;
                            }
                            // The cursor is closed on every branch, including when the query found
                            // no row.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    if (photoSaveUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick which app uses
                        // the picture, and the grant flags let that app open the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(photoSaveUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent iChooser = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        iChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                            try {
                                startActivity(iChooser);
                            } catch (ActivityNotFoundException e) {
                                // With no app able to take the chooser, PermissionHelper handles
                                // the gap if it can; otherwise the asset is streamed straight into
                                // WallpaperManager, just as in the branch for old releases.
                                if (PermissionHelper.canHandleMissingActivity()) {
                                    PermissionHelper.handleMissingActivity(this);
                                } else {
                                    try {
                                        if (filepath != "") {
                                            try {
                                                wallpaperSetPending = true;
                                                try (InputStream ims = getResources().getAssets().open(filepath)) {
                                                    WallpaperManager.getInstance(this).setStream(ims);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ne) {

                                    }
                                }
                            }

                    }
                }
            }
        }
	}

    /**
     * Creates a public wallpaper Uri for the photo
     * @param index Photo file position
     * @param isWallpaperCapable is wallpaper capable
     */
	private Uri prepareWallpaperUri(int index, boolean isWallpaperCapable) {
	    // The path is recomputed here from the same index the caller used, so the copy always
	    // matches the photo the user chose.
	    String photoPath = getPhotoPath(index);
		Uri photoUri = null;
		File photoFile = null;
		if (photoPath != "") {

			photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String photoFileName = photoUri.getLastPathSegment();
				// Takes the extension from the last dot, so "sunset.png" yields ".png"; asset
				// names are expected to carry an extension.
				String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
				String photoUrl;

				// For wallpapers the base name is replaced and the extension kept, so "sunset.png"
				// is saved as "wallpaper.png" (or a numbered variant). Otherwise the name is kept,
				// and "image.jpg" is used only when the name is empty.
				if (isWallpaperCapable) {
					if (photoFileName != null && !"".equals(photoFileName)) {
						photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
						photoFileName = "wallpaper";
					} else {
						photoFileName = "wallpaper";
						photoFileExt = ".jpg";
					}
				} else if (photoFileName == null || "".equals(photoFileName)) {
					photoFileName = "image";
					photoFileExt = ".jpg";
				}

				File path;
				// Before FROYO the public Pictures path is assembled by hand from the external
				// storage root; later releases ask Environment for it directly. Both use the same
				// subfolder.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStorageDirectory() + File.separator
							+ Environment.DIRECTORY_PICTURES + File.separator
							+ "AOV Hero Wallpaper");
				} else {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "AOV Hero Wallpaper");
				}

				// mkdirs also creates any missing parent folders.
				if (!path.exists()) {
					path.mkdirs();
				}
				photoUrl = path.getAbsolutePath();
				if (photoUrl != null) {
					photoUrl = uniqueFileUrl(photoUrl, photoFileName, photoFileExt);
				}

				if (photoUrl != null) {
				    photoUri = Uri.parse(photoUrl);
				    if (photoUri != null) {
				        photoFile = new File(photoUri.getPath());
				    }
				} else {
				    photoUri = null;
				}

				if (photoFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the package. The
						// copy goes to the public Pictures folder so the receiving app can read
						// it, and the scan broadcast asks the media scanner to index it. On an
						// IOException the partial copy is deleted and the failure shown; the Uri is
						// still returned, with no file behind it.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), photoFile);

						sendBroadcast(new Intent(
				                android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					} catch (IOException e) {
						e.printStackTrace();
						photoFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return photoUri;
	}

	/**
	 * Returns a unique filename
	 */
	static private String uniqueFileUrl(String dirPath, String fileName, String fileExt) {
		// Tries the plain name first, then appends 1, 2, and so on; with wallpaper.jpg and
		// wallpaper1.jpg already present, the result is wallpaper2.jpg. Existence is checked only
		// at call time.
		String newFileName = fileName+fileExt;
		File newFileUri = new File(dirPath, newFileName);
		int counter = 0;
		while (newFileUri.exists()) {
		    counter++;
		    newFileName = fileName+counter+fileExt;
		    newFileUri = new File(dirPath, newFileName);
		}

		return "file://"+dirPath+File.separator+newFileName;
	}

	/**
	 * Copies the descriptor's bytes into destination, creating or overwriting the file; any
	 * IOException is printed and rethrown so the caller can delete the partial file.
	 */
	static private void copyAssetToFile(AssetFileDescriptor source, File destination)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Data moves in 8 KiB chunks, so large images never need to fit in memory whole.
			int bufferSize = 1024 * 8;
			byte[] buffer = new byte[bufferSize];
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int n = 0;
			// read returns -1 at end of data; only n bytes are written, because the last read may
			// fill just part of the buffer.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closing the output stream flushes its buffered bytes to the file, so an error while
			// closing is rethrown as a copy failure.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/**
	 * Shows the success toast only when wallpaperSetPending is set, that is after a direct
	 * setStream from this activity. Changes made by other apps, or through the chooser, pass
	 * silently; the flag is cleared after the first toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
	
	
	/**
	 * -1 marks the id as not yet known; onCreate fills it from GalleryIdProvider.
	 */
	int galleryId = -1;
	
	private int pendingIndex = -1;
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Set to 2 before a permission request; onRequestPermissionsResult matches that code to resume
	 * the wallpaper action.
	 */
	int permissionRequestCode;
	/**
	 * Holds the photo position across the permission dialog, so the right photo is used once
	 * access is granted.
	 */
	private int selectedPosition;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
	/**
	 * Both are worked out from the screen size in onCreate; thumbnailSize is the side of each
	 * square tile in pixels.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

    private static final int LINEAR_LAYOUT = 0;
    private static final int GRID_LAYOUT = 1;
    /**
     * The grid is the only mode in use here; the linear mode is picked only if layoutMode changes.
     */
    private int layoutMode = GRID_LAYOUT;
	
	/**
	 * Static so that the static nested ThumbnailHolder can read them when deciding whether to
	 * offer a context menu.
	 */
	private static boolean isShareCapable = true;
	private static boolean isWallpaperCapable = !DeviceCapability.isWallpaperDisabled();
	

	private static AndromoActivity.ThemeHelper parentHelper = new AndromoActivity.ThemeHelper();

	@Override
	public void onItemClick(int index) {
		try {
			// The detail activity is loaded by name; the tapped position travels in the
			// "index_position" extra. If the class cannot be loaded, the tap does nothing.
			Class<?> detailClazz = Class.forName("com.cyrorix.wallpaper.Gallery152213_Content");
	
			Intent showContent = new Intent(this,detailClazz);
			// CLEAR_TOP reuses an instance of the detail activity already in the stack and closes
			// any activities above it.
			showContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showContent.putExtra("index_position", index);
			ActivityLauncher.launch(this, showContent);
		} catch (ClassNotFoundException e) {
			// Cannot load detail activity
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery152213_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen is reachable only when the current theme is "material".
		return parentHelper.usesTheme(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// onCreateContextMenu stores the adapter position as the item id, so -1 (an unbound
		// holder, or a menu item from elsewhere) goes to the superclass.
		int photoIndex = item.getItemId();
		if (photoIndex == -1) {
			// Handle non-photo menu items
			return super.onContextItemSelected(item);
		}
		
		// Group ids come from onCreateContextMenu: 1 is set wallpaper, 3 is share, and 2 does
		// nothing. Any other group goes to the superclass.
		switch (item.getGroupId()) {
		case 1: // Set wallpaper
			if (!isWallpaperCapable) {
				break;
			}

            permissionRequestCode = 2;
            selectedPosition = photoIndex;
            // If write access is already granted, the wallpaper is set at once. If a rationale is
            // due, a dialog explains first and OK sends the request. Otherwise the request goes
            // out directly. Results arrive in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery152213.this,
                                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };

                    new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .create()
                            .show();
                } else {
                    // The literal 2 matches permissionRequestCode and the case in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                }
            } else {
                setAsWallpaper(selectedPosition);
            }

			break;
		case 2:
			break;
		case 3: // Share
			if (!isShareCapable) {
				break;
			}
			Intent shareIntent = null;
			if (isShareCapable) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String photoPath = getPhotoPath(photoIndex);
				if (photoPath != "") {
					// The photo is shared through a content Uri that names the app's asset
					// provider followed by the asset path, so the receiving app reads it without
					// any copy on storage.
					Uri photoUri = Uri.parse("content://com.cyrorix.wallpaper.provider.FileAssetProvider/" + photoPath);
					intent.putExtra(Intent.EXTRA_STREAM, photoUri);
					shareIntent = Intent.createChooser(intent,
							getString(R.string.share_using));
				}
			}
			
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			
			break;
        default:
            return super.onContextItemSelected(item);
		}
		// Groups 1, 2 and 3 count as handled even when the capability check skipped the action.
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Register wallpaper change receiver - always do this
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if (galleryId == -1)
			galleryId = GalleryIdProvider.getGalleryId(this);

        setToolbarTitle(R.string.Gallery152213_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if(recyclerView!=null){
			Display display = ( ( WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Calculate thumbnail size
			thumbnailSize = Math.min(display
					.getWidth() / 3, display
					.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth() / thumbnailSize) columnCount++;
			thumbnailSize = display.getWidth() / columnCount;

            // Fixed size holds because the photo list comes from a resource array and never
            // changes while the screen is open.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case LINEAR_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

			// Setup the adapter
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this,thumbnailSize,this);
			if(layoutMode==GRID_LAYOUT ) {
                // Spacing between tiles is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

    PhotoAdapter photoAdapter;

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the ad again when the delayed ad callback fires, into the same container as in
		// onCreate.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	return super.onOptionsItemSelected(item);
    	
    }

    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial, or an empty result from a cancelled request, leaves the photo
                // unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
		// The layout must contain the recycler and the contentAdLayout container that onCreate
		// looks up.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Thumbnails come from the photo_index_files array, while the menu actions use the same
	 * position in photo_files through getPhotoPath. The two arrays must therefore list their
	 * photos in the same order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter{
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		int photoFilesArrayRes = R.array.Gallery152213_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(final Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			// One tile for each entry in the thumbnail array.
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder photoTile, int position) {
			ThumbnailHolder holder = (ThumbnailHolder) photoTile;

			if (holder != null && holder.thumbnail != null) {
				String resName = "Gallery152213/gallery_799524_611001_152213/" +photoFiles[position];
				// Set up image load callback
				ImageLoadCallback cb = new ImageLoadCallback(holder.thumbnail, resName);
				// loadDrawable returns a drawable when the image is cached, and the tag is then
				// cleared; when it returns null, the tag stays set to resName and the image is
				// left for cb.
				holder.thumbnail.setTag(resName);
				BitmapDrawable bd = imageCache.loadDrawable(resName, cb);
				if (bd != null) {
					holder.thumbnail.setImageDrawable(bd);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			// Every tile gets the same thumbnailSize and click listener from the activity.
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}

		public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener ;
				itemView.setOnClickListener(this);
				// The long-press menu is attached only when at least one of its actions is
				// available.
				if (isWallpaperCapable || isShareCapable) {
					
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes each thumbnail a square thumbnailSize pixels on a side.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can be -1 when the holder is not bound, and that value is
					// passed on unchanged.
					int adapterPosition = getAdapterPosition();
					clickListener.onItemClick(adapterPosition);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu pMenu, 
											View pHostView, ContextMenu.ContextMenuInfo pInfo) {
				// The group id encodes the action and the item id the position;
				// onContextItemSelected decodes both.
				int position = getAdapterPosition();
				pMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (isWallpaperCapable) {
					pMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (isShareCapable) {
					pMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

}
