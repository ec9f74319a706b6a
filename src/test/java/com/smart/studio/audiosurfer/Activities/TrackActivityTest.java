/*
 * Plays TrackActivity end to end in Robolectric. start writes a level with XmlParser to
 * "audiosurfer/<title>.xml", registers a one-minute entry for "<title>.mp3" with
 * ShadowMediaPlayer, launches the activity with Song and GameMode extras, and sizes the renderer
 * by hand. Frames are drawn by calling onDrawFrame on the test thread after a real sleep, then
 * idling the main looper so posted UI updates land before assertions. meet drops a pooled object
 * onto the surfer to trigger its collision, which the tests use to check coins, shark bites,
 * shields, lives, lifebuoys and side boards. stop pauses the renderer and tears the activity down
 * after each test.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.ObjectsCounter;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.GameMode;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Objects.AbstractEntity;
import com.smart.studio.audiosurfer.Objects.Surfer;
import com.smart.studio.audiosurfer.Objects.Target;
import com.smart.studio.audiosurfer.Parsers.XmlParser;
import com.smart.studio.audiosurfer.R;
import com.smart.studio.audiosurfer.Renderers.MainRenderer;
import com.smart.studio.audiosurfer.Threads.BulletsManagerThread;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays a level written with the game's own XmlParser. The GL thread is the host's, so the test
 * calls onSurfaceChanged and onDrawFrame itself; collisions come from the stand-in engine.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest
{
	/**
	 * Kept so stop() can pause, stop and destroy the same activity; it stays null in tests that
	 * never call start.
	 */
	private ActivityController<TrackActivity> controller = null;
	private TrackActivity activity = null;
	private MainRenderer renderer = null;

	/** Two track parts (159 rows each), flat, with one coin in the centre lane at row 100. */
	private void start(GameMode mode) throws Exception
	{
		start(mode, "beat", level(100, ObjectType.COIN));
	}

	/** 200 flat rows; from row first on, one row each for the given objects, in the centre lane. */
	private static List<Vertex> level(int first, ObjectType... objects)
	{
		List<Vertex> points = new ArrayList<Vertex>();
		for (int i = 0; i < 200; i++)
		{
			// For level(100, COIN) only row 100 holds an object; for level(10, 31 objects) rows 10
			// to 40 do, row 40 holding the last.
			boolean placed = i >= first && i < first + objects.length;
			points.add(new Vertex(0f, i, placed ? objects[i - first] : ObjectType.NONE, DirectionEnum.CENTER));
		}
		return points;
	}

	/** The level file is written unless points is null; the song plays for a minute. */
	private void start(GameMode mode, String title, List<Vertex> points) throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "audiosurfer");
		dir.mkdirs();
		if (points != null)
		{
			// A null points list writes no file, which the missing-level test relies on.
			new XmlParser().createXml(new File(dir, title + ".xml").getPath(), points);
		}
		String path = new File(dir, title + ".mp3").getPath();
		// MediaInfo(60000, 0) gives a duration of 60000 ms and no preparation delay, so
		// ShadowMediaPlayer can load this path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Song song = new Song();
		song.setTitle(title);
		song.setData(path);
		// The game mode travels as its enum name string.
		Intent intent = new Intent().putExtra("Song", song).putExtra("GameMode", String.valueOf(mode));
		controller = Robolectric.buildActivity(TrackActivity.class, intent).setup();
		activity = controller.get();
		renderer = activity.getRenderer();
		// No GL thread runs here, so the surface size is set by hand before any frame is drawn.
		renderer.onSurfaceChanged(null, 800, 480);
		idle(0);
	}

	@After
	public void stop()
	{
		// renderer is set only after activity, so a non-null renderer means activity is non-null
		// too; tests that never started an activity skip teardown.
		if (renderer != null && activity.getRenderer() != null)
		{
			// Stopping the renderer first lets its worker threads leave their loops, as the
			// lifebuoy test's join shows, before the lifecycle teardown.
			renderer.setStart(false);
			controller.pause().stop().destroy();
		}
	}

	private static void idle(long millis)
	{
		// Advances the paused main looper by millis and runs every task due in that span; with 0
		// it runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Draws one frame as the GL thread would, after the given wall time. */
	private void frame(long sleep) throws InterruptedException
	{
		// A real sleep lets wall-clock time pass between frames; the magnet test needs at least
		// five seconds of it to count down.
		Thread.sleep(sleep);
		renderer.onDrawFrame(null);
		idle(0);
	}

	private void touch(View view, int action, float x)
	{
		// Only x varies between calls; y is fixed at 100 and both times are 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
	}

	/** Puts a pooled object, visible, on the surfer and lets it check for collisions as the track does. */
	private void meet(AbstractEntity entity, float x)
	{
		// Clearing the hit flag lets one pooled entity collide again, as the loops of 25 coins and
		// 8 sharks need.
		entity.setHit(false);
		entity.clearTranslation();
		// The entity is placed exactly on the surfer and then shifted by x, so -30 reaches the
		// left side board in advanced mode.
		entity.translate(renderer.getSurfer().getTranslation());
		entity.translate(x, 0, 0);
		entity.setVisibility(true);
		entity.checkForCollision(entity.getZAxis(), 10f);
	}

	private String text(int id)
	{
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	@Test
	public void playsTrackWithLaneChangesAndCoinsToSummary() throws Exception
	{
		start(GameMode.NORMAL);
		assertTrue(activity.isReady());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewSurfboards).getVisibility());
		Surfer surfer = renderer.getSurfer();
		// A release at x = 700 moves the surfer one lane right to x = 30, and one at x = 100
		// brings it back to the centre.
		touch(activity.getGlSurfaceView(), MotionEvent.ACTION_UP, 700);
		assertEquals(DirectionEnum.RIGHT, surfer.getDirection());
		assertEquals(30f, surfer.getTranslation().x, 0f);
		touch(activity.getGlSurfaceView(), MotionEvent.ACTION_UP, 100);
		assertEquals(DirectionEnum.CENTER, surfer.getDirection());
		assertEquals(0f, surfer.getTranslation().x, 0f);

		activity.findViewById(R.id.imageViewPlay).performClick();
		frame(0);
		assertTrue(renderer.getMediaPlayer().isPlaying());
		// At most 200 frames of about 30 ms each, so the level must end within roughly six seconds
		// of real time.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++)
		{
			frame(30);
		}
		assertTrue(activity.isFinishing());
		// The single coin at row 100 sits in the centre lane where the surfer rides, so exactly
		// one is collected.
		assertEquals("1", text(R.id.textViewSakwaCoinCount));
		Intent summary = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("beat", ((Song) summary.getParcelableExtra("Song")).getTitle());
		ObjectsCounter counter = new ObjectsCounter(activity);
		assertEquals(1, counter.getCoinsCounter());
		assertEquals(10, counter.getDistanceCounter());
	}

	@Test
	public void sharkBiteCostsCoinsAndLifeUnlessShielded() throws Exception
	{
		start(GameMode.NORMAL);
		AbstractEntity coin = renderer.getTrack().freeCoins.peek();
		// Meeting the same pooled coin 25 times collects 25 coins.
		for (int i = 0; i < 25; i++)
		{
			meet(coin, 0);
		}
		assertEquals("25", text(R.id.textViewSakwaCoinCount));
		AbstractEntity shark = renderer.getTrack().freeSharks.peek();
		meet(shark, 0);
		// One bite takes 20 coins (25 becomes 5) and one life (8 becomes 7), which hides the
		// eighth life icon.
		assertEquals("5", text(R.id.textViewSakwaCoinCount));
		assertEquals(7, activity.getLifeCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewLifeeight).getVisibility());

		new ObjectsCounter(activity).setShieldsCounter(1);
		activity.findViewById(R.id.imageviewShields).performClick();
		assertEquals("0", text(R.id.textViewShieldsCount));
		// With the shield on, the shark is still marked hit, but coins and lives stay unchanged.
		meet(shark, 0);
		assertTrue(shark.isHit());
		assertEquals("5", text(R.id.textViewSakwaCoinCount));
		assertEquals(7, activity.getLifeCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewLifeseven).getVisibility());
	}

	@Test
	public void emptyLifeBarOffersStockLifeThenEndsInSummary() throws Exception
	{
		start(GameMode.NORMAL);
		new ObjectsCounter(activity).setLifesCounter(1);
		AbstractEntity shark = renderer.getTrack().freeSharks.peek();
		// Eight bites empty the eight-life bar, which stops the renderer and shows the offer
		// dialog while one life is in stock.
		for (int i = 0; i < 8; i++)
		{
			meet(shark, 0);
		}
		assertFalse(renderer.isStart());
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Accepting spends the stocked life (1 becomes 0), refills the bar to 8 and restarts the
		// renderer.
		dialog.findViewById(R.id.imageViewYes).performClick();
		assertEquals("0", text(R.id.textViewLifesCount));
		assertEquals(8, activity.getLifeCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewLifeone).getVisibility());
		assertTrue(renderer.isStart());

		for (int i = 0; i < 8; i++)
		{
			meet(shark, 0);
		}
		assertFalse(renderer.isStart());
		// With no stock left, the same dialog is still the latest, so no second offer is made;
		// after 200 ms of looper time the game ends in the summary with ShowAd set.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		idle(200);
		assertTrue(activity.isFinishing());
		Intent summary = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertTrue(summary.getBooleanExtra("ShowAd", false));
	}

	@Test
	public void magnetAndShieldCountDownEachSecondThenSwitchOff() throws Exception
	{
		start(GameMode.NORMAL);
		ObjectsCounter counter = new ObjectsCounter(activity);
		counter.setMagnetsCounter(1);
		counter.setShieldsCounter(1);
		activity.findViewById(R.id.imageViewPlay).performClick();
		activity.findViewById(R.id.imageviewMagnets).performClick();
		activity.findViewById(R.id.imageviewShields).performClick();
		idle(0);
		Surfer surfer = renderer.getSurfer();
		// The counter texts are appended each time they change, so a countdown of one step per
		// second reads "543210".
		String magnet = text(R.id.textViewMagnetsCounter);
		String shield = text(R.id.textViewShieldsCounter);
		long begin = System.currentTimeMillis();
		// Up to 40 frames of 250 ms give ten seconds for both powers to run out.
		for (int i = 0; i < 40 && (surfer.isActiveMagnet() || surfer.isActiveShield()); i++)
		{
			frame(250);
			if (!magnet.endsWith(text(R.id.textViewMagnetsCounter)))
				magnet += text(R.id.textViewMagnetsCounter);
			if (!shield.endsWith(text(R.id.textViewShieldsCounter)))
				shield += text(R.id.textViewShieldsCounter);
		}
		assertTrue(System.currentTimeMillis() - begin >= 5000);
		assertEquals("543210", magnet);
		assertEquals("543210", shield);
		assertFalse(surfer.isActiveMagnet() || surfer.isActiveShield());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewMagnetsCounter).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewShieldsCounter).getVisibility());
	}

	@Test
	public void lifebuoyFromStockShortensBoatShooting() throws Exception
	{
		start(GameMode.NORMAL);
		new ObjectsCounter(activity).setLifebuoysCounter(1);
		meet(renderer.getTrack().freePirates.peek(), 0);
		BulletsManagerThread shooting = renderer.getBulletManager().managerThread;
		// Waits up to about one second, in 10 ms steps, for the pirate to bring the boat on
		// screen.
		for (int i = 0; i < 100 && !renderer.getTrack().getBoat().getVisibility(); i++)
		{
			Thread.sleep(10);
		}
		activity.findViewById(R.id.imageviewLifebuoys).performClick();
		assertEquals("0", text(R.id.textViewLifebuoysCount));
		// After the lifebuoy, the shooting counter must lie in (23000 - lifebuoyTime, 24000 -
		// lifebuoyTime].
		assertTrue(shooting.counter <= 24000 - activity.getAbilitiesValues().getLifebuoyTime());
		assertTrue(shooting.counter > 23000 - activity.getAbilitiesValues().getLifebuoyTime());
		renderer.setStart(false);
		// join returns only once the shooting thread has seen the renderer stop; the boat must be
		// hidden by then.
		shooting.join();
		assertFalse(renderer.getTrack().getBoat().getVisibility());
	}

	@Test
	public void advancedModeShowsSideSurfboardsWhileHeld() throws Exception
	{
		start(GameMode.ADVANCE);
		View control = activity.findViewById(R.id.imageViewSurfboards);
		assertEquals(View.VISIBLE, control.getVisibility());
		Surfer surfer = renderer.getSurfer();
		// Holding the control down shows both side boards, so a coin 30 units to the left is still
		// collected.
		touch(control, MotionEvent.ACTION_DOWN, 0);
		assertTrue(surfer.getSurfboardSecond().getVisibility() && surfer.getSurfboardThird().getVisibility());
		meet(renderer.getTrack().freeCoins.peek(), -30);
		assertEquals("1", text(R.id.textViewSakwaCoinCount));
		touch(control, MotionEvent.ACTION_UP, 0);
		assertFalse(surfer.getSurfboardSecond().getVisibility() || surfer.getSurfboardThird().getVisibility());
	}

	@Test
	public void surfaceChangeMidGameKeepsTrackMovingAndResetLaysPartsOut() throws Exception
	{
		start(GameMode.NORMAL);
		activity.findViewById(R.id.imageViewPlay).performClick();
		for (int i = 0; i < 10; i++)
		{
			frame(30);
		}
		List<AbstractEntity> parts = renderer.getTrack().getTrackParts();
		float z = parts.get(0).getTranslation().z;
		// The surface is resized mid-game; the next frame must still move part 0 closer rather
		// than lay the track out again.
		renderer.onSurfaceChanged(null, 800, 480);
		frame(30);
		assertTrue(parts.get(0).getTranslation().z < z);
		renderer.getTrack().reset();
		for (int i = 0; i < parts.size(); i++)
		{
			// After reset, the parts sit 250 units apart: 0, 250, 500 and so on.
			assertEquals(250f * i, parts.get(i).getTranslation().z, 0f);
		}
	}

	/** The monitor thread places the objects past the first 30: here the last one, a palm turned half round. */
	@Test
	public void lastObjectPastTheFirstThirtyIsPlaced() throws Exception
	{
		ObjectType[] objects = new ObjectType[31];
		Arrays.fill(objects, ObjectType.COIN);
		objects[30] = ObjectType.PALM;
		start(GameMode.NORMAL, "beat", level(10, objects));
		AbstractEntity palm = renderer.getTrack().freePalms.peek();
		// Starting the renderer lets the track's manager thread run; join is bounded at five
		// seconds so a stuck thread cannot hang the test.
		renderer.setStart(true);
		renderer.getTrack().managerThread.join(5000);
		assertEquals(29, renderer.getTrack().freePalms.size());
		assertTrue(palm.getVisibility());
		// An x axis of -1 on x means the palm is turned 180 degrees about the vertical.
		assertEquals(-1f, palm.getXAxis().x, 0.001f);
	}

	@Test
	public void missingLevelFileGivesAnEmptyTrackThatEnds() throws Exception
	{
		// With no level file for "gone" the track has no parts, and two frames are enough to end
		// the game.
		start(GameMode.NORMAL, "gone", null);
		assertEquals(0, renderer.getTrack().getTrackParts().size());
		activity.findViewById(R.id.imageViewPlay).performClick();
		frame(0);
		frame(30);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreadableSongClosesTheScreen() throws Exception
	{
		String path = new File(Environment.getExternalStorageDirectory(), "audiosurfer/beat.mp3").getPath();
		// This is the path start builds for "beat"; the queued IOException makes loading fail, and
		// the screen must close.
		ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
		start(GameMode.NORMAL);
		assertTrue(activity.isFinishing());
	}

	/** On a track part sloping by 0.3 rad, the surfer and a target pitch by the same angle. */
	@Test
	public void surferAndTargetPitchWithTheSlope()
	{
		Object3D slope = Primitives.getPlane(1, 200f);
		// A quarter turn lays the plane flat and the extra 0.3 rad tilts it; it is lifted 20 units
		// before the surfer and target are placed on it.
		slope.rotateX((float) (Math.PI / 2 + 0.3));
		slope.translate(0, 20, 0);
		Context context = RuntimeEnvironment.getApplication();
		Surfer surfer = new Surfer(context, context.getResources(), GameMode.NORMAL, 5, 5);
		surfer.setSurferOnTrack(slope);
		Target target = new Target(context.getResources());
		target.setTargetOnTrack(slope);
		for (Object3D tilted : new Object3D[] { surfer, target })
		{
			SimpleVector axis = tilted.getZAxis();
			// atan2 of the Z axis's y and z components gives the pitch; abs accepts either sign of
			// the tilt.
			assertEquals(0.3, Math.abs(Math.atan2(axis.y, axis.z)), 0.01);
		}
	}
}
