// Stand-in for the ad request of an ad service's SDK, which can't be had here. A plain value
// that carries nothing.
package com.google.android.gms.ads;

/**
 * Request handed to AdView.loadAd, made with new AdRequest.Builder().build().
 */
public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
