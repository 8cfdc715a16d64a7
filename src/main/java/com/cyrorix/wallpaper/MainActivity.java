/*
 * Fills a plain ListActivity with the four gallery titles, resolved once in onCreate, and starts
 * the gallery class for the tapped row.
 */
package com.cyrorix.wallpaper;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start screen: lists the galleries by title and opens the one that is tapped. */
public class MainActivity extends ListActivity {
	/**
	 * Parallel to TITLES: row i shows TITLES[i] and opens GALLERIES[i], so both arrays must keep
	 * the same order and length.
	 */
	private static final Class<?>[] GALLERIES = {Gallery152210.class, Gallery152211.class, Gallery152213.class, Gallery164583.class};
	private static final int[] TITLES = {R.string.Gallery152210_activity_title, R.string.Gallery152211_activity_title,
			R.string.Gallery152213_activity_title, R.string.Gallery164583_activity_title};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(final ListView list, final View view, final int position, final long id) {
		// The list position indexes GALLERIES directly; for example, row 2 starts Gallery152213.
		startActivity(new Intent(this, GALLERIES[position]));
	}
}
