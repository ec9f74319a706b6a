// Stand-in for the in-app billing client of a billing service that can't be had here. The
// inventory holds the purchases paid through an IabHelper and not yet consumed; it holds no SKU
// details, as there is no billing service to give them.
package com.smart.studio.audiosurfer.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned purchases by SKU.
 */
public class Inventory
{
	private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Returns the owned purchase of this SKU, or null when it is not owned.
	 */
	public Purchase getPurchase(String sku)
	{
		return purchases.get(sku);
	}

	/**
	 * Always null: no billing service lists details here.
	 */
	public SkuDetails getSkuDetails(String sku)
	{
		return null;
	}

	boolean hasPurchase(Purchase purchase)
	{
		return purchase != null && purchases.get(purchase.getSku()) == purchase;
	}

	void addPurchase(Purchase purchase)
	{
		purchases.put(purchase.getSku(), purchase);
	}

	void erasePurchase(String sku)
	{
		purchases.remove(sku);
	}
}
