/*
 * Runs the analysis screen under Robolectric on a real mp3 copied into the shadow external
 * storage, then checks the level file it writes by reading it back with XMLPullParserHandler. Both
 * cases go through await, which keeps idling the main looper until the screen starts another
 * activity, shows its failure text or a minute passes. The success case expects one
 * GameModeActivity intent carrying the song, a level file whose points all parse and hold more
 * than one object kind, and a progress bar whose maximum matches the analysis. The missing-file
 * case expects no intent, the failure text and a screen still open.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Parsers.XMLPullParserHandler;
import com.smart.studio.audiosurfer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The analysis screen turns a song on external storage into its level file, moves the
 * progress bar and opens Game mode.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInfoActivityTest
{
	@Test
	public void analysesSongIntoLevelFileThenOpensGameMode() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		File mp3 = new File(storage, "beats.mp3");
		// Files.copy throws if beats.mp3 already exists, so this needs a storage directory that
		// does not yet hold the file.
		Files.copy(getClass().getResourceAsStream("/beats.mp3"), mp3.toPath());
		Song song = new Song();
		song.setTitle("Beats");
		song.setArtist("Drums");
		song.setData(mp3.getAbsolutePath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
		intent.putExtra("Song", song);

		// setup() takes the activity through create, start and resume, so the analysis has already
		// been started when the controller is returned.
		ActivityController<GameInfoActivity> controller = Robolectric.buildActivity(GameInfoActivity.class, intent).setup();
		GameInfoActivity activity = controller.get();
		// Leaving and coming back while the analysis runs starts no second one.
		controller.pause().stop().restart().start().resume();
		Intent next = await(activity);

		assertNotNull("Game mode not started", next);
		// getNextStartedActivity in await already took the first intent off the queue, so after a
		// further wait and idle a second intent would only appear if the pause and restart above
		// had started a second analysis.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(GameModeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Beats", ((Song) next.getParcelableExtra("Song")).getTitle());
		// The level file is named after the song title, "Beats", inside an audiosurfer folder on
		// external storage, not after the mp3 file name.
		File level = new File(storage, "audiosurfer/Beats.xml");
		String xml = new String(Files.readAllBytes(level.toPath()), "UTF-8");
		// The limit of -1 keeps trailing empty pieces, so n tags always give n + 1 pieces:
		// "a<Point>b<Point>" splits into "a", "b" and "", which counts 2 points.
		int points = xml.split("<Point>", -1).length - 1;
		InputStream in = new FileInputStream(level);
		// parse returns only the points read before an error, so a queue as long as the raw tag
		// count shows that every Point in the file was read.
		Queue<Vertex> read = new XMLPullParserHandler().parse(in);
		in.close();
		assertEquals(points, read.size());
		Set<ObjectType> types = new HashSet<ObjectType>();
		for (Vertex v : read)
		{
			types.add(v.getType());
		}
		// NONE is removed so the check needs at least two real object kinds, not just empty points
		// plus one kind.
		types.remove(ObjectType.NONE);
		assertTrue(types.toString(), types.size() > 1);
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBarGameLoading);
		assertTrue(bar.getProgress() > 0);
		// One progress step per spectrum and five level points per spectrum: the bar's maximum
		// covers the spectra, so the bar is not full after a small part of the analysis.
		assertTrue(bar.getMax() + " for " + points + " points", bar.getMax() >= points / 6);
	}

	/** The task decodes on a background thread; its progress and end are posted to the main looper. */
	private static Intent await(GameInfoActivity activity) throws InterruptedException
	{
		Intent next = null;
		// The one-minute limit makes a stuck analysis end the loop with null instead of hanging
		// the run.
		long end = System.currentTimeMillis() + 60000;
		String failed = "Track analysis failed";
		// Checking the failure text lets the missing-file case leave at once instead of waiting
		// out the full minute.
		while (next == null && !failed.equals(activity.getTextViewLoading().getText().toString()) && System.currentTimeMillis() < end)
		{
			// The sleep gives the background thread time to work; the idle then runs whatever it
			// posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity takes the intent off the queue, so each started activity is
			// seen only once.
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void missingSongFileIsReportedAndOpensNoGame() throws Exception
	{
		Song song = new Song();
		song.setTitle("Gone");
		// Nothing is ever written to gone.mp3, so the song points at a file that does not exist.
		song.setData(new File(Environment.getExternalStorageDirectory(), "gone.mp3").getAbsolutePath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("Song", song);
		GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();

		assertNull(await(activity));
		assertEquals("Track analysis failed", ((TextView) activity.findViewById(R.id.textViewLoadingText)).getText().toString());
		// A failed analysis leaves the screen open with its message rather than finishing it.
		assertFalse(activity.isFinishing());
	}
}
