/*
 * Checks that the start screen works out a screen factor from the display diagonal on first launch
 * and stores it for later launches, that Play opens the main menu and finishes the start screen,
 * and that Credits shows the authors in a message-only CustomDialog while Exit finishes the
 * screen.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameStartMenuActivityTest
{
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void screenFactorIsWorkedOutOnceFromTheDiagonal()
	{
		// 720x1280 px at 320 dpi: 4.58 inch diagonal / 3.88 = 1.18; font density 2
		GameStartMenuActivity activity = Robolectric.setupActivity(GameStartMenuActivity.class);
		ScreenValue screenValue = new ScreenValue(activity);
		// The tolerance of 0.0001 means the stored factor is kept to two decimals: 4.58 / 3.88 is
		// about 1.1828, which is stored as 1.18.
		assertEquals(1.18f, screenValue.getValue(), 0.0001f);
		assertEquals(2f, screenValue.getFontSize(), 0f);
		// Play is 180 dp times the factor: (int) 212.4 dp = 424 px
		assertEquals(424, activity.findViewById(R.id.imageViewPlay).getLayoutParams().width);

		// A later launch on another screen keeps the stored factor
		RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi");
		activity = Robolectric.setupActivity(GameStartMenuActivity.class);
		// The small mdpi screen would give a factor of its own (0.91 in MenuScreensTest), so 1.18
		// here shows that the first stored value is reused rather than worked out again.
		assertEquals(1.18f, new ScreenValue(activity).getValue(), 0.0001f);
	}

	@Test
	public void playOpensTheMainMenuAndLeaves()
	{
		GameStartMenuActivity activity = Robolectric.setupActivity(GameStartMenuActivity.class);
		activity.findViewById(R.id.imageViewPlay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void creditsShowsTheAuthorsAndExitCloses()
	{
		GameStartMenuActivity activity = Robolectric.setupActivity(GameStartMenuActivity.class);
		activity.findViewById(R.id.imageViewCredits).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.authors), ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
		// With both answer buttons hidden, the credits dialog can only show its message.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageViewYes).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageViewNo).getVisibility());

		// Exit finishes the start screen without starting any other activity.
		activity.findViewById(R.id.imageViewExit).performClick();
		assertTrue(activity.isFinishing());
	}
}
