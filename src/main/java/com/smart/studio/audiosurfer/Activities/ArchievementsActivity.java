/*
 * Shows the list of achievements over a cached menu background, with an ad banner below. onCreate
 * loads the background bitmap from ImageCache, decoding and caching it on a miss. It then reads
 * all achievements through DatabaseAdapter into the list adapter and scales the header image and
 * back button by ScreenValue. The back key and the back image both finish the screen with the same
 * exit animation. onDestroy unbinds the views and recycles the background bitmap.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Adapters.ArchievementsArrayAdapter;
import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.ArrayList;

public class ArchievementsActivity extends Activity implements View.OnClickListener
{
	private ListView listViewArchievements = null;
	private ArchievementsArrayAdapter archievementsArrayAdapter = null;
	/**
	 * Starts as an empty list so it is not null before onCreate replaces it with the database
	 * result; onDestroy clears it and then sets it to null.
	 */
	private ArrayList<Archievement> achievements = new ArrayList<Archievement>();
	private DatabaseAdapter databaseAdapter = null;
	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	private ScreenValue screenValue = null;
	private ImageView imageViewArchievementsText = null;
	private ImageView imageViewBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archievements);

		relativeLayout = (RelativeLayout) findViewById(R.id.archievementsactivity);

		// #BACKGROUND
		ImageCache.getInstance().setContext(this);
		// A hit reuses the cached bitmap; on a miss the resource is decoded and stored under the
		// same key so later lookups hit.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		if (bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}

		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// #END

		// #ADAPTER
		databaseAdapter = new DatabaseAdapter(this);
		// The database is open only around the one read; the list adapter then works from the
		// returned ArrayList.
		databaseAdapter.open();
		achievements = databaseAdapter.getAllArchievements();
		databaseAdapter.close();

		listViewArchievements = (ListView) findViewById(R.id.listViewArchievements);
		archievementsArrayAdapter = new ArchievementsArrayAdapter(this, achievements);
		listViewArchievements.setAdapter(archievementsArrayAdapter);
		// #END

		// #LAYOUT
		screenValue = new ScreenValue(this);

		imageViewArchievementsText = (ImageView) findViewById(R.id.imageViewArchievementsText);
		// Each size is a dp value scaled by screenValue.getValue(), cut to int, then passed to
		// LayoutHandler.dpToPx; with a factor of 1.25 the header is 312 by 50 (250*1.25 = 312.5
		// truncated).
		imageViewArchievementsText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));
		imageViewArchievementsText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) imageViewArchievementsText.getLayoutParams();
		// Changing the params object in place takes effect because the first layout pass has not
		// run yet during onCreate; a factor of 1.25 gives a top margin of 12 (12.5 truncated).
		l.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180 * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		// #END

		// ADVERTISEMENT
		try
		{
			// Any exception while finding the banner or loading the ad is caught and ignored, so
			// an ad failure does not stop the screen from opening.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception e)
		{

		}
		// ADVERTISEMENT
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Closes the adapter whenever one exists, whatever state the read in onCreate left it in.
		if (databaseAdapter != null)
		{
			databaseAdapter.close();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cleanup runs after super.onDestroy; the BitmapDrawable casts below hold because onCreate
		// set one as the background.
		BitmapHandler.unbindDrawables(findViewById(R.id.archievementsactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();
		// Clearing the callback and recycling above release the drawable and its pixels; the
		// fields are then dropped so nothing here keeps the views alive.
		listViewArchievements = null;
		archievementsArrayAdapter = null;
		achievements.clear();
		achievements = null;
		databaseAdapter = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		screenValue = null;
		imageViewArchievementsText = null;
		imageViewBack = null;
		// Only a request; the runtime may ignore it.
		System.gc();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// Called after finish, this replaces the default transition with no enter animation (0)
		// and R.anim.activity_open for the closing screen.
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View v)
	{
		// Only the back image is handled, and it exits the same way as the back key; any other id
		// does nothing.
		switch (v.getId())
		{
			case R.id.imageViewBack:
				this.finish();
				overridePendingTransition(0, R.anim.activity_open);
				break;
		}
	}
}
