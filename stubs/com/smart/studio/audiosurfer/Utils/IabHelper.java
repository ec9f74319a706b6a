// Stand-in for the in-app billing client of a billing service that can't be had here. It answers
// unpaid: there is no service, so nothing is ever bought unless a test says so.
//
// - startSetup always reports billing unavailable (a failure), so the store never queries prices
//   and keeps its own.
// - launchPurchaseFlow ends at once in a failure with a null purchase, so nothing is granted.
// - Test-only, for tests: IabHelper.payNextPurchase() makes the next launchPurchaseFlow (on any
//   helper) pay. That flow then answers success with a Purchase for the SKU asked, and the helper
//   owns it: queryInventoryAsync(listener) answers an Inventory holding it, and consumeAsync of it
//   succeeds and removes it. The store grants the item from its own listeners (purchase finished
//   -> query inventory -> consume -> consume finished grants). The call pays one flow only; setup
//   stays unavailable either way, since the store buys without waiting for setup.
//
// No key is made or checked, no service is bound, and listeners are called at once on the calling
// thread.
package com.smart.studio.audiosurfer.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Billing client held by the store.
 */
public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Set by payNextPurchase, cleared by the next launchPurchaseFlow.
	 */
	private static boolean payNext = false;

	/**
	 * Purchases paid through this helper and not yet consumed.
	 */
	private Inventory inventory = new Inventory();

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The public key is taken and not used: no check is made here.
	 */
	public IabHelper(Context context, String base64PublicKey)
	{
	}

	/**
	 * Test-only, for tests: the next launchPurchaseFlow pays instead of failing.
	 */
	public static void payNextPurchase()
	{
		payNext = true;
	}

	/**
	 * Always reports billing unavailable.
	 */
	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
	}

	/**
	 * Asking for SKU details fails, as only a billing service could give them; otherwise the
	 * inventory of owned purchases is answered.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener)
	{
		if (querySkuDetails)
		{
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
		}
		else
		{
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Fails with a null purchase, unless payNextPurchase was called: then the SKU is bought and
	 * owned by this helper. No purchase screen is started.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		if (payNext)
		{
			payNext = false;
			Purchase purchase = new Purchase(sku);
			inventory.addPurchase(purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), purchase);
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
		}
	}

	/**
	 * No purchase screen is ever started, so no result is ours to handle.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	/**
	 * Succeeds and removes the purchase when this helper owns it; fails otherwise.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		if (inventory.hasPurchase(purchase))
		{
			inventory.erasePurchase(purchase.getSku());
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK));
		}
		else
		{
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
		}
	}

	/**
	 * No service is bound, so there is nothing to release.
	 */
	public void dispose()
	{
	}
}
