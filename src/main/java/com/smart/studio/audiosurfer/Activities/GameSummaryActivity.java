/*
 * Builds the end-of-run screen in one pass of onCreate. It loads the shared background through
 * ImageCache and folds the run's counters from ObjectsCounter into ScoreValues. It then tests each
 * inactive achievement with isTriggerReached, pays it with giveBonus, and hands the ones it
 * unlocks to the list adapter. Every view is sized by the ScreenValue factor. The coins, distance
 * and score fields carry the run from the statistics step to isTriggerReached and the text views,
 * so they must be set before either reads them. onDestroy releases the bitmaps and drops
 * references, and onClick routes the two image buttons by view id.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Adapters.BonusesArrayAdapter;
import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Containers.ArchievementsValues;
import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Enums.ReceivingMode;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.util.ArrayList;

/**
 * Shows the results of the run that just ended: coins, distance and score (coins times the
 * multiplier). On first creation it adds the run to the statistics, unlocks the achievements the
 * run has reached, gives their bonuses and lists them, then resets the run's counters. The
 * "ShowAd" extra shows the ad banner. Play starts the same song again; back returns to the menu.
 */
public class GameSummaryActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	private Typeface font = null;
	private ImageView imageViewSummaryText = null;
	private ImageView imageViewFrame = null;
	private TextView textViewCoinsText = null;
	private TextView textViewCoins = null;
	private TextView textViewDistanceText = null;
	private TextView textViewDistance = null;
	private TextView textViewScoreText = null;
	private TextView textViewScore = null;
	private ListView listViewBonuses = null;
	private BonusesArrayAdapter bonusesArrayAdapter = null;
	/**
	 * Filled only on first creation; when the activity is recreated from a saved state, the list
	 * stays empty and no achievements are shown.
	 */
	private ArrayList<Archievement> bonuses = new ArrayList<Archievement>();
	private DatabaseAdapter databaseAdapter = null;
	private ScoreValues scoreValues = null;
	private ObjectsCounter objectsCounter = null;
	private ArchievementsValues archievementsValues = null;
	private ScreenValue screenValue = null;
	private ImageView imageViewPlay = null;
	private ImageView imageViewBack = null;

	/**
	 * Set only when savedInstanceState is null; on a recreation all three stay 0, so the text
	 * views show 0.
	 */
	private int coins = 0;
	private int distance = 0;
	private int score = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_summary);

		relativeLayout = (RelativeLayout) findViewById(R.id.gamesummaryactivity);

		// #BACKGROUND
		ImageCache.getInstance().setContext(this);
		// Shares the statistics background through the cache under the same key.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenustat");
		// A miss decodes the resource at sample factor 2 and stores it, so later screens using the
		// "gamemenustat" key read the cache. Either way ImageCache returns a bitmap object of its
		// own, which is why onDestroy may recycle it.
		if (bitmap == null)
		{
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenustatistics, relativeLayout.getWidth(), relativeLayout.getHeight(), 2);
			ImageCache.getInstance().addBitmapToCache("gamemenustat", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		imageViewFrame = (ImageView) findViewById(R.id.imageViewFrame);
		// The frame is not cached; it is decoded again on each creation.
		imageViewFrame.setBackgroundDrawable(new BitmapDrawable(BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.statisticsframe, imageViewFrame.getWidth(), imageViewFrame.getHeight(), 2)));
		// #END

		// #RUN
		scoreValues = new ScoreValues(this);
		objectsCounter = new ObjectsCounter(this);
		archievementsValues = new ArchievementsValues(this);
		databaseAdapter = new DatabaseAdapter(this);

		// Guards the statistics, achievements and counter reset so that recreating the screen does
		// not count the same run twice.
		if (savedInstanceState == null)
		{
			coins = objectsCounter.getCoinsCounter();
			distance = objectsCounter.getDistanceCounter();
			// Score is coins times the multiplier, e.g. 37 coins with a multiplier of 3 gives 111.
			score = coins * scoreValues.getMultiplierValue();

			// The run is counted once, on first creation.
			scoreValues.setCoinsValue(scoreValues.getCoinsValue() + score);
			// Both the spendable and the total balance grow by the score, not by the raw coin
			// count.
			scoreValues.setTotalCoinsValue(scoreValues.getTotalCoinsValue() + score);
			// The record checks use a strict "greater than", so a tie leaves the stored record as
			// it is.
			if (score > scoreValues.getHighestScoreValue())
				scoreValues.setHighestScoreValue(score);
			if (coins > scoreValues.getMostCoinsValue())
				scoreValues.setMostCoinsValue(coins);
			if (distance > scoreValues.getLongestRunValue())
				scoreValues.setLongestRunValue(distance);
			scoreValues.setTotalGamesValue(scoreValues.getTotalGamesValue() + 1);
			scoreValues.setTotalDistanceValue(scoreValues.getTotalDistanceValue() + distance);

			// The achievement counters of the run are reset when the next track builds its
			// collision listener, so they are only read here.
			databaseAdapter.open();
			// Triggers are checked against this run's values. The counter reset below must stay
			// after this loop and after the reads above.
			for (Archievement archievement : databaseAdapter.getAllInactiveArchievements())
			{
				if (isTriggerReached(archievement))
				{
					// Each met achievement is marked by its id, paid, and then added to the list
					// shown below.
					databaseAdapter.updateArchievementVisibility(archievement.getId());
					giveBonus(archievement);
					bonuses.add(archievement);
				}
			}
			// The database is closed before the layout work, because nothing below reads it.
			databaseAdapter.close();

			// The next run starts from zero.
			objectsCounter.setCoinsCounter(0);
			objectsCounter.setDistanceCounter(0);
		}
		// #END

		// #ADAPTER
		listViewBonuses = (ListView) findViewById(R.id.listViewBonuses);
		// The adapter takes the list as filled above; it is empty when nothing was unlocked or on
		// a recreation.
		bonusesArrayAdapter = new BonusesArrayAdapter(this, bonuses);
		listViewBonuses.setAdapter(bonusesArrayAdapter);
		// #END

		// #LAYOUT
		font = Typeface.createFromAsset(getAssets(), "acidstructure.ttf");
		screenValue = new ScreenValue(this);

		imageViewSummaryText = (ImageView) findViewById(R.id.imageViewSummaryText);
		// Sizes are dp values scaled by the screen factor, then converted to px. The int cast
		// truncates, e.g. a factor of 1.25 turns the 10 dp margin into 12.5, then 12.
		imageViewSummaryText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));
		imageViewSummaryText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewSummaryText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewFrame.getLayoutParams().width = LayoutHandler.dpToPx((int) (240 * screenValue.getValue()));
		imageViewFrame.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));
		params = (RelativeLayout.LayoutParams) imageViewFrame.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		// The three rows sit at 12, 44 and 75 dp (times the factor) from the frame's top, as on
		// the statistics screen.
		textViewCoinsText = (TextView) findViewById(R.id.textViewCoinsText);
		textViewCoinsText.setTypeface(font);
		// getTextSize is in px and setTextSize reads sp, so the size is rescaled by factor over
		// font size, e.g. 30 px × 1.5 / 3 gives 15.
		textViewCoinsText.setTextSize(screenValue.getValue() * textViewCoinsText.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewCoinsText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (12 * screenValue.getValue()));
		params.leftMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewCoins = (TextView) findViewById(R.id.textViewCoins);
		textViewCoins.setTypeface(font);
		// Each value is turned into text by string concatenation.
		textViewCoins.setText(coins + "");
		textViewCoins.setTextSize(screenValue.getValue() * textViewCoins.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewCoins.getLayoutParams();
		params.rightMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewDistanceText = (TextView) findViewById(R.id.textViewDistanceText);
		textViewDistanceText.setTypeface(font);
		textViewDistanceText.setTextSize(screenValue.getValue() * textViewDistanceText.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewDistanceText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (44 * screenValue.getValue()));
		params.leftMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewDistance = (TextView) findViewById(R.id.textViewDistance);
		textViewDistance.setTypeface(font);
		textViewDistance.setText(distance + "");
		textViewDistance.setTextSize(screenValue.getValue() * textViewDistance.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewDistance.getLayoutParams();
		params.rightMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewScoreText = (TextView) findViewById(R.id.textViewScoreText);
		textViewScoreText.setTypeface(font);
		textViewScoreText.setTextSize(screenValue.getValue() * textViewScoreText.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewScoreText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (75 * screenValue.getValue()));
		params.leftMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewScore = (TextView) findViewById(R.id.textViewScore);
		textViewScore.setTypeface(font);
		textViewScore.setText(score + "");
		textViewScore.setTextSize(screenValue.getValue() * textViewScore.getTextSize() / screenValue.getFontSize());
		params = (RelativeLayout.LayoutParams) textViewScore.getLayoutParams();
		params.rightMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		imageViewPlay = (ImageView) findViewById(R.id.imageViewPlay);
		imageViewPlay.getLayoutParams().width = LayoutHandler.dpToPx((int) (150 * screenValue.getValue()));
		imageViewPlay.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (150 * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));
		// #END

		// ADVERTISEMENT
		// The banner is shown only after a lost run; it stays gone at the track's end.
		if (getIntent().getBooleanExtra("ShowAd", false))
		{
			// Any exception while finding or loading the banner is swallowed; the summary still
			// shows without it.
			try
			{
				AdView adView = (AdView) this.findViewById(R.id.adView);
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			catch (Exception e)
			{

			}
		}
		// ADVERTISEMENT
	}

	/**
	 * Met when the achievement is of the GET mode and the run's count of its trigger type has
	 * reached the trigger value. Other trigger types are never met here.
	 */
	private boolean isTriggerReached(Archievement archievement)
	{
		// Achievements of any other receiving mode are skipped here, whatever their counts.
		if (archievement.getTriggerMode() != ReceivingMode.GET)
			return false;

		int count = 0;
		switch (archievement.getTriggerType())
		{
			// COIN and SCORE compare against this run's fields; the other types read the counters
			// in ArchievementsValues.
			case COIN:
				count = coins;
				break;
			case SCORE:
				count = score;
				break;
			case SHARK:
				count = archievementsValues.getSharkCounter();
				break;
			case MAGNET:
				count = archievementsValues.getMagnetCounter();
				break;
			case SHIELD:
				count = archievementsValues.getShieldCounter();
				break;
			case LIFEBUOY:
				count = archievementsValues.getLifebuoyCounter();
				break;
			default:
				return false;
		}
		// Equality meets the trigger, e.g. a 100-coin trigger is reached by a run of exactly 100
		// coins.
		return count >= archievement.getTriggerValue();
	}

	/**
	 * Adds the achievement's bonus: coins to the coins the player spends, the rest to the stock.
	 */
	private void giveBonus(Archievement archievement)
	{
		// Award types outside these cases add nothing, but the achievement is still marked and
		// listed.
		switch (archievement.getAwardType())
		{
			case COIN:
				// Coin bonuses raise only the spendable balance, not the total coins.
				scoreValues.setCoinsValue(scoreValues.getCoinsValue() + archievement.getAwardQuantity());
				break;
			case LIFEBUOY:
				objectsCounter.setLifebuoysCounter(objectsCounter.getLifebuoysCounter() + archievement.getAwardQuantity());
				break;
			case MAGNET:
				objectsCounter.setMagnetsCounter(objectsCounter.getMagnetsCounter() + archievement.getAwardQuantity());
				break;
			case SHIELD:
				objectsCounter.setShieldsCounter(objectsCounter.getShieldsCounter() + archievement.getAwardQuantity());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// The background bitmap is detached from its drawable's callback before it is recycled.
		// The fields are then nulled so the finished activity holds no views or helpers.
		super.onDestroy();
		BitmapHandler.unbindDrawables(findViewById(R.id.gamesummaryactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();
		listViewBonuses = null;
		bonusesArrayAdapter = null;
		bonuses.clear();
		bonuses = null;
		databaseAdapter = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		font = null;
		imageViewSummaryText = null;
		imageViewFrame = null;
		textViewCoinsText = null;
		textViewCoins = null;
		textViewDistanceText = null;
		textViewDistance = null;
		textViewScoreText = null;
		textViewScore = null;
		scoreValues = null;
		objectsCounter = null;
		archievementsValues = null;
		screenValue = null;
		imageViewPlay = null;
		imageViewBack = null;
		// Asks the runtime to collect now that the bitmaps and views are released.
		System.gc();
	}

	@Override
	public void onBackPressed()
	{
		// The screen leaves with no enter animation and activity_open as the exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageViewPlay:
			{
				// The same song is played again in the same mode.
				Song song = getIntent().getParcelableExtra("Song");
				Intent intent = new Intent(this, TrackActivity.class);
				intent.putExtra("Song", song);
				intent.putExtra("GameMode", getIntent().getStringExtra("GameMode"));
				startActivity(intent);
				// Finishing removes the summary, so backing out of the new track does not return
				// here.
				finish();
			}
				break;
			// Behaves like onBackPressed but without calling the default back handling.
			case R.id.imageViewBack:
				finish();
				overridePendingTransition(0, R.anim.activity_open);
				break;
		}
	}
}
