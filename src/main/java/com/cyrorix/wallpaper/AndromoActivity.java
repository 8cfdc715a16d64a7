/*
 * Base activity for the app's screens. onCreate first lets the subclass build its view through the
 * abstract setContentView. It then hides the action bar, or shows it with an Up arrow that depends
 * on isParentReachable. Tapping Up starts the first class that getParentClassNamesArray names and
 * finishes this screen. ThemeHelper matches the application theme's resource entry name against a
 * family name.
 */
package com.cyrorix.wallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, shows the title in the action bar and,
 * when the parent is reachable, an Up arrow that opens the first parent class.
 */
public abstract class AndromoActivity extends Activity {

	/** Tells whether the app's theme is of the named family, e.g. "material". */
	public static class ThemeHelper {
		public boolean usesTheme(final Context context, final String theme) {
			final int themeId = context.getApplicationInfo().theme;
			// A themeId of 0 means no application theme is set, so false is returned before
			// getResourceEntryName could be asked about it. Only the entry name is lower-cased, so
			// the theme argument must be lower case to match.
			return themeId != 0 && context.getResources().getResourceEntryName(themeId).toLowerCase().contains(theme);
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate and before the action bar is read, so views that a
		// subclass creates here exist once this method returns.
		setContentView();
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(final int titleId) {
		setTitle(titleId);
	}

	/** Called when an ad is due again; the subclasses reload theirs. */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				// Needs at least one parent name. If Class.forName cannot load it, the empty catch
				// lets the tap fall through to super.
				final Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				// If the parent already runs in the task, CLEAR_TOP closes the screens above it
				// rather than stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			} catch (final ClassNotFoundException e) {
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
