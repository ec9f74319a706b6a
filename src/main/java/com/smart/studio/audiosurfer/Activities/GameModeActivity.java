/*
 * Lets the player pick a game mode for the song passed in through the "Song" intent extra.
 * onCreate sets the shared "gamemenu" background and sizes the title, back and three mode images.
 * onResume calls refreshAdvancesMode, so the locked or unlocked advanced image matches ScoreValues
 * each time the screen comes to the front. onClick either starts TrackActivity with the song and
 * the chosen mode and finishes, or, on the locked image, opens a CustomDialog whose text depends
 * on the coin balance.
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

import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Enums.DialogType;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

public class GameModeActivity extends Activity implements View.OnClickListener
{
	/**
	 * The advanced mode has two separate images, locked and unlocked; refreshAdvancesMode keeps
	 * exactly one of them visible.
	 */
	private ImageView imageViewNormal = null;
	private ImageView imageViewAdvanceLock = null;
	private ImageView imageViewAdvanceUnlock = null;
	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	
	/**
	 * Gives the coin balance and whether the advanced mode is unlocked.
	 */
	private ScoreValues scoreValues = null;
	/**
	 * Holds the last dialog opened from the locked image, so onDestroy can drop it.
	 */
	private CustomDialog dialog = null;
	
	private ScreenValue screenValue = null;
	
	private ImageView imageViewGameModeText = null;
	private ImageView imageViewBack = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mode);
		
		relativeLayout = (RelativeLayout) findViewById(R.id.gamemodeactivity);
		ImageCache.getInstance().setContext(this);
		// Same key and drawable as GameMenuActivity, so a cache hit reuses that entry instead of
		// decoding again.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		if(bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		scoreValues = new ScoreValues(this);
		imageViewNormal = (ImageView) findViewById(R.id.imageViewGameModeNormal);
		imageViewAdvanceLock = (ImageView) findViewById(R.id.imageViewGameModeAdvanceLock);
		imageViewAdvanceUnlock = (ImageView) findViewById(R.id.imageViewGameModeAdvanceUnlock);
		
		screenValue = new ScreenValue(this);
		
		imageViewGameModeText = (ImageView) findViewById(R.id.imageViewGameModeText);
		imageViewGameModeText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250f * screenValue.getValue()));
		imageViewGameModeText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsGmT = (RelativeLayout.LayoutParams)imageViewGameModeText.getLayoutParams();
		paramsGmT.topMargin = LayoutHandler.dpToPx((int)(10f * screenValue.getValue()));
		
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40f * screenValue.getValue()));
		RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams)imageViewBack.getLayoutParams();
		paramsBack.bottomMargin = LayoutHandler.dpToPx((int)(10f * screenValue.getValue()));
		
		// The three mode images share one square size, 180 dp times the screen factor, so
		// switching between the lock and unlock images keeps the same footprint.
		imageViewNormal.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewNormal.getLayoutParams().height = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewAdvanceLock.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewAdvanceLock.getLayoutParams().height = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewAdvanceUnlock.getLayoutParams().width = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
		imageViewAdvanceUnlock.getLayoutParams().height = LayoutHandler.dpToPx((int) (180f * screenValue.getValue()));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// This recycles the background bitmap. The image cache hands each screen its own copy of
		// "gamemenu", so the menu underneath and later cache hits keep theirs.
		BitmapHandler.unbindDrawables(findViewById(R.id.gamemodeactivity));
		((BitmapDrawable)relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable)relativeLayout.getBackground()).getBitmap().recycle();
		imageViewAdvanceLock = null;
		imageViewAdvanceUnlock = null;
		imageViewNormal = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		
		scoreValues = null;
		dialog = null;
		
		screenValue = null;
		
		imageViewGameModeText = null;
		imageViewBack = null;
		
		System.gc();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Checking the unlock flag here rather than in onCreate updates the advanced image on
		// every return to this screen.
		refreshAdvancesMode();
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the hidden image's space in the layout, so neighbouring
	 * views don't move when the state flips. The method is public, so it can also be called
	 * outside onResume.
	 */
	public void refreshAdvancesMode()
	{
		if(scoreValues.isGameModeAdvance())
		{
			imageViewAdvanceUnlock.setVisibility(View.VISIBLE);
			imageViewAdvanceLock.setVisibility(View.INVISIBLE);
		}
		else
		{
			imageViewAdvanceLock.setVisibility(View.VISIBLE);
			imageViewAdvanceUnlock.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The transition override follows the finish, so it applies to closing this screen.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.activity_open);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.imageViewBack:
			{
				finish();
				overridePendingTransition(0, R.anim.activity_open);
			}
				break;
			case R.id.imageViewGameModeNormal:
			{
				// The song is read from this activity's own intent and forwarded as it is; if the
				// extra is absent, null is forwarded. The mode is sent as the enum's
				// String.valueOf text. finish() removes this screen, so Back from the track does
				// not return here.
				Song song = getIntent().getParcelableExtra("Song");
				Intent intent = new Intent(this, TrackActivity.class);
				intent.putExtra("Song", song);
				intent.putExtra("GameMode", String.valueOf(GameMode.NORMAL));
				startActivity(intent);
				finish();
			}
				break;
			case R.id.imageViewGameModeAdvanceLock:
			{
				// 50000 coins is the boundary: a balance of exactly 50000 gets the UNLOCK dialog
				// with the buyAdvancedMode text, while 49999 gets the BUY dialog with the
				// enoughMoney text.
				if (scoreValues.getCoinsValue() >= 50000)
				{
					dialog = new CustomDialog(this, getString(R.string.buyAdvancedMode), DialogType.UNLOCK);
					dialog.show();
				}
				else
				{
					dialog = new CustomDialog(this, getString(R.string.enoughMoney), DialogType.BUY);
					dialog.show();
				}
			}
				break;
			case R.id.imageViewGameModeAdvanceUnlock:
			{
				// Clickable only while this image is visible, that is, when ScoreValues reported
				// the mode unlocked at the last refresh, because invisible views receive no
				// clicks.
				Song song = getIntent().getParcelableExtra("Song");
				Intent intent = new Intent(this, TrackActivity.class);
				intent.putExtra("Song", song);
				intent.putExtra("GameMode", String.valueOf(GameMode.ADVANCE));
				startActivity(intent);
				finish();
			}
				break;
			default:
				break;
		}
	}
}
