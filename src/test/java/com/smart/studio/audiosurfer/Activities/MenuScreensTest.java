/*
 * Covers the smaller screens: the social hub's two web pages, stepping through the eight tutorial
 * tips with their Next and Previous buttons, options check boxes that keep their state across
 * launches, and on a small screen, text sizes that stay above zero once scaled by the stored
 * screen factor. assertTip compares a tip's text and the resource its image was made from, and
 * assertShown checks that a text view's size is positive.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Adapters.BonusesArrayAdapter;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest
{
	@Test
	public void socialHubLoadsBothPages()
	{
		Activity activity = Robolectric.setupActivity(SocialHubActivity.class);
		// getLastLoadedUrl gives the last URL handed to the web view; only its start is compared,
		// so the query part may vary.
		String facebook = shadowOf((WebView) activity.findViewById(R.id.webViewFacebook)).getLastLoadedUrl();
		assertTrue(facebook, facebook.startsWith("http://www.facebook.com/plugins/like.php"));
		// The second page is loaded from the app's bundled assets rather than the network.
		assertEquals("file:///android_asset/twitter.html", shadowOf((WebView) activity.findViewById(R.id.webViewTwitter)).getLastLoadedUrl());
	}

	@Test
	public void tutorialsStepThroughEightTipsAndStopAtTheEnds()
	{
		Activity activity = Robolectric.setupActivity(TutorialsActivity.class);
		String[] tips = activity.getResources().getStringArray(R.array.tutorialTips);
		int[] images = { R.drawable.tip1, R.drawable.tip2, R.drawable.tip3, R.drawable.tip4, R.drawable.tip5, R.drawable.tip6, R.drawable.tip7, R.drawable.tip8 };
		View next = activity.findViewById(R.id.imageViewNext);
		View previous = activity.findViewById(R.id.imageViewPrevious);
		// On the first tip there is nothing earlier, so Previous starts hidden.
		assertEquals(View.INVISIBLE, previous.getVisibility());
		// Step 0 checks the first tip without a click; each later step clicks Next once, so eight
		// steps take seven clicks.
		for (int i = 0; i < 8; i++)
		{
			if (i > 0)
			{
				next.performClick();
			}
			assertTip(activity, tips[i], images[i]);
		}
		// At the last tip Next is hidden and Previous shown.
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, previous.getVisibility());
		// Stepping back from index 6 to 0 takes seven Previous clicks, ending on the first tip.
		for (int i = 6; i >= 0; i--)
		{
			previous.performClick();
			assertTip(activity, tips[i], images[i]);
		}
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	private static void assertTip(Activity activity, String text, int image)
	{
		assertEquals(text, ((TextView) activity.findViewById(R.id.textViewTutorialDescription)).getText().toString());
		// The image is checked by the resource id its background drawable was created from, not by
		// its pixels.
		assertEquals(image, shadowOf(activity.findViewById(R.id.imageViewTutorialTip).getBackground()).getCreatedFromResId());
	}

	@Test
	public void optionsCheckBoxesPersist()
	{
		Activity activity = Robolectric.setupActivity(OptionsActivity.class);
		CheckBox vibrate = (CheckBox) activity.findViewById(R.id.checkBoxVibrate);
		CheckBox clearCache = (CheckBox) activity.findViewById(R.id.checkBoxClearCache);
		// By default vibration is on and clearing the cache is off.
		assertTrue(vibrate.isChecked());
		assertFalse(clearCache.isChecked());
		vibrate.performClick();
		clearCache.performClick();

		// A fresh Options screen reads the stored state, so both boxes come back flipped.
		activity = Robolectric.setupActivity(OptionsActivity.class);
		assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxVibrate)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxClearCache)).isChecked());
	}

	/** A 3.5 inch screen gives a factor of 0.91; texts shrink with it and none is sized 0. */
	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void smallScreenFactorShrinksTextsWithoutHidingThem()
	{
		// The start screen is launched first because it works out and stores the factor that the
		// later screens read.
		Activity start = Robolectric.setupActivity(GameStartMenuActivity.class);
		start.findViewById(R.id.imageViewCredits).performClick();
		assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage));
		assertShown(Robolectric.setupActivity(OptionsActivity.class).findViewById(R.id.checkBoxVibrate));
		assertShown(Robolectric.setupActivity(TutorialsActivity.class).findViewById(R.id.textViewTutorialDescription));
		Archievement bonus = new Archievement();
		bonus.setTitle("Coins");
		// The bonuses row is built straight from BonusesArrayAdapter with a one-item list, the
		// same path the summary's list takes.
		View row = new BonusesArrayAdapter(start, Arrays.asList(bonus)).getView(0, null, new ListView(start));
		assertShown(row.findViewById(R.id.textViewBonusName));
	}

	private static void assertShown(View text)
	{
		// getTextSize is in pixels; a size of 0 would leave the text invisible.
		float size = ((TextView) text).getTextSize();
		assertTrue(size + " px", size > 0);
	}
}
