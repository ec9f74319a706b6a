/*
 * Shows the social screen: two transparent web views, one loading a Facebook like-button page over
 * the network and one loading the local twitter.html asset, over the shared menu background. The
 * header and button images are scaled by the ScreenValue factor, and a banner ad is requested.
 * Back navigation first steps back through the Facebook view's history and leaves the screen only
 * when that history is empty. onDestroy recycles the background, clears and destroys both web
 * views and nulls the fields.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

public class SocialHubActivity extends Activity implements View.OnClickListener {

	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;
	private ScreenValue screenValue = null;
	private ImageView imageViewSocialHubText = null, imageViewBack = null, imageViewFacebook = null, imageViewTwitter = null;
	/**
	 * Both web views are kept as fields so onBackPressed can query the Facebook view and onDestroy
	 * can destroy each one.
	 */
	private WebView webViewTwitter = null, webViewFacebook = null;
	private WebSettings webSettings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_hub);

		// FIND THE VARIOUS OBJECTS
		relativeLayout = (RelativeLayout) findViewById(R.id.socialhubactivity);
		ImageCache.getInstance().setContext(this);
		screenValue = new ScreenValue(this);

		// WEBVIEW
		webViewTwitter = (WebView) findViewById(R.id.webViewTwitter);
		// 0x00000000 is fully transparent in ARGB, so the menu background shows through the page.
		webViewTwitter.setBackgroundColor(0x00000000);
		// webSettings is reassigned for each view because JavaScript must be enabled on each
		// view's own settings; afterwards the field holds the Facebook view's settings.
		webSettings = webViewTwitter.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webViewFacebook = (WebView) findViewById(R.id.webViewFacebook);
		webViewFacebook.setBackgroundColor(0x00000000);
		webSettings = webViewFacebook.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Software rendering keeps the transparent web view backgrounds
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webViewTwitter.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			webViewFacebook.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// With a WebViewClient set, links followed in the Facebook view load inside it instead of
		// being handed to another app, which builds the history onBackPressed walks; the Twitter
		// view gets no client.
		webViewFacebook.setWebViewClient(new WebViewClient());
		webViewFacebook.loadUrl("http://www.facebook.com/plugins/like.php?href=https%3A%2F%2Fwww.facebook.com%2FExamplePage&width&layout=standard&action=like&show_faces=true&share=true&height=80&appId=YOUR_FACEBOOK_APP_ID");
		webViewTwitter.loadUrl("file:///android_asset/twitter.html");
		
		
		// BACKGROUND
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		if (bitmap == null) {
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// ADJUST VALUES
		imageViewSocialHubText = (ImageView) findViewById(R.id.imageViewSocialHubText);
		imageViewSocialHubText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));
		imageViewSocialHubText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewSocialHubText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180 * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		imageViewFacebook = (ImageView) findViewById(R.id.imageViewFacebook);
		// Both social images share the 300 by 80 dp base size; a factor of 0.8 gives 240 by 64 dp.
		imageViewFacebook.getLayoutParams().width = LayoutHandler.dpToPx((int) (300 * screenValue.getValue()));
		imageViewFacebook.getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imageViewFacebook.getLayoutParams();
		params1.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		imageViewTwitter = (ImageView) findViewById(R.id.imageViewTwitter);
		imageViewTwitter.getLayoutParams().width = LayoutHandler.dpToPx((int) (300 * screenValue.getValue()));
		imageViewTwitter.getLayoutParams().height = LayoutHandler.dpToPx((int) (80 * screenValue.getValue()));

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageViewTwitter.getLayoutParams();
		params2.topMargin = LayoutHandler.dpToPx((int) (5 * screenValue.getValue()));

		// ADMOB
		try {
			// A null AdView or a failing request throws into the empty catch, and the screen stays
			// without an ad.
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The background's callback is detached and its bitmap recycled before the background and
		// the field are cleared.
		BitmapHandler.unbindDrawables(findViewById(R.id.socialhubactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();

		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		screenValue = null;
		imageViewSocialHubText = null;
		imageViewBack = null;
		imageViewFacebook = null;
		imageViewTwitter = null;

		// Each web view's history is cleared and the view destroyed; a destroyed WebView must not
		// be used again, so its field is nulled at once.
		webViewTwitter.clearHistory();
		webViewTwitter.destroy();
		webViewTwitter = null;
		webViewFacebook.clearHistory();
		webViewFacebook.destroy();
		webViewFacebook = null;

		// The settings object belongs to a destroyed view, so only the reference is dropped.
		webSettings = null;

		System.gc();
	}

	@Override
	public void onBackPressed() {

		// Only the Facebook view's history is checked; navigation inside the Twitter view does not
		// delay leaving the screen.
		if (webViewFacebook.canGoBack()) {
			webViewFacebook.goBack();
		} else {
			super.onBackPressed();
			finish();
			overridePendingTransition(0, R.anim.activity_open);
		}
	}

	@Override
	public void onClick(View v) {

		// Only the back image's id is handled, and it leaves without checking web view history.
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			overridePendingTransition(0, R.anim.activity_open);
			break;
		}

	}
}
