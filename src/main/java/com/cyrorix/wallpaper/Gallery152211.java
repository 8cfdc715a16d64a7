/*
 * Shows a grid of bundled asset photos and lets the user open one, share it or set it as wallpaper
 * from a long-press menu. PhotoAdapter loads a thumbnail for each name in one string array through
 * ImageCache, and each PhotoViewHolder sends taps to onItemClick and builds a context menu whose
 * group id picks the action and whose item id carries the adapter position. onContextItemSelected
 * checks the external storage write permission, keeping the position in pendingItemPosition until
 * onRequestPermissionsResult, before applyWallpaper copies the asset to the public pictures
 * folder, registers it with MediaStore and offers an attach-data chooser, with WallpaperManager as
 * the fallback. A receiver registered in onCreate and removed in onDestroy shows a success toast
 * when a wallpaper change arrives while wallpaperSetPending is set.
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

/**
 * The activity is its own ItemClickListener, so the adapter and every view holder report taps
 * straight back to onItemClick.
 */
public class Gallery152211 extends AndromoActivity implements ItemClickListener {
    /**
     * Read by the view holders and by the share branch of onContextItemSelected; nothing in this
     * class ever sets it to false.
     */
    private static boolean canShare = true;
    /**
     * Computed once when the class loads, so a later change in DeviceCapability is not seen by
     * this class.
     */
    private static boolean canSetWallpaper = !DeviceCapability.isWallpaperDisabled();
    /**
     * Shared by every instance and used only by isParentReachable to test the active theme.
     */
    private static AndromoActivity.ThemeHelper featureHelper = new AndromoActivity.ThemeHelper();
    PhotoAdapter adapter;
    /**
     * -1 means unset; onCreate fills it from GalleryIdProvider only while it still holds -1.
     */
    int galleryId = -1;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a grid with spacing decoration in onCreate; any other value gives a single-column
     * list.
     */
    private int layoutType = 1;
    /**
     * Holds the position chosen from the wallpaper menu while a permission request is in flight,
     * so onRequestPermissionsResult can act on the same photo.
     */
    private int pendingItemPosition;
    /**
     * Set to 2 before the rationale dialog is shown, and the dialog's OK button sends it as the
     * request code; 2 is the only code onRequestPermissionsResult handles here.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    private int selectedPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager call and cleared on failure or when the
     * change broadcast arrives, so only a wallpaper change this activity started triggers the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new SetResultReceiver();
    /**
     * Both are filled in by onCreate from the display size; the value of thumbnailSize is then
     * passed to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class SetResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps or by the attach-data chooser path leave the
            // flag false, so no toast is shown for them.
            if (Gallery152211.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery152211.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Static nested adapter; it gets the activity only through the context and the
     * ItemClickListener passed to its constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private ItemClickListener mItemClickListener;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads a separate photo_files
         * array using the same positions.
         */
        int photoFilesArrayId = R.array.Gallery152211_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The array is read once here, so getItemCount stays fixed for the life of the
            // adapter.
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.mItemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The folder prefix is the same one getPhotoPath uses, so a thumbnail and its full
                // photo share a directory in the assets.
                String photoPath = "Gallery152211/gallery_799524_611001_152211/" + this.photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, photoPath);
                // The tag records which asset path this view is waiting for; ImageLoadCallback
                // receives the same view and path for an image that arrives later.
                photoViewHolder.thumbnail.setTag(photoPath);
                // A non-null result means the drawable was available right away, so it is shown at
                // once and the pending tag is cleared.
                BitmapDrawable drawable = this.imageLoader.loadDrawable(photoPath, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView can add the row itself;
            // each holder gets the shared square size and the click listener.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.mItemClickListener);
        }

        /**
         * Handles both a plain tap, which opens the detail screen, and a long press, which builds
         * the action menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener mItemClickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                this.mItemClickListener = itemClickListener;
                view.setOnClickListener(this);
                // The context menu is hooked up only when at least one action could appear, so
                // with both flags false a long press shows nothing.
                if (Gallery152211.canSetWallpaper || Gallery152211.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Thumbnails are square, with the side computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.mItemClickListener != null) {
                    // getAdapterPosition is RecyclerView's NO_POSITION (-1) when the holder is not
                    // bound; onItemClick passes it on unchanged.
                    this.mItemClickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextInfo) {
                // The position becomes the menu item id, which onContextItemSelected later reads
                // back as the photo index.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery152211.canSetWallpaper) {
                    // Group 1 means set as wallpaper; onContextItemSelected switches on this group
                    // id.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery152211.canShare) {
                    // Group 3 means share; group 2 is handled in onContextItemSelected but never
                    // added here.
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // Copies the asset into the public pictures folder and returns its file URI.
    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        String photoPath = getPhotoPath(position);
        Uri uri = null;
        File file = null;
        // getPhotoPath returns "" for an empty entry in photo_files, and this check skips all file
        // work in that case.
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String baseName = "image";
                // With forWallpaper true the copy is named wallpaper plus the asset's extension:
                // an asset x.png becomes wallpaper.png, or wallpaper1.png if that file already
                // exists.
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    extension = ".jpg";
                } else {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    baseName = lastPathSegment;
                }
                File directory;
                // FROYO brought getExternalStoragePublicDirectory; older releases build the same
                // Pictures subfolder by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AOV Hero Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "AOV Hero Wallpaper");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, baseName, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // Reads the asset through an AssetFileDescriptor, which openFd can only
                        // give for assets stored uncompressed in the package.
                        copyStream(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and the MediaStore lookup in applyWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken image is not left in the
                        // pictures folder.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Copies the whole asset into the file, buffering both sides; IOExceptions are printed and
     * rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // 8 KiB chunks: a 20,000-byte asset is read as 8192, 8192 and 3616 bytes, then read
            // returns -1 and the loop ends.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes its buffer, so the copied file is not complete
            // until this block has run.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        // Example: with wallpaper and .jpg it tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on until a name is free.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        // The check and the later write are separate steps, so a file created in between by
        // someone else is not detected.
        while (file.exists()) {
            i++;
            fileName = baseName + Integer.toString(i) + extension;
            file = new File(directory, fileName);
        }
        // Builds the result by joining strings, with no escaping, so the directory path goes into
        // the URI as it is.
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * position must be a valid index into photo_files, otherwise the array access throws.
     */
    private String getPhotoPath(int position) {
        // The array is loaded from resources on each call rather than cached.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery152211_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery152211/gallery_799524_611001_152211/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Sets the chosen photo as wallpaper, either through another app via ACTION_ATTACH_DATA or
     * directly with WallpaperManager, and does nothing when canSetWallpaper is false.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            Intent chooserIntent;
            String absolutePath;
            String assetPath;
            // GINGERBREAD and later, or any device where PermissionHelper prefers the chooser,
            // take the copy-and-chooser route; only older devices go straight to WallpaperManager
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.isChooserPreferred()) {
                if (canSetWallpaper) {
                    assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        // canSetWallpaper is true at this point, so the copy is named wallpaper
                        // with the asset's extension.
                        Uri copiedUri = copyAssetToPictures(position, canSetWallpaper);
                        chooserIntent = null;
                        File file = new File(copiedUri.getPath());
                        absolutePath = file.getAbsolutePath();
                        // Looks up the copied file's MediaStore row by its absolute path in the
                        // DATA column to get a content URI other apps can open.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                        Uri mediaUri;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            mediaUri = null;
                        }
                        // The cursor is closed only after the id has been read from it.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (mediaUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick any app
                            // that offers set-as for images, such as a launcher or photo viewer.
                            chooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            chooserIntent.setDataAndType(mediaUri, "image/*");
                            chooserIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app open the content URI.
                            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The chooser wraps the intent, and NEW_TASK is added to the wrapper
                            // so the picked app starts in its own task.
                            chooserIntent = Intent.createChooser(chooserIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (chooserIntent != null) {
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // When no app can take the intent, PermissionHelper gets the first
                                // chance to respond; only otherwise does the code set the
                                // wallpaper directly from the asset.
                                if (PermissionHelper.canHandleMissingActivity()) {
                                    PermissionHelper.handleMissingActivity(this);
                                    return;
                                }
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // The flag is raised before setStream so the
                                            // wallpaper-changed broadcast that follows shows the
                                            // success toast.
                                            this.wallpaperSetPending = true;
                                            try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException e2) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Pre-GINGERBREAD path when the chooser is not preferred: streams the asset straight
            // into WallpaperManager without copying it to storage.
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Same rule as the fallback above: raise the flag first and clear it if
                    // setStream fails.
                    this.wallpaperSetPending = true;
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e4) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.cyrorix.wallpaper.Gallery152211_Content"));
            // If the detail class can't be found by name, the tap is silently ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity gets the tapped adapter position under index_position.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery152211_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent activities are listed in a string array resource rather than in code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Up navigation to a parent is offered only when the material theme is in use.
     */
    @Override
    protected boolean isParentReachable() {
        return featureHelper.usesTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the menu group set in onCreateContextMenu (1 wallpaper, 3 share) and uses the
     * item id as the photo position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // An item id of -1 comes from a holder that had no adapter position when the menu was
        // built, so it is left to the superclass.
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Request code and position are saved before any permission prompt,
                        // because the grant is reported later in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        this.pendingItemPosition = itemId;
                        // Already granted: the wallpaper is applied at once with no prompt.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            applyWallpaper(this.pendingItemPosition);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        // Any other button dismisses without requesting the
                                        // permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery152211.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery152211.this.permissionRequestCode);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            };
                            String message = getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // First request, or the user chose not to be asked again; in the
                            // latter case the system answers with a denial and nothing is applied.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        // The menu event counts as handled whether the wallpaper was applied now
                        // or is waiting on a permission answer.
                        return true;
                    }
                    break;
                // Group 2 is consumed with no action.
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent chooserIntent;
                        if (canShare) {
                            // The share intent declares image/jpeg whatever the asset's extension.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The stream is a content URI made from the provider authority and
                                // the asset path, so the receiving app reads the photo through
                                // that provider.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cyrorix.wallpaper.provider.FileAssetProvider/" + photoPath));
                                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                chooserIntent = null;
                            }
                        } else {
                            chooserIntent = null;
                        }
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                            return true;
                        }
                        break;
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Groups 1 and 3 reach here when their action could not run; the event is still
            // reported as handled.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before anything else in onCreate and unregistered in onDestroy, so the
        // receiver lives as long as the activity.
        registerReceiver(this.wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // Keeps a gallery id that was already set, such as one set before onCreate ran.
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getGalleryId(this);
        }
        setToolbarTitle(R.string.Gallery152211_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter screen side is the starting size, which gives at least three
            // columns.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Portrait example 1080x1920: min(360, 640) = 360, and 1080 / 360 = 3 columns with no
            // remainder, so the count stays 3.
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Landscape example 1920x1080: the size is 360, 1920 / 360 is 5 in integer math but
            // 5.33 as a double, so the count goes up to 6.
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // The size is widened or shrunk so the columns fill the width exactly: 1920 / 6 = 320
            // pixels in the landscape example.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutType is never changed from 1 in this class, so the grid branch is the one that
            // runs.
            switch (this.layoutType) {
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout has no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Ads are loaded into contentAdLayout after the grid is set up, and loaded again from
        // onDelayedAdLoad.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
        // Matches the registerReceiver in onCreate; without it the activity's receiver would stay
        // registered after the activity is destroyed.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper storage permission request from onContextItemSelected or its
        // rationale dialog; other codes go to the superclass.
        switch (requestCode) {
            case 2:
                // An empty results array happens when the request is cancelled, and it is treated
                // like a denial, so nothing is applied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pendingItemPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
}
