// Stand-in for the in-app billing client of a billing service that can't be had here. The
// details (price) of an item; with no billing service none are ever given, so the store keeps its
// own prices.
package com.smart.studio.audiosurfer.Utils;

/**
 * Details of one SKU as the billing service would list them.
 */
public class SkuDetails
{
	private String price = null;

	public String getPrice()
	{
		return price;
	}
}
