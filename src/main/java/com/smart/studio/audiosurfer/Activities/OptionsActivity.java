/*
 * Shows the options screen, where two check boxes set the clear-cache and vibration choices held
 * by a SettingsValues object. The object is read once in onCreate to set the boxes, and
 * onCheckedChanged writes to it on each change. onCreate also scales the text and images by the
 * ScreenValue factor, sets the "gamemenu" background from ImageCache (decoding and caching it on a
 * miss) and requests a banner ad. onDestroy recycles the background bitmap and nulls the fields.
 * The back key and the back image both leave with the same exit animation.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class OptionsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	private SettingsValues settingsValues = null;
	private CheckBox checkBoxVibrate = null, checkBoxClearCache = null;
	private ScreenValue screenValue = null;
	private ImageView imageViewOptionsText = null, imageViewBack = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);

		settingsValues = new SettingsValues(this);
		screenValue = new ScreenValue(this);

		checkBoxClearCache = (CheckBox) findViewById(R.id.checkBoxClearCache);
		checkBoxVibrate = (CheckBox) findViewById(R.id.checkBoxVibrate);

		// The boxes get their stored states before the listener is attached further down, so
		// setting them here does not write the same values back to SettingsValues.
		checkBoxClearCache.setChecked(settingsValues.isClearCache());
		checkBoxVibrate.setChecked(settingsValues.isEnableVibration());

		// The scale factor multiplies with its fraction, so a value below 1 shrinks the text
		// rather than giving it a size of 0.
		checkBoxClearCache.setTextSize(screenValue.getValue() * checkBoxClearCache.getTextSize() / screenValue.getFontSize());
		checkBoxVibrate.setTextSize(screenValue.getValue() * checkBoxVibrate.getTextSize() / screenValue.getFontSize());

		checkBoxVibrate.setOnCheckedChangeListener(this);
		checkBoxClearCache.setOnCheckedChangeListener(this);

		imageViewOptionsText = (ImageView) findViewById(R.id.imageViewOptionsText);
		// Each size is a base dp value times the screen factor, truncated to int before the pixel
		// conversion; a factor of 1.5 gives 375 by 60 dp for this header image.
		imageViewOptionsText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));
		imageViewOptionsText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		// The cast requires the header's parent to be a RelativeLayout; the margin goes on the
		// same params object whose width and height were just set.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewOptionsText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180 * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		relativeLayout = (RelativeLayout) findViewById(R.id.optionsactivity);
		ImageCache.getInstance().setContext(this);
		// The background is looked up in the shared ImageCache under "gamemenu", the key the other
		// menu screens also use; only on a miss is it decoded from the resource and stored under
		// that key.
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		if (bitmap == null) {
			// This runs in onCreate, before any layout pass, so the layout's width and height
			// passed here are 0; how the requested size is then chosen is left to BitmapHandler
			// and the last argument.
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// The ad request is wrapped so that any exception, such as a null AdView when the id is
		// not in the layout, is swallowed and the screen opens without an ad.
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: unbind the drawables from the root, detach the background's callback,
		// recycle its bitmap, and only then clear the background and the fields.
		BitmapHandler.unbindDrawables(findViewById(R.id.optionsactivity));

		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();

		// The bitmap was recycled through the background drawable above; here only the field is
		// cleared.
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;

		settingsValues = null;
		checkBoxClearCache = null;
		checkBoxVibrate = null;
		screenValue = null;
		imageViewOptionsText = null;
		imageViewBack = null;

		// Requests a collection after the references are dropped; the runtime may ignore the
		// request.
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// Activity.onBackPressed already finishes the screen; the extra finish is harmless, and
		// the transition matches the one onClick uses.
		super.onBackPressed();
		finish();
		// 0 means no enter animation for the screen shown next; activity_open plays as this one
		// closes.
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View v) {

		// Only the back image's id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			overridePendingTransition(0, R.anim.activity_open);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each box writes through to SettingsValues on every change; an id matching neither box is
		// ignored.
		switch (buttonView.getId()) {
		case R.id.checkBoxClearCache:
			settingsValues.setClearCache(isChecked);
			break;
		case R.id.checkBoxVibrate:
			settingsValues.setEnableVibration(isChecked);
			break;
		}

	}

}
