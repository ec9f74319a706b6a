/*
 * Shows the main game menu and opens the game's sub-screens. onCreate takes the "gamemenu"
 * background from ImageCache, or decodes and caches it on a miss, sizes eight image buttons by the
 * ScreenValue factor, and requests a banner ad. onClick maps each button id to a destination
 * activity and starts it without finishing this one, so each sub-screen returns here on Back.
 * onDestroy recycles the background bitmap, drops the view references and clears the image cache
 * when SettingsValues asks for it.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.SettingsValues;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

public class GameMenuActivity extends Activity implements View.OnClickListener
{
	/**
	 * Root view that carries the menu bitmap as its background; onDestroy reads the drawable back
	 * from it, so the background must stay the BitmapDrawable set in onCreate.
	 */
	private RelativeLayout relativeLayout = null;
	/**
	 * Bitmap from the cache or the decoder; the bitmap recycled in onDestroy is taken from the
	 * layout's drawable, not from this field.
	 */
	private Bitmap bitmap = null;
	
	/**
	 * Read only in onDestroy, to decide whether the image caches are cleared.
	 */
	private SettingsValues settingsValues = null;
	
	/**
	 * Supplies the scale factor applied to every dp size in onCreate.
	 */
	private ScreenValue screenValue = null;
	
	private ImageView imageViewSurf = null;
	private ImageView imageViewArchievements = null;
	private ImageView imageViewAbilities = null;
	private ImageView imageViewStats = null;
	private ImageView imageViewStore = null;
	private ImageView imageViewSocialHub = null;
	private ImageView imageViewTutorials = null;
	private ImageView imageViewOptions = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_menu);
		
		settingsValues = new SettingsValues(this);
		
		relativeLayout = (RelativeLayout) findViewById(R.id.gamemenuactivity);
		// The cache needs a context before the lookup. GameModeActivity uses the same "gamemenu"
		// key, so either screen can reuse the entry the other stored.
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		// On a miss the drawable is decoded from resources and stored under the same key, so the
		// next screen that asks for it can skip decoding.
		if(bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		screenValue = new ScreenValue(this);
		
		imageViewSurf = (ImageView) findViewById(R.id.imageViewSurf);
		// Each size is a dp value times the screen factor, truncated to int, then converted to
		// pixels: with a factor of 1.23, 160 dp becomes (int) 196.8 = 196 dp before dpToPx.
		// Changing the params in onCreate, before the first layout pass, is enough for them to
		// apply.
		imageViewSurf.getLayoutParams().width = LayoutHandler.dpToPx((int) (160f * screenValue.getValue()));
		imageViewSurf.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsSurf = (RelativeLayout.LayoutParams)imageViewSurf.getLayoutParams();
		// Surf, Archievements and Abilities get a scaled 5 dp bottom margin; Store, SocialHub,
		// Tutorials and Options get a top margin instead, and Stats is only resized.
		paramsSurf.bottomMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewArchievements = (ImageView) findViewById(R.id.imageViewArchievements);
		imageViewArchievements.getLayoutParams().width = LayoutHandler.dpToPx((int) (270f * screenValue.getValue()));
		imageViewArchievements.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsArch = (RelativeLayout.LayoutParams)imageViewArchievements.getLayoutParams();
		paramsArch.bottomMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewAbilities = (ImageView) findViewById(R.id.imageViewAbilities);
		imageViewAbilities.getLayoutParams().width = LayoutHandler.dpToPx((int) (200f * screenValue.getValue()));
		imageViewAbilities.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsAb = (RelativeLayout.LayoutParams)imageViewAbilities.getLayoutParams();
		paramsAb.bottomMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewStats = (ImageView) findViewById(R.id.imageViewStats);
		imageViewStats.getLayoutParams().width = LayoutHandler.dpToPx((int) (200f * screenValue.getValue()));
		imageViewStats.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		
		imageViewStore = (ImageView) findViewById(R.id.imageViewStore);
		imageViewStore.getLayoutParams().width = LayoutHandler.dpToPx((int) (160f * screenValue.getValue()));
		imageViewStore.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsStore = (RelativeLayout.LayoutParams)imageViewStore.getLayoutParams();
		paramsStore.topMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewSocialHub = (ImageView) findViewById(R.id.imageViewSocialHub);
		imageViewSocialHub.getLayoutParams().width = LayoutHandler.dpToPx((int) (200f * screenValue.getValue()));
		imageViewSocialHub.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsSH = (RelativeLayout.LayoutParams)imageViewSocialHub.getLayoutParams();
		paramsSH.topMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewTutorials = (ImageView) findViewById(R.id.imageViewTutorials);
		imageViewTutorials.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewTutorials.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsTut = (RelativeLayout.LayoutParams)imageViewTutorials.getLayoutParams();
		paramsTut.topMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		imageViewOptions = (ImageView) findViewById(R.id.imageViewOptions);
		imageViewOptions.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewOptions.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsOpt = (RelativeLayout.LayoutParams)imageViewOptions.getLayoutParams();
		paramsOpt.topMargin = LayoutHandler.dpToPx((int)(5f * screenValue.getValue()));
		
		// Any exception during ad setup, such as a missing or differently typed adView, is
		// swallowed so the menu still opens.
		try
		{
			AdView adView = (AdView)findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch(Exception e){}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Unbinds the drawables of the whole view tree, then detaches the background's callback
		// and recycles its bitmap. The cast assumes the background is still the BitmapDrawable
		// from onCreate, and relativeLayout must still be non-null here because it is nulled only
		// afterwards.
		BitmapHandler.unbindDrawables(findViewById(R.id.gamemenuactivity));
		((BitmapDrawable)relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable)relativeLayout.getBackground()).getBitmap().recycle();
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		
		// Clearing the caches depends on the user setting, while ImageCache.clearAll() below runs
		// on every destroy.
		if(settingsValues.isClearCache())
		{
			ImageCache.getInstance().clearCaches();
		}
		settingsValues = null;
		ImageCache.clearAll();
		
		screenValue = null;
		imageViewSurf = null;
		imageViewArchievements = null;
		imageViewAbilities = null;
		imageViewStats = null;
		imageViewStore = null;
		imageViewSocialHub = null;
		imageViewTutorials = null;
		imageViewOptions = null;
		
		// Requests a collection once the recycled bitmap and all view references are unreachable
		// from this activity.
		System.gc();
	}
	
	@Override
	public void onClick(View view)
	{
		// Every listed id starts its screen and keeps this menu on the back stack.
		// overridePendingTransition passes 0 for the entering animation and activity_open for the
		// exiting one. Ids that are not listed reach default and do nothing.
		switch (view.getId())
		{
			case R.id.imageViewSurf:
			{
				Intent intent = new Intent(this, SelectSongActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewArchievements:
			{
				Intent intent = new Intent(this, ArchievementsActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewAbilities:
			{
				Intent intent = new Intent(this, AbilitiesActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewStats:
			{
				Intent intent = new Intent(this, StatisticsActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewStore:
			{
				Intent intent = new Intent(this, StoreActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewSocialHub:
			{
				Intent intent = new Intent(this, SocialHubActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewTutorials:
			{
				Intent intent = new Intent(this, TutorialsActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewOptions:
			{
				Intent intent = new Intent(this, OptionsActivity.class);
				startActivity(intent);
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// super finishes the activity, and the transition override placed after it applies to that
		// finish.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_open);
	}
}
