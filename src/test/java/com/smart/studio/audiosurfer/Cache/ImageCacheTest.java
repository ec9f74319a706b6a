/*
 * Checks the ImageCache singleton in both of its storage modes. With the disk cache on, a key
 * misses, hits after addBitmapToCache, and misses again after clearCaches. With only the memory
 * cache on, each hit must be a separate bitmap the caller may recycle. The static ImageCacheParams
 * flags are set per test and reset afterwards, since every test shares one cache instance.
 */
package com.smart.studio.audiosurfer.Cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest
{
	private static final String KEY = "imagecachetest";

	/**
	 * getInstance returns the same object in every test, so entries left behind would carry over
	 * unless cleared.
	 */
	private final ImageCache cache = ImageCache.getInstance();

	@After
	public void reset()
	{
		// The cache is a singleton and its settings are static: leave both as found.
		cache.clearCaches();
		ImageCacheParams.memoryCacheEnabled = false;
		ImageCacheParams.diskCacheEnabled = true;
	}

	@Test
	public void diskMissThenHitAfterAddThenMissAfterClear()
	{
		cache.setContext(RuntimeEnvironment.getApplication());
		assertNull(cache.getBitmapFromDiskCache(KEY));

		Bitmap bitmap = square(Color.RED);
		cache.addBitmapToCache(KEY, bitmap);
		// Recycling the source right after adding shows the cache no longer depends on that
		// bitmap.
		bitmap.recycle();
		Bitmap hit = cache.getBitmapFromDiskCache(KEY);
		// Stored as a JPEG, so the colour comes back close to, not exactly, red.
		assertEquals(8, hit.getWidth());
		assertTrue(Color.red(hit.getPixel(4, 4)) > 240 && Color.green(hit.getPixel(4, 4)) < 15);

		cache.clearCaches();
		assertNull(cache.getBitmapFromDiskCache(KEY));
	}

	@Test
	public void memoryHitIsACopyTheCallerMayRecycle()
	{
		ImageCacheParams.memoryCacheEnabled = true;
		ImageCacheParams.diskCacheEnabled = false;
		cache.setContext(RuntimeEnvironment.getApplication());

		Bitmap bitmap = square(Color.BLUE);
		cache.addBitmapToCache(KEY, bitmap);
		bitmap.recycle();
		// The first hit is recycled; the second must still be usable and exactly blue, so each
		// lookup returns its own bitmap and the memory path loses no colour.
		cache.getBitmapFromDiskCache(KEY).recycle();
		Bitmap hit = cache.getBitmapFromDiskCache(KEY);
		assertFalse(hit.isRecycled());
		assertEquals(Color.BLUE, hit.getPixel(4, 4));

		cache.clearCaches();
		assertNull(cache.getBitmapFromDiskCache(KEY));
	}

	private static Bitmap square(int color)
	{
		// 8 by 8 pixels, so (4, 4) lies inside and width 8 can be checked after the round trip.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
