/*
 * Checks that each of the eight menu buttons starts its own screen, and that destroying the menu
 * drops the cached "gamemenu" image only after the Options clear-cache box has been ticked.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMenuActivityTest
{
	@Test
	public void eightButtonsOpenTheirScreens()
	{
		// ids and screens are paired by index, so a new button must go into both arrays at the
		// same position.
		int[] ids = { R.id.imageViewSurf, R.id.imageViewArchievements, R.id.imageViewAbilities, R.id.imageViewStats, R.id.imageViewStore,
				R.id.imageViewSocialHub, R.id.imageViewTutorials, R.id.imageViewOptions };
		Class<?>[] screens = { SelectSongActivity.class, ArchievementsActivity.class, AbilitiesActivity.class, StatisticsActivity.class,
				StoreActivity.class, SocialHubActivity.class, TutorialsActivity.class, OptionsActivity.class };
		GameMenuActivity activity = Robolectric.setupActivity(GameMenuActivity.class);
		for (int i = 0; i < ids.length; i++)
		{
			activity.findViewById(ids[i]).performClick();
			// Each getNextStartedActivity call takes the intent off the queue, so every click is
			// checked against only the start it caused.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void leavingClearsTheImageCacheOnlyWhenOptionsAsk()
	{
		// With the default options, a full create-to-destroy cycle leaves the menu image in the
		// disk cache.
		Robolectric.buildActivity(GameMenuActivity.class).setup().destroy();
		assertNotNull(ImageCache.getInstance().getBitmapFromDiskCache("gamemenu"));

		// Ticking the box in a separate Options screen must be stored, because only a later menu's
		// destroy sees it.
		Robolectric.setupActivity(OptionsActivity.class).findViewById(R.id.checkBoxClearCache).performClick();
		Robolectric.buildActivity(GameMenuActivity.class).setup().destroy();
		assertNull(ImageCache.getInstance().getBitmapFromDiskCache("gamemenu"));
	}
}
