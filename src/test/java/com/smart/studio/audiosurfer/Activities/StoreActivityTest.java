/*
 * Opens StoreActivity and checks its product list and purchases. Each of the six rows must show
 * its quantity and its own icon. A tap only grants goods after IabHelper.payNextPurchase; then
 * lives, coins, shields and magnets grow by what the product lists, and the header shows the coin
 * total.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Utils.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest
{
	/**
	 * Lives, coins, shields and magnets the player holds.
	 */
	private static String holdings(StoreActivity activity)
	{
		// Built fresh on each call, so every assertion reads the counters as they stand after the
		// latest click.
		ObjectsCounter objectsCounter = new ObjectsCounter(activity);
		return objectsCounter.getLifesCounter() + " " + new ScoreValues(activity).getCoinsValue() + " "
				+ objectsCounter.getShieldsCounter() + " " + objectsCounter.getMagnetsCounter();
	}

	@Test
	public void productsListedAndPaidPurchasesGranted()
	{
		// setup() runs the activity through create, start and resume, so the list adapter is
		// ready.
		StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.listViewStore);

		// The six products with their quantities and icons: a life, three coin packs, a shield, a magnet.
		String[] quantities = { "1", "50000", "150000", "400000", "1", "1" };
		int[] icons = { R.id.imageViewStoreHealth, R.id.imageViewStoreCoinsLittle, R.id.imageViewStoreCoinsMuch,
				R.id.imageViewStoreCoinsLot, R.id.imageViewStoreShield, R.id.imageViewStoreMagnet };
		assertEquals(6, listView.getAdapter().getCount());
		for (int i = 0; i < 6; i++)
		{
			// Each row view is inflated with no convert view, so what is read is exactly what the
			// adapter builds for that position.
			View row = listView.getAdapter().getView(i, null, listView);
			assertEquals(quantities[i], ((TextView) row.findViewById(R.id.textViewStoreItemCoinCounter)).getText().toString());
			assertEquals(View.VISIBLE, row.findViewById(icons[i]).getVisibility());
		}

		// Unpaid: a tap grants nothing.
		shadowOf(listView).performItemClick(1);
		assertEquals("0 0 0 0", holdings(activity));

		// Paid: each product grants what it lists.
		String[] after = { "1 0 0 0", "1 50000 0 0", "1 200000 0 0", "1 600000 0 0", "1 600000 1 0", "1 600000 1 1" };
		for (int i = 0; i < 6; i++)
		{
			// Called before every click so that click's purchase completes.
			IabHelper.payNextPurchase();
			shadowOf(listView).performItemClick(i);
			assertEquals(after[i], holdings(activity));
		}
		// The header counter must show the same 600000 that ScoreValues holds.
		assertEquals("600000", ((TextView) activity.findViewById(R.id.textViewStoreCoinCounter)).getText().toString());
	}
}
