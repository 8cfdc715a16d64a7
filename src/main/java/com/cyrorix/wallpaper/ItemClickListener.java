/*
 * A single callback that receives the tapped grid position.
 */
package com.cyrorix.wallpaper;

/** Told which adapter position of a gallery's grid was tapped. */
public interface ItemClickListener {
	void onItemClick(int position);
}
