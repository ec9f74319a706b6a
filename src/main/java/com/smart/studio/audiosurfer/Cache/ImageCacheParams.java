/*
 * Holds process-wide image cache settings as mutable static fields, so any assignment changes them
 * for every reader; it has no instances or methods.
 */
package com.smart.studio.audiosurfer.Cache;

import android.graphics.Bitmap;

import com.smart.studio.audiosurfer.Constants.Constant;

public class ImageCacheParams {
	// Cache for App (AudioSurfer)
	public static String uniqueName = Constant.CACHE_DIR;
	// Memory cache size.
	public static int memCacheSize = 1024 * 1024 * 5; // 5 Mb
	// Disk cache size.
	public static int diskCacheSize = 1024 * 1024 * 40; // 40 Mb

	public static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * Bitmap.compress takes a quality from 0 to 100, so 100 is the highest JPEG quality.
	 */
	public static int compressQuality = 100;

	public static boolean memoryCacheEnabled = false;
	public static boolean diskCacheEnabled = true;
	public static boolean clearDiskCacheOnStart = false;
	
}
