/*
 * Shows the gallery's bundled image assets as a grid of square thumbnails sized to the screen,
 * with a context menu for setting an image as wallpaper or sharing it. A tap passes the adapter
 * position to a detail activity found by class name. On API 9 and later, a wallpaper request first
 * gets storage permission, copies the asset into the public Pictures folder and finds or inserts
 * its MediaStore row, then offers an ACTION_ATTACH_DATA chooser. Below API 9 it streams the asset
 * straight to WallpaperManager. The wallpaperSetPending flag is shared with a receiver registered
 * in onCreate and unregistered in onDestroy, so a success toast appears only for changes this
 * screen started.
 */
package com.cyrorix.wallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

@SuppressWarnings("unused")
public class Gallery164583 extends AndromoActivity implements ItemClickListener{
	/**
	 * The value -1 means "not yet known"; onCreate asks GalleryIdProvider only while it still
	 * holds -1.
	 */
	int contentIndex = -1;
    protected RecyclerView recyclerView;     
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the wallpaper set for the same item.
     */
    private int selectedPosition;
    private int selectedIndex = -1;
    /**
     * Static and evaluated once when the class loads; the view holder and the context menu both
     * read it to decide whether the wallpaper option exists.
     */
    private static boolean wallpaperEnabled = !DeviceCapability.isWallpaperDisabled();
    /**
     * Set to 2 before the rationale dialog, so the dialog's later request uses the same code that
     * onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Set true just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver after the first change broadcast; the chooser path sets it only in its direct
     * fallback.
     */
    private boolean wallpaperSetPending = false;
    /**
     * The same receiver instance is registered in onCreate and unregistered in onDestroy, so the
     * field stays final.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    
    //Recycler View configuration
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Listen for wallpaper set messages
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, not only this app's;
		// WallpaperChangeReceiver filters it with wallpaperSetPending.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

		//Get content index from gallery provider
		if (contentIndex == -1) contentIndex = GalleryIdProvider.getGalleryId(this);

		setToolbarTitle(R.string.Gallery164583_activity_title);

		//create recycler view
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {    	

			// Determine display size and thumbnail size:
			Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// The target thumbnail size is a third of the smaller screen dimension, e.g. 1000x1800
			// gives min(333, 600) = 333.
			thumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);

			// Determine the closest column count to achieve our desired thumbnail size (above),
			// then determine the actual size thumbnails should now be, in order to fill the screen
			// horizontally as much as possible:
			thumbnailColumns = d.getWidth()/thumbnailSize;
			// Rounds the column count up when the width does not divide evenly: 1000/333 is 3, but
			// 1000/333.0 is about 3.003, so the count becomes 4.
			if (thumbnailColumns < ((double) d.getWidth()) / thumbnailSize) thumbnailColumns++;
			// Shrinks thumbnails to fill the width with the chosen column count, e.g. 1000/4 = 250
			// pixels each, leaving only the integer remainder unused.
			thumbnailSize = d.getWidth()/thumbnailColumns;
				    
			recyclerView.setHasFixedSize(true);
	
			// mode is fixed to MODE_GRID at declaration, so the grid branch is the one taken
			// unless that field changes.
			switch (mode)
			{
				case MODE_GRID:
					layoutManager = new GridLayoutManager(this, thumbnailColumns);
					break;
				case MODE_LIST:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);					
			}
			
			recyclerView.setLayoutManager(layoutManager);
			// The activity is both the context and the click listener; the adapter passes the
			// listener on to every view holder it creates.
			photoAdapter = new PhotoAdapter(this,thumbnailSize,this);
			
			if(mode == MODE_GRID) 
			{
				// Spacing is added only in grid mode, where thumbnails sit side by side.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
					
            recyclerView.setAdapter(photoAdapter);       
		}

		LinearLayout placeholder = findViewById(R.id.contentAdLayout);

		// onDelayedAdLoad loads into the same contentAdLayout container again later.
		AdLoader.load(this, placeholder);   
	}

	/*
	 ***************************************
	 * Class : PhotoAdapter
	 ***************************************
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
	    private int thumbnailSize;
		private final LayoutInflater inflater;
		private ImageCache imageCache;
		Resources resources;
		String[] photoFiles; 

		/**
		 * Thumbnail names are read from this array by adapter position, while getPhotoPath reads
		 * R.array.Gallery164583_photo_files with the same position for wallpaper and share.
		 */
		int photoFilesArrayId =  R.array.Gallery164583_photo_index_files;

		private ItemClickListener clickListener;

		@SuppressWarnings("deprecation")
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {

			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Read once at construction, so the item count stays fixed for the adapter's lifetime.
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = listener;
		}

		public final int getItemCount() {
			return photoFiles.length;
		}

		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			// The cast is unchecked; a holder without a thumbnail view is simply left unbound.
			if(viewHolder == null || viewHolder.thumbnail == null) return;

			// Asset path is the fixed gallery folder prefix plus the file name, e.g. an entry
			// "a.jpg" becomes "<prefix>/a.jpg".
			String photoFileName = "Gallery164583/gallery_799524_611001_164583/"+photoFiles[position];
			ImageLoadCallback cb =
				new ImageLoadCallback(viewHolder.thumbnail, photoFileName);
			
			// The tag records which asset this view is waiting for, so a load that finishes after
			// the view has been recycled for another position can be told apart.
			viewHolder.thumbnail.setTag(photoFileName);
			BitmapDrawable image = imageCache.loadDrawable(photoFileName, cb);

			// If image was loaded (either now or previously), set it immediately and clear the
			// view's tag so will not be erroneously updated by load callback:
			if (image != null) {
				viewHolder.thumbnail.setImageDrawable(image);
				viewHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflating with the parent but without attaching gives the entry layout params from
			// its RecyclerView parent.
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(view,thumbnailSize,clickListener); 
		}    

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
     
			private ItemClickListener listener;
	   
			/**
			 * A context menu listener is attached only when at least one option is enabled, so
			 * long-press does nothing when both are off.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.listener = clickListener;
			    itemView.setOnClickListener(this);
			    
			    if(wallpaperEnabled || shareEnabled)
			    {
			    	itemView.setOnCreateContextMenuListener(this);
			    }
			    
			    thumbnail = itemView.findViewById(R.id.thumbnail);
			    // Forces a square thumbnail of the size computed in onCreate.
			    if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams( thumbnailSize,  thumbnailSize));
			}
	    
			/**
			 * getAdapterPosition is passed on unchecked, so it can be RecyclerView.NO_POSITION
			 * (-1) if the holder is no longer bound.
			 */
			@Override
			public final void onClick (View v) {
				//evaluate position clicked and launch activity
				if(listener != null) listener.onItemClick( getAdapterPosition());
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				
				// The adapter position is stored as the menu item id and the group id selects the
				// action (1 wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
			    if (wallpaperEnabled)
			    {
			    	// group 1: set as wallpaper
			    	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			    }
			    if (shareEnabled) {
			    	// group 3: share
			    	menu.add(3, position, 0, R.string.photo_context_menu_share);
			    }
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		// An id of -1 is RecyclerView.NO_POSITION, so the item is not one of this adapter's
		// entries and goes to the default handling.
		if (position == -1) return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled)
			{
				// Matches the literal 2 used below and the case 2 in onRequestPermissionsResult;
				// all three must agree.
				permissionRequestCode = 2;
				selectedPosition = position;
				// The API 9+ wallpaper path copies the asset to external storage, so permission is
				// checked first; without it the call returns and the set continues from
				// onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(this,
				        Manifest.permission.WRITE_EXTERNAL_STORAGE)
				        != PackageManager.PERMISSION_GRANTED) {
	
				    // Should we show an explanation?
				    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				        // Show an explanation to the user *asynchronously* -- don't block
				        // this thread waiting for the user's response! After the user
				        // sees the explanation, try again to request the fileWriter permission.
				    	String explanation = getString(R.string.file_save_permission_request);
				    	DialogInterface.OnClickListener onClickListener =
				    			new DialogInterface.OnClickListener() {
				    		
				    	    @Override
				    	    public final void onClick(DialogInterface dialog, int which) {
				    	    	// On 'Yes', request authorization:
				                if (which != DialogInterface.BUTTON_POSITIVE) return;

				                ActivityCompat.requestPermissions(Gallery164583.this, new String[] {
				                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                        permissionRequestCode);
				    	    }
				    	};

				    	new AlertDialog.Builder(this)
		    	        .setMessage(explanation)
		    	        .setPositiveButton(android.R.string.ok, onClickListener)
		    	        .setNegativeButton(android.R.string.cancel, onClickListener)
		    	        .create()
		    	        .show();
				    	// Consumes the menu click; nothing more happens until the user answers the
				    	// system permission dialog.
				    	return true;
				    }
					ActivityCompat.requestPermissions(this,
					          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					          2
					);
				    return true;
				}
				this.setAsWallpaper(selectedPosition);
			}
			return true;
		// This screen adds no items in group 2, so such a click is consumed without action.
		case 2:
			return true;
		case 3:
			if (shareEnabled)
			{
				Intent intent = null;
				if (shareEnabled)
				{
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");

					// The relative asset path is appended to the file asset provider's content
					// authority, so the receiving app reads the image through that provider.
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						final String contentAuth = "com.cyrorix.wallpaper.provider.FileAssetProvider";
						Uri uri = Uri.parse("content://" + contentAuth + "/" + photoPath);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						// Wrapped in a chooser so the user picks a target app on every share.
						intent = Intent.createChooser(intent,
								getString(R.string.share_using));
					}
					else {
						// An empty entry in the photo array produces no intent, so the menu click
						// does nothing.
						intent = null;
					}
				}
				if (intent != null)
				{
					startActivity(intent);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
	    // Only code 2 is handled; a denial, or the empty arrays of a cancelled request, end
	    // silently without a message.
	    switch (requestCode) {
	        case 2:
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	                // permission was granted, proceed with set as wallpaper
	            	this.setAsWallpaper(selectedPosition);
	            }
	            return;
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	
	//Helper - get photofile path
	private String getPhotoPath(final int actualPosition){
		// An empty array entry yields "", which every caller checks before using the path.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery164583_photo_files);    	
		String result = "";
		if (!"".equals(photoFiles[actualPosition])){
			result = "Gallery164583/gallery_799524_611001_164583/"+photoFiles[actualPosition];
		}
		return result;
	}

	//Helper - copy asset to external storage
	private Uri copyAssetToGallery(int actualPosition, boolean forWallpaper){

		//local variables
		String photoPath = getPhotoPath(actualPosition);
		File imageFile = null; 

		if (photoPath != "") {
			//get photo uri
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {

				// The last path segment is the file name, and the extension keeps its dot, e.g.
				// "sunset.jpg" gives ".jpg".
				String fileName = photoUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseName = fileName;

				// Wallpaper copies are always named "wallpaper" plus the extension; uniqueFilePath
				// adds a number when that name is taken.
				if (forWallpaper){
					baseName = "wallpaper";
					if (fileName == null || "".equals(fileName)){
						extension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName)){
					baseName = "image";
					extension = ".jpg";
				}

				//Create folder if it does not exist
				File folder;
				// From API 8 the public Pictures directory is asked for directly; before that a
				// Pictures folder under the external storage root is built by hand.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+File.separator+"AOV Hero Wallpaper");
				else
					folder = new File (Environment.getExternalStorageDirectory()+File.separator+"Pictures"
					+File.separator+"AOV Hero Wallpaper");

				if(!folder.exists()) {
					// If the folder still cannot be created, opening the output file in copyStream
					// throws IOException, which is caught below.
					folder.mkdirs();
				}

				//Get full folder path and filename
				String folderPath = folder.getAbsolutePath();
				String filePath = null;

				if (folderPath != null) {
					filePath = uniqueFilePath(folderPath, baseName, extension);
				}

				//Copy file
				Uri fileUri = null;
				if (filePath != null) {
					fileUri = Uri.parse(filePath);

					if (fileUri != null) {
						imageFile = new File(fileUri.getPath());
					}
				}

				if (imageFile != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// APK. On any IOException the partial copy is deleted and the failure
						// shown; the URI is still returned, and callers check whether the file
						// exists.
						copyStream(getResources().getAssets().openFd(photoPath), imageFile);
						// Asks the media scanner to index the new file, so setAsWallpaper can
						// later find its MediaStore row by path.
						Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(scanMediaIntent);
					} catch (IOException e) {
						e.printStackTrace();
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}	
				}
				return fileUri;
			}
		}
		return null;
	}

	/*
	 * Unique file path generator
	 */        
	private static String uniqueFilePath(String folderPath, String baseName, String extension){

		//try simplest case first
		String fileName = baseName+extension;
		File testFile = new File(folderPath,fileName);
		// Counter for name collisions: if wallpaper.jpg exists, wallpaper1.jpg is tried, then
		// wallpaper2.jpg, until a free name is found.
		int i = 0;

		while (testFile.exists()){
			fileName = baseName+(++i)+extension;
			testFile = new File(folderPath,fileName);
		}

		return "file://" + folderPath + File.separator + fileName;
	}

	//file copy routine
	private static void copyStream(AssetFileDescriptor fd, File dest) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			// Copies in 8 KB chunks until read returns -1 at end of stream; the last chunk writes
			// only bytesRead bytes.
			byte[] data = new byte[8192];
			int bytesRead;
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream( new FileOutputStream(dest));
			while((bytesRead = is.read(data)) != -1)
				os.write(data, 0, bytesRead);
		}
		catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if(is != null)
					is.close();

				// Closing the buffered output flushes its last bytes, so a close failure is
				// rethrown like a write failure and the caller deletes the partial file.
				if(os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	//Set as wallpaper
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(final int actualPosition)
	{
		if (wallpaperEnabled)
		{
			// Below API 9, and unless PermissionHelper prefers the chooser, the asset is
			// streamed straight to WallpaperManager. Otherwise a chooser is offered with
			// ACTION_ATTACH_DATA.
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !PermissionHelper.isChooserPreferred()) { //if devices < 2.3

				// Get photodata (asset pointer)
				String photoPath = getPhotoPath(actualPosition);
				if (photoPath != "") {
					//set as wallpaper
					try {
						// Set before setStream so the change broadcast that follows finds the flag
						// already true.
						wallpaperSetPending = true;
						try (InputStream in = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(in);
						}
						getActivityTitleForAnalytics();
						
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
					}
				}
			}
			else {
				if (wallpaperEnabled)
				{
					String photoPath = getPhotoPath(actualPosition);
					if (photoPath != "") 
					{

						//process
						Uri attachmentUri = null;

						//try to copy the file - used for displaying images.
						Uri photoUri = copyAssetToGallery(actualPosition,wallpaperEnabled);
						File photoFile = new File(photoUri.getPath());

						String filePath = photoFile.getAbsolutePath();

						ContentResolver cr = getContentResolver();
						// Looks up the MediaStore row whose DATA column equals the copied file's
						// absolute path; the scanner broadcast may not have been processed yet.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						         new String[] {MediaStore.Images.Media._ID}, 
						         MediaStore.Images.Media.DATA+"=? ", 
						    	 new String[]{filePath}, null);

						if (cursor != null && cursor.moveToFirst()) {
						    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));      		            
						    attachmentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} 
						else {
							// With no row found, one is inserted for the file only when the copy
							// exists on disk.
							if (photoFile.exists()) {
						        ContentValues values = new ContentValues();

						        values.put(MediaStore.Images.Media.DATA, filePath);
						        attachmentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						    }
						}
						if (cursor != null) {
							cursor.close();
						}

						// If neither the lookup nor the insert gives a URI, the request ends
						// without a chooser or a message.
						if (attachmentUri != null)
						{	        

							Intent attachmentIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachmentIntent.setDataAndType(attachmentUri, "image/*");
							attachmentIntent.putExtra("mimeType", "image/*");
							// The read and write grants let the app chosen in the chooser open the
							// MediaStore URI.
							attachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							//chooser
							String title = getString(R.string.set_as_chooser_title);          
							Intent chooserIntent = Intent.createChooser(attachmentIntent, title);     
							// NEW_TASK lets the chooser start as its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {					
								startActivity(chooserIntent);
							}
							catch (ActivityNotFoundException e) {

								// When the chooser cannot start, the wallpaper is set directly
								// unless PermissionHelper handles the missing activity.
								if (PermissionHelper.canHandleMissingActivity())
								{
									PermissionHelper.handleMissingActivity(this);
								}
								else
								{
									//set as wallpaper directly
									try {
										try {
											if (photoPath != "") {
												// Repeats the direct path of the pre-API 9 branch,
												// with the same flag handling so the receiver still
												// reports success.
												wallpaperSetPending = true;
												try (InputStream in = getResources().getAssets().open(photoPath)) {
													WallpaperManager.getInstance(this).setStream(in);
												}
												getActivityTitleForAnalytics();
												
											}
										} catch (IOException e2) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
										}
									} catch (NullPointerException e2) {
										// nothing more can be done here
									}
								}
							}						
						}				

					}
				}
			}

		}

	}


	/**
     * Photo click handler
     *
     */
    @Override
    public final void onItemClick(int itemId) {

        Class<?> cls;

        try {
            // The detail activity is resolved by class name at run time; if it does not exist the
            // tap is ignored.
            cls = Class.forName("com.cyrorix.wallpaper.Gallery164583_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(this, cls);

        // CLEAR_TOP brings an existing detail activity to the front and removes the activities
        // above it, so repeated taps do not stack copies.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen receives the adapter position under "index_position".
        intent.putExtra("index_position", itemId);

        ActivityLauncher.launch(this, intent);
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery164583_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// A fixed type label, unlike the title, which comes from a string resource.
		return "Photo Index";
	}

	//OnCreateOptionsMenu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
      return super.onCreateOptionsMenu(menu);
    }

    //OnOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

       return super.onOptionsItemSelected(item);
    }
    
    // Delayed ad load
	@Override
	public void onDelayedAdLoad()
	{     
		super.onDelayedAdLoad();  	
		// Loads again into the same contentAdLayout container that onCreate used.
		AdLoader.load(this,findViewById(R.id.contentAdLayout));

	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	} 
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	//Release resources in cleaned view
	@Override
	public void onDestroy(){
		super.onDestroy();
 
		// Unregister broadcast receiver
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// The parent screen is reachable only when the material theme is in use.
		return navigationHelper.usesTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	private static AndromoActivity.ThemeHelper navigationHelper = new AndromoActivity.ThemeHelper();

	// BroadcastReceiver that listens for wallpaper set events
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		/**
		 * Runs on the main thread, the same thread that sets wallpaperSetPending, so the flag is
		 * read and cleared without locking.
		 */
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Show a success message only if this app started a wallpaper change
			if (wallpaperSetPending)
			{
				// Display toast notification
				Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();

				// Clear wallpaper pending flag so we don't display duplicate messages
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Static and always true here; the view holder and context menu read it to add the share
	 * option.
	 */
	private static boolean shareEnabled = true;
	private int thumbnailSize = 0;
	private int thumbnailColumns = 0;
	/**
	 * Chooses between the grid and list layout managers in onCreate; it is initialised to grid.
	 */
	private int mode = MODE_GRID;

	private final static int MODE_LIST = 0;
	private final static int MODE_GRID = 1;
	
}
