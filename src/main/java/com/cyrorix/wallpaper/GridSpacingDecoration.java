/*
 * Gives every cell the same inset on all four sides, so neighbours end up a full spacing apart and
 * cells at the edge get only half.
 */
package com.cyrorix.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces a grid's cells the given number of dp apart: half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(final Context context, final float dp) {
		// Converts dp to px, then halves and rounds. For example, 4 dp at density 1 gives 2 px per
		// side, a 4 px gap between neighbours.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
