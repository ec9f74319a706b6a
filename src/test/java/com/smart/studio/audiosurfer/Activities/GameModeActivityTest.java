/*
 * Opens the game mode screen with a song titled "beat" and checks the normal mode button and the
 * coin purchase of advanced mode. start builds the screen and assertTrack checks that the
 * TrackActivity intent carries the mode name and the same song and that the screen finishes.
 * answerYes presses yes on the confirmation dialog the lock click opens.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameModeActivityTest
{
	private GameModeActivity start()
	{
		Song song = new Song();
		song.setTitle("beat");
		// Only the title is set, because assertTrack follows the song through the "Song" extra by
		// that title alone.
		return Robolectric.buildActivity(GameModeActivity.class, new Intent().putExtra("Song", song)).setup().get();
	}

	private static void assertTrack(GameModeActivity activity, String mode)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mode, intent.getStringExtra("GameMode"));
		assertEquals("beat", ((Song) intent.getParcelableExtra("Song")).getTitle());
		assertTrue(activity.isFinishing());
	}

	private static void answerYes()
	{
		// getLatestDialog returns the last dialog shown, so this has to run right after the click
		// that opens the confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageViewYes).performClick();
	}

	@Test
	public void normalStartsTrack()
	{
		GameModeActivity activity = start();
		activity.findViewById(R.id.imageViewGameModeNormal).performClick();
		assertTrack(activity, "NORMAL");
	}

	@Test
	public void advancedIsBoughtWithCoinsOrSendsToStore()
	{
		GameModeActivity activity = start();
		// Coins are set through ScoreValues between clicks, and the screen is expected to read
		// them again at each purchase rather than once at start.
		ScoreValues scoreValues = new ScoreValues(activity);
		// One coin short of the price: yes opens the store instead, the coins are left untouched
		// and the lock stays shown.
		scoreValues.setCoinsValue(Constant.GAME_MODE_ADVANCE_COST - 1);
		activity.findViewById(R.id.imageViewGameModeAdvanceLock).performClick();
		answerYes();
		assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Constant.GAME_MODE_ADVANCE_COST - 1, scoreValues.getCoinsValue());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewGameModeAdvanceLock).getVisibility());

		// The price plus 7 leaves exactly 7 after the purchase, whatever GAME_MODE_ADVANCE_COST
		// is.
		scoreValues.setCoinsValue(Constant.GAME_MODE_ADVANCE_COST + 7);
		activity.findViewById(R.id.imageViewGameModeAdvanceLock).performClick();
		answerYes();
		assertEquals(7, scoreValues.getCoinsValue());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewGameModeAdvanceLock).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewGameModeAdvanceUnlock).getVisibility());
		// After the purchase the unlocked image is the one that starts the track in ADVANCE mode.
		activity.findViewById(R.id.imageViewGameModeAdvanceUnlock).performClick();
		assertTrack(activity, "ADVANCE");
	}
}
