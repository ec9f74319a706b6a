// Stand-in for the in-app billing client of a billing service that can't be had here. A purchase
// is made only by IabHelper after a test's own IabHelper.payNextPurchase() call.
package com.smart.studio.audiosurfer.Utils;

/**
 * One paid item, known by its SKU.
 */
public class Purchase
{
	private String sku = null;

	Purchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}
}
