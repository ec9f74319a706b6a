/*
 * Entry screen with logo, play, credits and exit images. onCreate sets a cached "startmenu"
 * background, then gets the layout scale: if ScreenValue still holds exactly 1.0,
 * setScreenParameter computes the scale from the display diagonal and stores it, otherwise the
 * stored value is used. Every size and margin on the screen is scaled by that value. Play opens
 * GameMenuActivity and finishes this screen, Credits shows an authors CustomDialog, and Exit
 * finishes; AppFlood is started in onCreate and destroyed in onDestroy.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appflood.AppFlood;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Enums.DialogType;
import com.smart.studio.audiosurfer.Handlers.AppRaterHandler;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

public class GameStartMenuActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	
	private CustomDialog dialog = null;
	
	private ScreenValue screenValue = null;
	
	private ImageView imageViewLogo = null;
	private ImageView imageViewPlay = null;
	private ImageView imageViewCredits = null;
	private ImageView imageViewExit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_start_menu);
		
		relativeLayout = (RelativeLayout) findViewById(R.id.gamestartmenuactivity);
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("startmenu");
		if(bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.startmenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 1);
			ImageCache.getInstance().addBitmapToCache("startmenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		screenValue = new ScreenValue(this);
		
		float value;
		// Exactly 1.0 is treated as not yet measured; a computed factor of 1.0 just leads to
		// measuring again on the next start, with the same result.
		if (screenValue.getValue() == 1.0f)
		{
			value = setScreenParameter();
		}
		else
		{
			value = screenValue.getValue();
		}
		
		imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		// Sizes use the local value, so the factor computed above applies on this first pass. The
		// top margin is negative: with 1.23, -20 × 1.23 = -24.6 truncates toward zero to -24 dp,
		// shifting the logo up.
		imageViewLogo.getLayoutParams().width = LayoutHandler.dpToPx((int) (300f * value));
		imageViewLogo.getLayoutParams().height = LayoutHandler.dpToPx((int) (250f * value));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewLogo.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (-20f * value));
		
		imageViewPlay = (ImageView) findViewById(R.id.imageViewPlay);
		imageViewPlay.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * value));
		imageViewPlay.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * value));
		
		imageViewCredits = (ImageView) findViewById(R.id.imageViewCredits);
		imageViewCredits.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * value));
		imageViewCredits.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * value));
		RelativeLayout.LayoutParams paramsCre = (RelativeLayout.LayoutParams) imageViewCredits.getLayoutParams();
		paramsCre.bottomMargin = LayoutHandler.dpToPx((int) (5f * value));
		
		imageViewExit = (ImageView) findViewById(R.id.imageViewExit);
		imageViewExit.getLayoutParams().width = LayoutHandler.dpToPx((int) (150f * value));
		imageViewExit.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * value));
		RelativeLayout.LayoutParams paramsEx = (RelativeLayout.LayoutParams) imageViewExit.getLayoutParams();
		paramsEx.bottomMargin = LayoutHandler.dpToPx((int) (30f * value));
		
		// Initialization, banner and rater prompt share one try, so an exception in an earlier
		// call silently skips the later ones.
		try
		{
			AppFlood.initialize(this, "YOUR_APPFLOOD_APP_KEY", "YOUR_APPFLOOD_SECRET_KEY", 255);
			AppFlood.showBanner(this, 0, 10);
			AppRaterHandler.app_launched(this);
		}
		catch(Exception ex){}
	}
	
	/**
	 * Gets the physical diagonal in inches from pixel width and height divided by densityDpi,
	 * keeps two decimals, divides by Constant.ORIGINAL_INCHES and keeps two decimals again. For
	 * 480x800 at 240 dpi: 2.0 and 3.333 inches, diagonal 3.887, kept as 3.88. The factor and the
	 * scaled font density are stored in screenValue before the factor is returned.
	 */
	private float setScreenParameter()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.densityDpi;
		float wi = (float)dm.widthPixels/density;
		float hi =(float)dm.heightPixels/density;
		float x = (float) Math.pow(wi,2);
		float y = (float) Math.pow(hi,2);
		float screenInches = (float) Math.sqrt(x+y);
		// The int cast truncates rather than rounds, so 3.887 becomes 3.88, not 3.89.
		float newvalue = ((int) (screenInches * 100)) / 100f;
		newvalue = newvalue / Constant.ORIGINAL_INCHES; // scale relative to a 3.88-inch reference diagonal
		newvalue = ((int) (newvalue * 100)) / 100f;
		screenValue.setValue(newvalue);
		screenValue.setFontSize(getResources().getDisplayMetrics().scaledDensity);
		return newvalue;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Same teardown order as the other menus: unbind the tree, detach the background's
		// callback and recycle its bitmap, then drop the references.
		BitmapHandler.unbindDrawables(findViewById(R.id.gamestartmenuactivity));
		((BitmapDrawable)relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable)relativeLayout.getBackground()).getBitmap().recycle();
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		
		dialog = null;
		
		screenValue = null;
		
		imageViewLogo = null;
		imageViewPlay = null;
		imageViewCredits = null;
		imageViewExit = null;
		
		// The AppFlood teardown is guarded like its setup, so a failure there still lets System.gc
		// run.
		try
		{
			AppFlood.destroy();
		}
		catch(Exception ex){}
		
		System.gc();
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.imageViewPlay:
			{
				// Finishing after starting the menu takes this start screen off the back stack, so
				// Back from the menu does not return here.
				Intent intent = new Intent(this, GameMenuActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewCredits:
			{
				// The credits text comes from the authors string, shown in a CustomDialog of type
				// AUTHORS.
				dialog = new CustomDialog(this, getString(R.string.authors), DialogType.AUTHORS);
				dialog.show();
			}
				break;
			case R.id.imageViewExit:
			{
				finish();
			}
				break;
			default:
				break;
		}
	}
}
