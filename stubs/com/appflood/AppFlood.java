// Stand-in for an ad service's SDK (banner ads), which can't be had here. A plain stand-in: it
// starts nothing, fetches nothing and shows nothing.
package com.appflood;

import android.app.Activity;
import android.content.Context;

/**
 * Ad SDK entry points called by the start screen.
 */
public class AppFlood
{
	/**
	 * Takes the app key, secret key and ad types and starts nothing.
	 */
	public static void initialize(Context context, String appKey, String secretKey, int adType)
	{
	}

	/**
	 * Shows no banner.
	 */
	public static void showBanner(Activity activity, int position, int type)
	{
	}

	public static void destroy()
	{
	}
}
