/*
 * Sets up a finished run through the stored run counters, starts the summary screen with the
 * extras the renderer gives it, and checks the score, coins, records, totals, achievement rewards
 * and ad visibility it stores or shows. endRun writes the counters and builds the screen, text
 * reads a label and bonuses reads the titles in the unlocked-bonus list. The cases cover a first
 * run with a bought multiplier, a worse second run that breaks no record and earns no bonus twice,
 * and Play Again carrying the song and mode to the track.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Containers.ArchievementsValues;
import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSummaryActivityTest
{
	/**
	 * Ends a run as the track leaves it (run counters and achievement counts stored) and starts
	 * the summary with the extras MainRenderer.showSummary gives.
	 */
	private static GameSummaryActivity endRun(int coins, int distance, int magnets, boolean showAd)
	{
		// The run counters are written through the application context before the screen exists;
		// the summary is expected to read them in its setup.
		ObjectsCounter objectsCounter = new ObjectsCounter(RuntimeEnvironment.getApplication());
		objectsCounter.setCoinsCounter(coins);
		objectsCounter.setDistanceCounter(distance);
		// Magnets are counted in ArchievementsValues, while the magnet reward itself lands in
		// ObjectsCounter (checked further down).
		new ArchievementsValues(RuntimeEnvironment.getApplication()).setMagnetCounter(magnets);
		Song song = new Song();
		song.setArtist("Artist");
		song.setTitle("Waves");
		song.setData("/sdcard/Music/waves.mp3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameSummaryActivity.class)
				.putExtra("Song", song)
				.putExtra("GameMode", "NORMAL")
				.putExtra("ShowAd", showAd);
		// setup() runs create through resume, so all the summary's sums are stored before any
		// assertion runs.
		return Robolectric.buildActivity(GameSummaryActivity.class, intent).setup().get();
	}

	private static String text(GameSummaryActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The titles the bonuses list shows.
	 */
	private static List<String> bonuses(GameSummaryActivity activity)
	{
		ListView listView = (ListView) activity.findViewById(R.id.listViewBonuses);
		ListAdapter adapter = listView.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Passing a null convert view makes the adapter inflate a fresh row for each position,
			// so the titles can be read without laying out the list.
			View row = adapter.getView(i, null, listView);
			titles.add(((TextView) row.findViewById(R.id.textViewBonusName)).getText().toString());
		}
		return titles;
	}

	@Test
	public void runIsCountedAndAchievementsUnlocked()
	{
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		// The multiplier bought up to its level 1 (x2), as the abilities screen does.
		databaseAdapter.updateAbilityLevel(Constant.MULTIPLIER, 0);
		databaseAdapter.close();
		ScoreValues scoreValues = new ScoreValues(RuntimeEnvironment.getApplication());
		scoreValues.setCoinsValue(10);
		scoreValues.setTotalCoinsValue(20);
		scoreValues.setTotalGamesValue(3);
		scoreValues.setTotalDistanceValue(1000);

		// 100 coins and 5 magnets reach "Coin Collector" (+500 coins) and "Magnetic" (+2 magnets).
		GameSummaryActivity activity = endRun(100, 350, 5, true);

		assertEquals("100", text(activity, R.id.textViewCoins));
		assertEquals("350", text(activity, R.id.textViewDistance));
		// Score is coins times the multiplier: 100 × 2 = 200.
		assertEquals("200", text(activity, R.id.textViewScore));
		// 10 held before, plus the score of 200, plus 500 for Coin Collector: the score is added
		// to the coins, not the raw count of 100.
		assertEquals(10 + 200 + 500, scoreValues.getCoinsValue());
		// The lifetime total adds the score of 200 but not the 500 reward.
		assertEquals(20 + 200, scoreValues.getTotalCoinsValue());
		assertEquals(200, scoreValues.getHighestScoreValue());
		assertEquals(100, scoreValues.getMostCoinsValue());
		assertEquals(350, scoreValues.getLongestRunValue());
		// One more game, and the run's 350 added to the earlier 1000.
		assertEquals(4, scoreValues.getTotalGamesValue());
		assertEquals(1350, scoreValues.getTotalDistanceValue());

		ObjectsCounter objectsCounter = new ObjectsCounter(activity);
		// Magnetic's reward of 2 magnets is stored for later runs.
		assertEquals(2, objectsCounter.getMagnetsCounter());
		// The run counters are set back to 0, so the next run starts from nothing.
		assertEquals(0, objectsCounter.getCoinsCounter());
		assertEquals(0, objectsCounter.getDistanceCounter());

		List<String> expected = new ArrayList<String>();
		expected.add("Coin Collector");
		expected.add("Magnetic");
		// Only the two achievements reached in this run are listed, in this order.
		assertEquals(expected, bonuses(activity));
		databaseAdapter.open();
		for (Archievement archievement : databaseAdapter.getAllInactiveArchievements())
			assertTrue(archievement.getTitle(), !expected.contains(archievement.getTitle()));
		// Eight achievements are seeded (see ProgressScreensTest), so unlocking two leaves six
		// inactive.
		assertEquals(6, databaseAdapter.getAllInactiveArchievements().size());
		databaseAdapter.close();

		// The ShowAd extra of true makes the ad view visible; false hides it as GONE.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void worseRunKeepsRecordsAndGivesNoBonusTwice()
	{
		// The first run unlocks "Coin Collector" (+500 coins).
		endRun(150, 800, 0, false);
		ScoreValues scoreValues = new ScoreValues(RuntimeEnvironment.getApplication());
		// No multiplier is bought here, so the score equals the 150 coins, and the coins become
		// 150 + 500 for Coin Collector.
		assertEquals(150 + 500, scoreValues.getCoinsValue());

		// A worse run: "Coin Collector" reached again but already active, 4 magnets one short of
		// "Magnetic".
		GameSummaryActivity activity = endRun(100, 300, 4, false);

		// The second run adds only its score of 100, because Coin Collector is already active and
		// pays nothing again.
		assertEquals(150 + 500 + 100, scoreValues.getCoinsValue());
		// Records keep the larger value: max(150, 100) for score and coins, max(800, 300) for
		// distance.
		assertEquals(150, scoreValues.getHighestScoreValue());
		assertEquals(150, scoreValues.getMostCoinsValue());
		assertEquals(800, scoreValues.getLongestRunValue());
		// 4 magnets stay below Magnetic's 5, so no magnets are awarded.
		assertEquals(0, new ObjectsCounter(activity).getMagnetsCounter());
		assertEquals(0, bonuses(activity).size());
	}

	@Test
	public void playAgainCarriesSongAndMode()
	{
		// An all-zero run with no ad, used only to check what Play Again passes on.
		GameSummaryActivity activity = endRun(0, 0, 0, false);
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

		activity.findViewById(R.id.imageViewPlay).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), next.getComponent().getClassName());
		Song song = next.getParcelableExtra("Song");
		assertEquals("Waves", song.getTitle());
		// The song's file path goes through to the track unchanged along with its title.
		assertEquals("/sdcard/Music/waves.mp3", song.getData());
		assertEquals("NORMAL", next.getStringExtra("GameMode"));
		assertTrue(activity.isFinishing());
	}
}
