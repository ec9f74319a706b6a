/*
 * Shows the player's stored game statistics on one screen. onCreate loads the root background from
 * ImageCache, or decodes it from a resource and caches it on a miss. It then decodes the two frame
 * images, scales image sizes, margins and text sizes by the ScreenValue factor, and fills the
 * value TextViews from ScoreValues. All of this runs once in onCreate, before the first layout
 * pass, so values written into layout params are used when the views are first measured. onDestroy
 * releases the root background bitmap and nulls every field. onBackPressed and onClick on the back
 * image both finish with the same transition.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

/**
 * Implements View.OnClickListener so that onClick can react to the back image; apart from that,
 * the screen is static once onCreate has run.
 */
public class StatisticsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout relativeLayout = null;
	private ImageView imageViewFrameBottom = null;
	private ImageView imageViewFrameTop = null;
	/**
	 * Root layout background, stored in ImageCache under the key "gamemenustat" when it has to be
	 * decoded.
	 */
	private Bitmap bitmap = null;
	/**
	 * Loaded from assets once in onCreate and applied to every TextView on the screen.
	 */
	private Typeface font = null;
	private TextView textViewCounterText = null;
	private TextView textViewCounter = null;
	private TextView textViewMultiplierText = null;
	private TextView textViewMultiplier = null;
	private TextView textViewHighestScoreText = null;
	private TextView textViewHighestScore = null;
	private TextView textViewLongestRunText = null;
	private TextView textViewLongestRun = null;
	private TextView textViewMostCoinsText = null;
	private TextView textViewMostCoins = null;
	private TextView textViewTotalGamesText = null;
	private TextView textViewTotalGames = null;
	private TextView textViewTotalDistanceText = null;
	private TextView textViewTotalDistance = null;
	private TextView textViewTotalCoinsText = null;
	private TextView textViewTotalCoins = null;
	/**
	 * Source of every number shown. It is read only in onCreate, so the values do not refresh
	 * while the screen stays open.
	 */
	private ScoreValues scoreValues = null;
	/**
	 * Supplies the scale factor (getValue) used for every size, margin and text size, and the
	 * divisor (getFontSize) in the text-size formula.
	 */
	private ScreenValue screenValue = null;
	private ImageView imageViewStatisticsText = null;
	private ImageView imageViewBack = null;
	private ImageView imageViewLifetimeText = null;
	private ImageView imageViewSinglerunText = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, since every findViewById below, including the root
		// layout, looks up views inflated from this layout.
		setContentView(R.layout.activity_statistics);

		relativeLayout = (RelativeLayout) findViewById(R.id.statisticsactivity);

		// The cache gets this activity as its context before the lookup; a cache hit skips
		// decoding the background resource.
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache(
				"gamemenustat");

		// On a miss the resource is decoded with a last argument of 2 and stored, so the next
		// visit finds it in the cache. The width and height passed here are read before the first
		// layout pass, when a view reports 0.
		if (bitmap == null) {
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(this.getResources(), R.drawable.gamemenustatistics, relativeLayout.getWidth(),
					relativeLayout.getHeight(), 2);
			ImageCache.getInstance().addBitmapToCache("gamemenustat", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// Both frames decode the same drawable separately, each into its own BitmapDrawable, and
		// neither result goes into the cache.
		imageViewFrameBottom = (ImageView) findViewById(R.id.imageViewFrameBottom);
		imageViewFrameBottom.setBackgroundDrawable(new BitmapDrawable(
				BitmapHandler.decodeSampledBitmapFromResource(this.getResources(),
						R.drawable.statisticsframe, imageViewFrameBottom.getWidth(),
						imageViewFrameBottom.getHeight(), 2)));
		imageViewFrameTop = (ImageView) findViewById(R.id.imageViewFrameTop);
		imageViewFrameTop.setBackgroundDrawable(new BitmapDrawable(
				BitmapHandler.decodeSampledBitmapFromResource(this.getResources(),
						R.drawable.statisticsframe, imageViewFrameTop.getWidth(),
						imageViewFrameTop.getHeight(), 2)));
		// One Typeface instance is shared by all the TextViews below.
		font = Typeface.createFromAsset(getAssets(), "acidstructure.ttf");
		scoreValues = new ScoreValues(this);
		screenValue = new ScreenValue(this);

		imageViewStatisticsText = (ImageView) findViewById(R.id.imageViewStatisticsText);
		// Each size is a design value times the screen factor, truncated to int and then passed to
		// LayoutHandler.dpToPx. With a factor of 1.5, 250 becomes 375; with 0.9, a margin of 5
		// becomes 4.5 and truncates to 4.
		imageViewStatisticsText.getLayoutParams().width = LayoutHandler
				.dpToPx((int) (250 * screenValue.getValue()));
		imageViewStatisticsText.getLayoutParams().height = LayoutHandler
				.dpToPx((int) (40 * screenValue.getValue()));

		// The layout params object is edited in place. Because no layout pass has run yet, the new
		// sizes and margins take effect when the view is first measured, without a requestLayout
		// call.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewStatisticsText
				.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180 * screenValue
				.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue
				.getValue()));

		imageViewLifetimeText = (ImageView) findViewById(R.id.imageViewLifetimeText);
		imageViewLifetimeText.getLayoutParams().width = LayoutHandler
				.dpToPx((int) (100 * screenValue.getValue()));
		imageViewLifetimeText.getLayoutParams().height = LayoutHandler
				.dpToPx((int) (20 * screenValue.getValue()));

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageViewLifetimeText
				.getLayoutParams();
		params2.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		imageViewSinglerunText = (ImageView) findViewById(R.id.imageViewSinglerunText);
		imageViewSinglerunText.getLayoutParams().width = LayoutHandler
				.dpToPx((int) (100 * screenValue.getValue()));
		imageViewSinglerunText.getLayoutParams().height = LayoutHandler
				.dpToPx((int) (30 * screenValue.getValue()));

		// Frame sizes are set here, after their backgrounds were decoded above, so those decodes
		// used the view sizes read earlier, not these.
		imageViewFrameTop.getLayoutParams().width = LayoutHandler.dpToPx((int) (240 * screenValue
				.getValue()));
		imageViewFrameTop.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue
				.getValue()));
		imageViewFrameBottom.getLayoutParams().width = LayoutHandler
				.dpToPx((int) (240 * screenValue.getValue()));
		imageViewFrameBottom.getLayoutParams().height = LayoutHandler
				.dpToPx((int) (100 * screenValue.getValue()));

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) imageViewFrameBottom
				.getLayoutParams();
		params3.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewCounterText = (TextView) findViewById(R.id.textViewCounterText);
		textViewCounterText.setTypeface(font);
		// The screen factor multiplies with its fraction, so 1.5 stays 1.5 and 0.9 does not drop
		// to 0. getTextSize() returns pixels, and dividing by getFontSize() turns that into the
		// value passed to setTextSize.
		// Each text view repeats this same formula.
		textViewCounterText.setTextSize(screenValue.getValue()
				* textViewCounterText.getTextSize() / screenValue.getFontSize());

		// Text labels get a scaled bottom margin of 5, which separates each label from the view
		// below it in the layout.
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) textViewCounterText
				.getLayoutParams();
		params4.bottomMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewCounter = (TextView) findViewById(R.id.textViewCounter);
		textViewCounter.setTypeface(font);
		// Appending "" turns the value into a string. If the value is an int, passing it straight
		// to setText would look up a string resource with that id instead.
		textViewCounter.setText(scoreValues.getCoinsValue() + "");
		// Worked case: with a factor of 1.5, a current size of 30 px and a font size of 2,
		// setTextSize receives 1.5 * 30 / 2 = 22.5.
		textViewCounter.setTextSize(screenValue.getValue() * textViewCounter.getTextSize()
				/ screenValue.getFontSize());

		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) textViewCounter
				.getLayoutParams();
		params5.rightMargin = LayoutHandler.dpToPx((int) (15 * screenValue.getValue()));

		textViewMultiplierText = (TextView) findViewById(R.id.textViewMultiplierText);
		textViewMultiplierText.setTypeface(font);
		textViewMultiplierText.setTextSize(screenValue.getValue()
				* textViewMultiplierText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) textViewMultiplierText
				.getLayoutParams();
		params6.bottomMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewMultiplier = (TextView) findViewById(R.id.textViewMultiplier);
		textViewMultiplier.setTypeface(font);
		textViewMultiplier.setText(scoreValues.getMultiplierValue() + "");
		textViewMultiplier.setTextSize(screenValue.getValue() * textViewMultiplier.getTextSize()
				/ screenValue.getFontSize());

		textViewHighestScoreText = (TextView) findViewById(R.id.textViewHighestScoreText);
		textViewHighestScoreText.setTypeface(font);
		textViewHighestScoreText.setTextSize(screenValue.getValue()
				* textViewHighestScoreText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) textViewHighestScoreText
				.getLayoutParams();
		// The single-run labels step down by scaled top margins of 12, 44 and 75, each with a left
		// margin of 5.
		params7.topMargin = LayoutHandler.dpToPx((int) (12 * screenValue.getValue()));
		params7.leftMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewHighestScore = (TextView) findViewById(R.id.textViewHighestScore);
		textViewHighestScore.setTypeface(font);
		textViewHighestScore.setText(scoreValues.getHighestScoreValue() + "");
		textViewHighestScore.setTextSize(screenValue.getValue()
				* textViewHighestScore.getTextSize() / screenValue.getFontSize());

		textViewLongestRunText = (TextView) findViewById(R.id.textViewLongestRunText);
		textViewLongestRunText.setTypeface(font);
		textViewLongestRunText.setTextSize(screenValue.getValue()
				* textViewLongestRunText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) textViewLongestRunText
				.getLayoutParams();
		params8.topMargin = LayoutHandler.dpToPx((int) (44 * screenValue.getValue()));
		params8.leftMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewLongestRun = (TextView) findViewById(R.id.textViewLongestRun);
		textViewLongestRun.setTypeface(font);
		textViewLongestRun.setText(scoreValues.getLongestRunValue() + "");
		textViewLongestRun.setTextSize(screenValue.getValue() * textViewLongestRun.getTextSize()
				/ screenValue.getFontSize());

		textViewMostCoinsText = (TextView) findViewById(R.id.textViewMostCoinsText);
		textViewMostCoinsText.setTypeface(font);
		textViewMostCoinsText.setTextSize(screenValue.getValue()
				* textViewMostCoinsText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) textViewMostCoinsText
				.getLayoutParams();
		params9.topMargin = LayoutHandler.dpToPx((int) (75 * screenValue.getValue()));
		params9.leftMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		textViewMostCoins = (TextView) findViewById(R.id.textViewMostCoins);
		textViewMostCoins.setTypeface(font);
		textViewMostCoins.setText(scoreValues.getMostCoinsValue() + "");
		textViewMostCoins.setTextSize(screenValue.getValue() * textViewMostCoins.getTextSize()
				/ screenValue.getFontSize());

		textViewTotalGamesText = (TextView) findViewById(R.id.textViewTotalGamesText);
		textViewTotalGamesText.setTypeface(font);
		textViewTotalGamesText.setTextSize(screenValue.getValue()
				* textViewTotalGamesText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) textViewTotalGamesText
				.getLayoutParams();
		// The lifetime labels reuse the same 12, 44 and 75 top steps as the single-run labels,
		// without a left margin.
		params10.topMargin = LayoutHandler.dpToPx((int) (12 * screenValue.getValue()));

		textViewTotalGames = (TextView) findViewById(R.id.textViewTotalGames);
		textViewTotalGames.setTypeface(font);
		textViewTotalGames.setText(scoreValues.getTotalGamesValue() + "");
		textViewTotalGames.setTextSize(screenValue.getValue() * textViewTotalGames.getTextSize()
				/ screenValue.getFontSize());

		textViewTotalDistanceText = (TextView) findViewById(R.id.textViewTotalDistanceText);
		textViewTotalDistanceText.setTypeface(font);
		textViewTotalDistanceText.setTextSize(screenValue.getValue()
				* textViewTotalDistanceText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) textViewTotalDistanceText
				.getLayoutParams();
		params11.topMargin = LayoutHandler.dpToPx((int) (44 * screenValue.getValue()));

		textViewTotalDistance = (TextView) findViewById(R.id.textViewTotalDistance);
		textViewTotalDistance.setTypeface(font);
		textViewTotalDistance.setText(scoreValues.getTotalDistanceValue() + "");
		textViewTotalDistance.setTextSize(screenValue.getValue()
				* textViewTotalDistance.getTextSize() / screenValue.getFontSize());

		textViewTotalCoinsText = (TextView) findViewById(R.id.textViewTotalCoinsText);
		textViewTotalCoinsText.setTypeface(font);
		textViewTotalCoinsText.setTextSize(screenValue.getValue()
				* textViewTotalCoinsText.getTextSize() / screenValue.getFontSize());

		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) textViewTotalCoinsText
				.getLayoutParams();
		params12.topMargin = LayoutHandler.dpToPx((int) (75 * screenValue.getValue()));

		textViewTotalCoins = (TextView) findViewById(R.id.textViewTotalCoins);
		textViewTotalCoins.setTypeface(font);
		textViewTotalCoins.setText(scoreValues.getTotalCoinsValue() + "");
		textViewTotalCoins.setTextSize(screenValue.getValue() * textViewTotalCoins.getTextSize()
				/ screenValue.getFontSize());

		// Any exception from finding the AdView or building and loading the request is caught and
		// ignored. The statistics stay on screen even when no ad loads.
		try {
			AdView adView = (AdView) this
					.findViewById(R.id.adView);
			// A default request built with no extra options.
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drawables are unbound from the whole view tree first. Then the root background's
		// callback is cleared, so the drawable no longer refers back to the view, and its bitmap
		// is recycled.
		BitmapHandler.unbindDrawables(findViewById(R.id.statisticsactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();

		// Nulling the fields drops this activity's references to its views, font, bitmap and
		// helper objects once it is destroyed.
		imageViewFrameBottom = null;
		imageViewFrameTop = null;
		font = null;
		textViewCounterText = null;
		textViewCounter = null;
		textViewMultiplierText = null;
		textViewMultiplier = null;
		textViewHighestScoreText = null;
		textViewHighestScore = null;
		textViewLongestRunText = null;
		textViewLongestRun = null;
		textViewMostCoinsText = null;
		textViewMostCoins = null;
		textViewTotalGamesText = null;
		textViewTotalGames = null;
		textViewTotalDistanceText = null;
		textViewTotalDistance = null;
		textViewTotalCoinsText = null;
		textViewTotalCoins = null;
		bitmap = null;
		// The background is cleared before the layout field is nulled, because the call needs that
		// field.
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		scoreValues = null;
		screenValue = null;
		imageViewStatisticsText = null;
		imageViewBack = null;
		imageViewLifetimeText = null;
		imageViewSinglerunText = null;

		// This only requests a collection; the runtime decides whether and when one runs.
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity. overridePendingTransition then gives 0 as the
		// enter animation, so the screen being returned to has none, and R.anim.activity_open
		// plays as this screen exits.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View view) {
		// Only the back image's id is handled, with the same finish and transition as
		// onBackPressed. Clicks on any other view fall through the switch and do nothing.
		switch (view.getId()) {
			case R.id.imageViewBack: {
				finish();
				overridePendingTransition(0, R.anim.activity_open);
				break;
			}
		}
	}

}
