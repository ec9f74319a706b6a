package com.smart.studio.audiosurfer.Handlers;

import android.content.res.Resources;

/**
 * Layout helpers shared by the screens.
 */
public class LayoutHandler {

	/**
	 * Convert density independent pixels to pixels by the display density. No context is needed,
	 * so the system display metrics are used; for example 40 dp gives 60 px at density 1.5.
	 * @param dp size in dp (may be negative for a margin)
	 * @return size in pixels, rounded to the nearest pixel
	 */
	public static int dpToPx(int dp) {
		// Math.round rounds halves up, so 41 dp at density 1.5 (61.5) gives 62 px, and -1 dp
		// (-1.5) gives -1 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
