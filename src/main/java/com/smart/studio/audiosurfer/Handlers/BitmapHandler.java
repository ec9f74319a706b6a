package com.smart.studio.audiosurfer.Handlers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Bitmap decoding and the release of a screen's drawables.
 */
public class BitmapHandler {

	/**
	 * Decode a drawable resource subsampled. When the requested width or height is 0 (the layout
	 * is not measured yet) the last argument is used as the sample size, so 4 gives a quarter of
	 * each side. Otherwise the bounds are read first and the sample size is the largest power of
	 * two that keeps both sides at least the requested size.
	 * @param res resources holding the drawable
	 * @param resId id of the drawable
	 * @param reqWidth requested width, or 0
	 * @param reqHeight requested height, or 0
	 * @param sampleSize sample size used when no size is requested
	 * @return decoded bitmap, or null when the resource can't be decoded
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, int sampleSize) {
		// Options are created fresh on each call, so the sample size from one decode never carries
		// into the next.
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (reqWidth > 0 && reqHeight > 0) {
			// First decode with inJustDecodeBounds=true to check dimensions
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, decodeResource allocates no pixels and only fills
			// outWidth and outHeight, so the full size image is never held in memory.
			BitmapFactory.decodeResource(res, resId, options);
			options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
			// Must be cleared before the second decode, or that decode would again return only the
			// bounds and no bitmap.
			options.inJustDecodeBounds = false;
		} else {
			// A sample size of 1 or less decodes at full size.
			options.inSampleSize = sampleSize;
		}
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Largest power of two that keeps both sides at least the requested size; for example a
	 * 1000x800 image asked for 200x200 gives 4 (250x200).
	 */
	private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubling stops before either side would drop below the request, so the result never
		// falls under it. An image already smaller than the request keeps 1.
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Walk the view tree, drop every background's callback and empty the view groups, so the
	 * activity's bitmaps can be freed. AdapterViews are walked but not emptied, because their
	 * removeAllViews throws.
	 * @param view root of the tree
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// Clearing the callback stops the drawable holding a reference back to its view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// Children are visited before removeAllViews, because afterwards the group has none
			// left to visit.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				viewGroup.removeAllViews();
			}
		}
	}
}
