/*
 * Seeds the database and stored score values directly, then opens the achievements, abilities and
 * statistics screens and checks their rows, prices, stars, coins and dialogs. clickRow taps a list
 * row and idles the main looper so whatever the click posted, such as a dialog, has run before the
 * assertions. The ability cases cover an affordable purchase, one coin short, the top level and a
 * recycled row; the last case feeds SaxXmlParser a text split into pieces.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Adapters.DatabaseAdapter;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Ability;
import com.smart.studio.audiosurfer.Containers.Archievement;
import com.smart.studio.audiosurfer.Containers.ScoreValues;
import com.smart.studio.audiosurfer.Parsers.SaxXmlParser;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The achievements list, buying an ability level and the statistics screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest
{
	/**
	 * One application context is shared by DatabaseAdapter and ScoreValues here, and the screens
	 * are expected to read the same stored values.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void achievementsListShowsSeededAchievementsLockedOrUnlocked()
	{
		// The summary unlocks an achievement by its id; id 2 is the second seeded one.
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context).open();
		// Id 2 turns on the second seeded row, Treasure Hunter, while Coin Collector at id 1 stays
		// locked.
		databaseAdapter.updateArchievementVisibility(2);
		databaseAdapter.close();

		Activity activity = Robolectric.buildActivity(ArchievementsActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listViewArchievements);
		// getChildAt below works because setup() laid out the list at its top, so child index
		// equals position.
		assertEquals(8, list.getAdapter().getCount());
		assertRow(list.getChildAt(0), "Coin Collector", View.INVISIBLE, View.VISIBLE);
		assertRow(list.getChildAt(1), "Treasure Hunter", View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void buyingNextAbilityLevelSpendsCoinsAndShowsStar()
	{
		// Exactly 1000 coins, the price of the multiplier's level 0.
		new ScoreValues(context).setCoinsValue(1000);
		Activity activity = Robolectric.buildActivity(AbilitiesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listViewAbilities);

		// The first row is the multiplier; its level 0 costs 1000 coins, all the player holds.
		clickRow(list, 0);

		// 1000 − 1000 leaves 0, and the coin counter label is refreshed as well as the stored
		// value.
		assertEquals(0, new ScoreValues(context).getCoinsValue());
		assertEquals("0", ((TextView) activity.findViewById(R.id.textViewAbilitiesCoinCount)).getText().toString());
		assertEquals(1, ((Ability) list.getItemAtPosition(0)).getLevel());
		// Level 1 gives a multiplier of 2, where level 0 gives 1 (see the next case).
		assertEquals(2, new ScoreValues(context).getMultiplierValue());
		View row = list.getChildAt(0);
		// One star filled with its empty twin hidden, while the second star is still empty.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewAbilitiesStarVisible1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewAbilitiesStarInvisible1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewAbilitiesStarVisible2).getVisibility());
		// After the purchase the row shows the next level's price, 2500.
		assertEquals("2500", ((TextView) row.findViewById(R.id.textViewAbilitiesPrice)).getText().toString());
	}

	@Test
	public void buyingWithTooFewCoinsShowsDialogAndChangesNothing()
	{
		// One coin below the price: the buyAbility dialog shows, and coins, level and multiplier
		// stay as they were.
		new ScoreValues(context).setCoinsValue(999);
		Activity activity = Robolectric.buildActivity(AbilitiesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listViewAbilities);

		clickRow(list, 0);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		assertEquals(activity.getString(R.string.buyAbility), ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
		assertEquals(999, new ScoreValues(context).getCoinsValue());
		assertEquals(0, ((Ability) list.getItemAtPosition(0)).getLevel());
		assertEquals(1, new ScoreValues(context).getMultiplierValue());
	}

	@Test
	public void abilityAtTopLevelIsNotSoldAgain()
	{
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context).open();
		// Each call moves the ability from the given level to the next one, as the summary case's
		// level 0 gives x2; every step up to the top must succeed.
		for (int level = 0; level < Constant.MAX_LEVEL; level++)
		{
			assertTrue(databaseAdapter.updateAbilityLevel(Constant.MULTIPLIER, level));
		}
		// There is no level above the top one to unlock.
		assertFalse(databaseAdapter.updateAbilityLevel(Constant.MULTIPLIER, Constant.MAX_LEVEL));
		databaseAdapter.close();
		new ScoreValues(context).setCoinsValue(100000);
		Activity activity = Robolectric.buildActivity(AbilitiesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listViewAbilities);

		clickRow(list, 0);

		// At the top level a click shows no dialog at all, neither a purchase nor a refusal, and
		// spends nothing.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(100000, new ScoreValues(context).getCoinsValue());
		// Five steps from level 0 end at level 5, the top level here.
		assertEquals(5, ((Ability) list.getItemAtPosition(0)).getLevel());
		View row = list.getChildAt(0);
		// With nothing left to buy, the price label is empty and the fifth star is filled.
		assertEquals("", ((TextView) row.findViewById(R.id.textViewAbilitiesPrice)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewAbilitiesStarVisible5).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewAbilitiesStarInvisible5).getVisibility());
	}

	@Test
	public void recycledAbilityRowShowsOnlyItsOwnIcon()
	{
		Activity activity = Robolectric.buildActivity(AbilitiesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listViewAbilities);
		ListAdapter adapter = list.getAdapter();

		// The rows are multiplier, shield, magnet, lifebuoy and shark: the multiplier row
		// (level 0) is bound into the view that was made for the shark row.
		View row = adapter.getView(0, adapter.getView(4, null, list), list);

		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewMultiplier).getVisibility());
		// The multiplier's own icons are shown, and each of the others checked below, including
		// Two, must be hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewAbilitiesOne).getVisibility());
		for (int id : new int[] {R.id.imageViewAbilitiesShark, R.id.imageViewAbilitiesShield,
			R.id.imageViewAbilitiesLifebuoy, R.id.imageViewAbilitiesMagnet, R.id.imageViewAbilitiesTwo})
		{
			assertEquals(View.INVISIBLE, row.findViewById(id).getVisibility());
		}
	}

	@Test
	public void statisticsShowStoredValues()
	{
		// Stored as the game summary stores them; the multiplier comes from its bought level.
		ScoreValues scoreValues = new ScoreValues(context);
		scoreValues.setCoinsValue(1234);
		scoreValues.setHighestScoreValue(5678);
		scoreValues.setLongestRunValue(42);
		scoreValues.setMostCoinsValue(77);
		scoreValues.setTotalGamesValue(3);
		scoreValues.setTotalDistanceValue(900);
		scoreValues.setTotalCoinsValue(4321);
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context).open();
		databaseAdapter.updateAbilityLevel(Constant.MULTIPLIER, 0);
		databaseAdapter.close();

		Activity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();

		assertText(activity, R.id.textViewCounter, "1234");
		// No multiplier value is set here; the 2 comes from the level bought in the database.
		assertText(activity, R.id.textViewMultiplier, "2");
		assertText(activity, R.id.textViewHighestScore, "5678");
		assertText(activity, R.id.textViewLongestRun, "42");
		assertText(activity, R.id.textViewMostCoins, "77");
		assertText(activity, R.id.textViewTotalGames, "3");
		assertText(activity, R.id.textViewTotalDistance, "900");
		assertText(activity, R.id.textViewTotalCoins, "4321");
	}

	private static void clickRow(ListView list, int position)
	{
		// performItemClick with the row view, position and id reaches the list's item click
		// listener as a tap would.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRow(View row, String title, int active, int lock)
	{
		assertEquals(title, ((TextView) row.findViewById(R.id.TextViewTitle)).getText().toString());
		assertEquals(active, row.findViewById(R.id.imageViewArchievementActive).getVisibility());
		assertEquals(lock, row.findViewById(R.id.imageViewArchievementLock).getVisibility());
	}

	private static void assertText(Activity activity, int id, String text)
	{
		assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
	}

	/** The seed reader keeps a text that the SAX parser hands over in pieces, as around an entity. */
	@Test
	public void seedTextSplitAroundEntitiesIsKeptWhole() throws Exception
	{
		SaxXmlParser handler = new SaxXmlParser(1);
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		// The entity and the character reference make the SAX parser hand characters() the text in
		// several pieces.
		reader.parse(new InputSource(new StringReader("<Archievements><Archievement><Title>Sharks &amp; Coins</Title>"
				+ "<TriggerValue>1&#48;</TriggerValue></Archievement></Archievements>")));
		Archievement read = handler.getArchievements().get(0);
		// A whole title means the pieces are appended to each other rather than each replacing the
		// last.
		assertEquals("Sharks & Coins", read.getTitle());
		// The pieces "1" and "0" are joined before conversion, giving 10.
		assertEquals(10, read.getTriggerValue());
	}
}
