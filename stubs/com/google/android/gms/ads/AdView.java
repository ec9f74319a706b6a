// Stand-in for the banner view of an ad service's SDK, which can't be had here. A plain view:
// it fetches nothing and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view that layouts hold as com.google.android.gms.ads.AdView. It stays empty.
 */
public class AdView extends View
{
	/**
	 * The SDK's AdView is a ViewGroup; this stub is a plain View.
	 */
	public AdView(Context context)
	{
		super(context);
	}

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Empty without an ad, so wrap_content gives no size (a plain View would fill its parent).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	/**
	 * Takes the request and loads nothing: there is no ad service here.
	 */
	public void loadAd(AdRequest adRequest)
	{
	}
}
