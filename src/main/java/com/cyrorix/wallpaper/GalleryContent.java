/*
 * The subclass fixes the gallery id, the photo_files array and the title. onCreate builds the
 * asset path from them and asks ImageCache for it. A cached drawable is shown at once; otherwise
 * ImageLoadCallback sets it once the decode lands.
 */
package com.cyrorix.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the photo at the extra "index_position" of the gallery's
 * photo_files. Back returns to the gallery.
 */
public abstract class GalleryContent extends AndromoActivity {
	private final String galleryId;
	private final int photoFilesId;
	private final int titleId;
	private ImageView photoView;

	protected GalleryContent(final String galleryId, final int photoFilesId, final int titleId) {
		this.galleryId = galleryId;
		this.photoFilesId = photoFilesId;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// super.onCreate calls setContentView below, so photoView exists before it is tagged.
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		// Example: id 152210 and index_position 2 give Gallery152210/gallery_799524_611001_152210/
		// plus the array's third entry. A missing extra means 0, and an index past the array's end
		// throws.
		final String photo = "Gallery" + galleryId + "/gallery_799524_611001_" + galleryId + "/"
				+ getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
		// The tag is set before the load, so the callback's path check matches this view.
		photoView.setTag(photo);
		final BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(photo, new ImageLoadCallback(photoView, photo));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
		}
	}

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		setContentView(photoView);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {"com.cyrorix.wallpaper.Gallery" + galleryId};
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// False, so no Up arrow shows and the base class never acts on getParentClassNamesArray
		// for this screen.
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
