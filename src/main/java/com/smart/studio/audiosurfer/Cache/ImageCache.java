package com.smart.studio.audiosurfer.Cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Cache of the screens' decoded bitmaps, set up by ImageCacheParams. Bitmaps are kept as files in
 * the uniqueName folder of the app's cache folder, and in memory too when memoryCacheEnabled.
 * Every bitmap handed out is a new object, so a screen may recycle it in onDestroy without
 * spoiling the cache or another screen.
 */
public class ImageCache {

	/**
	 * The instance is created lazily without locking, so the first call must not race with another
	 * thread.
	 */
	private static ImageCache instance = null;
	private Context context = null;
	private File diskCacheDir = null;
	private LruCache<String, Bitmap> memoryCache = null;

	/**
	 * Return the single instance of the class.
	 * @return object of class
	 */
	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Set the context whose cache folder holds the files. The first call creates the folder (and
	 * empties it when clearDiskCacheOnStart) and the memory cache when memoryCacheEnabled.
	 * @param context any context of the app
	 */
	public void setContext(Context context) {
		// The application context is kept, so the singleton does not hold a screen.
		this.context = context.getApplicationContext();
		if (diskCacheDir == null) {
			// The folder and memory cache are made once; later calls only replace the context.
			diskCacheDir = new File(this.context.getCacheDir(), ImageCacheParams.uniqueName);
			if (ImageCacheParams.clearDiskCacheOnStart) {
				// Files from an earlier start are deleted before the folder is used.
				clearDiskCache();
			}
			diskCacheDir.mkdirs();
		}
		if (ImageCacheParams.memoryCacheEnabled && memoryCache == null) {
			// maxSize is counted in bytes, because sizeOf returns each bitmap's byte count.
			memoryCache = new LruCache<String, Bitmap>(ImageCacheParams.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}

				@Override
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					// The cache's own copies are never handed out, so they can be freed here.
					oldValue.recycle();
				}
			};
		}
	}

	/**
	 * Return a new bitmap for the key: a copy of the memory one when the memory cache holds it,
	 * else one decoded from its file.
	 * @param key name of the bitmap
	 * @return bitmap, or null on a miss
	 */
	public Bitmap getBitmapFromDiskCache(String key) {
		if (memoryCache != null && ImageCacheParams.memoryCacheEnabled) {
			Bitmap bitmap = memoryCache.get(key);
			// A recycled memory entry is skipped, and the file is read instead.
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap.copy(bitmap.getConfig(), false);
			}
		}
		if (diskCacheDir != null && ImageCacheParams.diskCacheEnabled) {
			File file = new File(diskCacheDir, key);
			if (file.exists()) {
				// decodeFile gives null for a file it cannot decode, which callers see as a miss.
				return BitmapFactory.decodeFile(file.getPath());
			}
		}
		return null;
	}

	/**
	 * Store the bitmap under the key: a copy in memory when memoryCacheEnabled, and a file written
	 * at compressFormat/compressQuality, after which the oldest files go until the folder fits
	 * diskCacheSize. The caller keeps its bitmap and may recycle it.
	 * @param key name of the bitmap
	 * @param bitmap bitmap to store (nothing is stored for null)
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (memoryCache != null && ImageCacheParams.memoryCacheEnabled) {
			// put replaces any entry with the same key, and entryRemoved recycles the replaced
			// copy.
			memoryCache.put(key, bitmap.copy(bitmap.getConfig(), false));
		}
		if (diskCacheDir != null && ImageCacheParams.diskCacheEnabled) {
			diskCacheDir.mkdirs();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(new File(diskCacheDir, key));
				// The file is written even when the memory copy was stored, so the bitmap outlasts
				// the process.
				bitmap.compress(ImageCacheParams.compressFormat, ImageCacheParams.compressQuality, out);
			} catch (IOException e) {
				Log.e("ImageCache", "can't write " + key);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.e("ImageCache", "can't close " + key);
					}
				}
			}
			// Trimming runs after every write. The file just written is the newest and goes last,
			// but it is deleted when it alone exceeds diskCacheSize.
			trimDiskCache();
		}
	}

	/**
	 * Delete what the cache holds: the memory bitmaps and the files.
	 */
	public void clearCaches() {
		if (memoryCache != null) {
			// evictAll calls entryRemoved for each entry, so the memory bitmaps are recycled.
			memoryCache.evictAll();
		}
		clearDiskCache();
	}

	/**
	 * Release the bitmaps held in memory; the files stay.
	 */
	public static void clearAll() {
		// Does nothing before getInstance and setContext have made the instance and its memory
		// cache.
		if (instance != null && instance.memoryCache != null) {
			instance.memoryCache.evictAll();
		}
	}

	/**
	 * Delete every file of the cache folder.
	 */
	private void clearDiskCache() {
		if (diskCacheDir == null) {
			return;
		}
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Delete the oldest files until the folder's total size is within diskCacheSize.
	 */
	private void trimDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Oldest first. With a 10 MB limit, 12 MB of files lose old files until 10 MB or
				// less remain.
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// size is a running total, so the loop stops at the first deletion that brings it within
		// the limit.
		for (int i = 0; i < files.length && size > ImageCacheParams.diskCacheSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
