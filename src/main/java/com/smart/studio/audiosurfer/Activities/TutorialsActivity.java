package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

/**
 * Tutorials Activity:
 * This activity describes game elements
 *
 */
public class TutorialsActivity extends Activity implements View.OnClickListener {

	/**
	 * Root view on the activity screen
	 */
	private RelativeLayout relativeLayout = null;
	/**
	 * Background image
	 */
	private Bitmap bitmap = null;
	/**
	 * Getting real screen size
	 */
	private ScreenValue screenValue = null;

	/**
	 * The upper image with the word "tutorial"
	 */
	private ImageView imageViewTutorialsText = null;
	/**
	 * Back button which closes this activity
	 */
	private ImageView imageViewBack = null;
	/**
	 * The lower image frame provides to store the tip image and the tip description
	 */
	private ImageView imageViewTutorialsFrameBottom = null;
	/**
	 * Next Button
	 */
	private ImageView imageViewNext = null;
	/**
	 * Previous Button
	 */
	private ImageView imageViewPrevious = null;
	/**
	 * Tip image which helps player to understand
	 * description of the game elements
	 */
	private ImageView imageViewTutorialTip = null;

	/**
	 * Tip description
	 */
	private TextView textViewTutorialDescription = null;
	/**
	 * All tips(description) text which will be shown to player 
	 * depending on what button player has pressed(next/previous)
	 */
	private String[] tipsDescription = null;
	/**
	 * All tip images which will be shown to player 
	 * depending on what button player has pressed(next/previous)
	 */
	private int[] tipsImages = null;
	/**
	 * Keeps current position of the tip
	 */
	private int currentTipIndex = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorials);

		tipsImages = new int[] {
				R.drawable.tip1, R.drawable.tip2, R.drawable.tip3, R.drawable.tip4, R.drawable.tip5, R.drawable.tip6, R.drawable.tip7, R.drawable.tip8
		};
		
		relativeLayout = (RelativeLayout) findViewById(R.id.tutorialsactivity);

		// The cache is given this activity as its context before any disk lookup is made.
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");

		if (bitmap == null) {

			// This runs inside onCreate, before the first layout pass, so the width and height
			// read here are those of a layout that has not been measured yet. The decoded bitmap
			// is stored under the same "gamemenu" key, so later reads hit the cache.
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}

		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// ScreenValue is created after setContentView, and every size set below depends on its
		// factor.
		screenValue = new ScreenValue(this);

		//Tuning parameters of the imageViewTutorialsText object due to real screen parameters
		imageViewTutorialsText = (ImageView) findViewById(R.id.imageViewTutorialsText);
		// Sizes are design values in dp, scaled by the screen factor and then converted to pixels.
		// For example, with a factor of 1.5, 250 becomes 375 dp before dpToPx.
		imageViewTutorialsText.getLayoutParams().width = LayoutHandler.dpToPx((int) (screenValue.getValue() * 250));
		imageViewTutorialsText.getLayoutParams().height = LayoutHandler.dpToPx((int) (screenValue.getValue() * 40));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewTutorialsText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 10));
		
		//Tuning parameters of the imageViewTutorialTip object due to real screen parameters
		imageViewTutorialTip = (ImageView) findViewById(R.id.imageViewTutorialTip);
		params = (RelativeLayout.LayoutParams) imageViewTutorialTip.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 5));
		params.bottomMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 5));
		// The first tip (index 0) is shown when the screen opens, in step with tipsDescription[0]
		// set below.
		imageViewTutorialTip.setBackgroundResource(tipsImages[currentTipIndex]);
		
		//Tuning parameters of the imageViewBack object due to real screen parameters
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (screenValue.getValue() * 180));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (screenValue.getValue() * 40));
		params = (RelativeLayout.LayoutParams) imageViewBack.getLayoutParams();
		params.bottomMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 10));

		//Tuning parameters of the imageViewTutorialsFrameBottom object due to real screen parameters
		imageViewTutorialsFrameBottom = (ImageView) findViewById(R.id.imageViewTutorialsFrameBottom);
		imageViewTutorialsFrameBottom.getLayoutParams().width = LayoutHandler.dpToPx((int) (screenValue.getValue() * 300));
		imageViewTutorialsFrameBottom.getLayoutParams().height = LayoutHandler.dpToPx((int) (screenValue.getValue() * 150));
		
		//Tuning parameters of the imageViewNext object due to real screen parameters
		imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
		imageViewNext.getLayoutParams().width = LayoutHandler.dpToPx((int) (screenValue.getValue() * 140));
		imageViewNext.getLayoutParams().height = LayoutHandler.dpToPx((int) (screenValue.getValue() * 40));
		
		//Tuning parameters of the imageViewPrevious object due to real screen parameters
		imageViewPrevious = (ImageView) findViewById(R.id.imageViewPrevious);
		imageViewPrevious.getLayoutParams().width = LayoutHandler.dpToPx((int) (screenValue.getValue() * 160));
		imageViewPrevious.getLayoutParams().height = LayoutHandler.dpToPx((int) (screenValue.getValue() * 50));

		//Tip descriptions are obtained as String-Array from resources
		tipsDescription = getResources().getStringArray(R.array.tutorialTips);
		
		//Tuning parameters of the textViewTutorialDescription object due to real screen parameters
		textViewTutorialDescription = (TextView) findViewById(R.id.textViewTutorialDescription);
		params = (RelativeLayout.LayoutParams) textViewTutorialDescription.getLayoutParams();
		params.bottomMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 10));
		params.leftMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 10));
		params.rightMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 10));
		params.topMargin = LayoutHandler.dpToPx((int) (screenValue.getValue() * 14));
		// The scale factor multiplies with its fraction, so 1.8 stays 1.8. getTextSize returns
		// pixels, and the result is divided by getFontSize() before being passed back as the new
		// size.
		textViewTutorialDescription.setTextSize((screenValue.getValue() * textViewTutorialDescription.getTextSize()) / screenValue.getFontSize());
		// Index 0 is used directly, the same as currentTipIndex's starting value.
		textViewTutorialDescription.setText(tipsDescription[0]);
		// A scrolling movement method lets long tip texts scroll inside the fixed-margin text
		// view.
		textViewTutorialDescription.setMovementMethod(new ScrollingMovementMethod());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		//Deleting all elements of the screen when activity is destroyed
		BitmapHandler.unbindDrawables(findViewById(R.id.tutorialsactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		screenValue = null;
		imageViewTutorialsText = null;
		imageViewBack = null;
		imageViewTutorialsFrameBottom = null;
		imageViewNext = null;
		imageViewPrevious = null;
		imageViewTutorialTip = null;
		textViewTutorialDescription = null;
		tipsDescription = null;
		tipsImages = null;
		System.gc();
	}

	/**
	 * Calls when device back button is tapped
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();

		finish();
		// No enter animation is used, and activity_open is played as the exit animation. The same
		// pair is used for the on-screen Back button, so both exits look alike.
		overridePendingTransition(0, R.anim.activity_open);
	}

	/**
	 * Calls when some of view objects is clicked
	 * @param view
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.imageViewBack: {

			finish();
			// This matches the transition in onBackPressed.
			overridePendingTransition(0, R.anim.activity_open);
		}
			break;
		case R.id.imageViewNext: {

			currentTipIndex++;
			// Valid tips are indices 0 to 7, matching the eight entries of tipsImages. The index
			// is raised before this check. Next is hidden at index 7, so in normal use the index
			// never passes 7. tipsDescription must hold at least eight strings.
			if (currentTipIndex <= 7) {

				imageViewTutorialTip.setBackgroundResource(tipsImages[currentTipIndex]);
				textViewTutorialDescription.setText(tipsDescription[currentTipIndex]);
				// At the last tip, Next is hidden so the player cannot step past the end.
				if (currentTipIndex == 7) {
					imageViewNext.setVisibility(View.INVISIBLE);
				}
				// Reaching index 1 means the player has just left the first tip, so Previous is
				// shown again.
				if (currentTipIndex == 1) {
					imageViewPrevious.setVisibility(View.VISIBLE);
				}
			}
		}
			break;
		case R.id.imageViewPrevious: {

			currentTipIndex--;
			// This mirrors the Next branch. Previous is hidden at index 0, so in normal use the
			// index stays at 0 or above.
			if (currentTipIndex >= 0) {

				imageViewTutorialTip.setBackgroundResource(tipsImages[currentTipIndex]);
				textViewTutorialDescription.setText(tipsDescription[currentTipIndex]);
				if (currentTipIndex == 0) {
					imageViewPrevious.setVisibility(View.INVISIBLE);
				}
				// Leaving the last tip (7) for index 6 makes Next usable again.
				if (currentTipIndex == 6) {
					imageViewNext.setVisibility(View.VISIBLE);
				}
			}
		}
			break;

		default:
			break;
		}

	}
}
