/*
 * Drives SelectSongActivity through Robolectric against a fake media-store provider registered
 * under MediaStore.AUTHORITY. The start helper fills the provider's rows before the activity is
 * set up, so the song list is already filled when setup returns. The tests check four things: only
 * audio/mpeg rows are listed, the filter box narrows the list, and a click opens GameInfoActivity
 * or GameModeActivity depending on whether a level file exists under the "audiosurfer" folder.
 * They also check that an empty list shows the no-songs text.
 */
package com.smart.studio.audiosurfer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectSongActivityTest
{
	/**
	 * The media store as the host holds it: rows of title, artist and mime type, answered for the
	 * mime type asked.
	 */
	public static class MediaStoreProvider extends ContentProvider
	{
		/**
		 * Each row is {title, artist, mime type}; the default is empty, so a provider nobody fills
		 * answers every query with no rows.
		 */
		String[][] rows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// The cursor takes the caller's projection, and RowBuilder.add by column name drops
			// values for columns that projection lacks.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows)
			{
				// Rows come back only for a query on the external audio URI with the selection
				// "mime_type=?" and a matching first argument; any other query gets an empty
				// cursor.
				if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && "mime_type=?".equals(selection) && row[2].equals(selectionArgs[0]))
				{
					MatrixCursor.RowBuilder builder = cursor.newRow();
					builder.add(MediaStore.Audio.Media.TITLE, row[0]).add(MediaStore.Audio.Media.ARTIST, row[1]);
					// The data path is built from the title, so "Beta Beat" becomes
					// "/storage/music/Beta Beat.mp3", which the first test checks.
					builder.add(MediaStore.Audio.Media.DATA, "/storage/music/" + row[0] + ".mp3").add(MediaStore.Audio.Media.ALBUM, "Album");
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	private SelectSongActivity start(String[]... rows)
	{
		// The rows are set before setupActivity because the activity's query runs during setup,
		// and the provider must answer it by then.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get().rows = rows;
		return Robolectric.setupActivity(SelectSongActivity.class);
	}

	/**
	 * Two mpeg rows and one ogg row, so a correct mime filter leaves two songs.
	 */
	private static final String[][] SONGS = { { "Alpha Wave", "Ann", "audio/mpeg" }, { "Beta Beat", "Bob", "audio/mpeg" }, { "Gamma", "Carl", "audio/ogg" } };

	@Test
	public void filteredSongWithoutLevelFileOpensTheAnalysis()
	{
		SelectSongActivity activity = start(SONGS);
		ListView list = (ListView) activity.findViewById(R.id.selectSongListView);
		// Two, not three: "Gamma" is audio/ogg and never matches the "audio/mpeg" query.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewNoSongs).getVisibility());

		EditText filter = (EditText) activity.findViewById(R.id.filterEditText);
		// "BEAT" still matches "Beta Beat" although the case differs, so this also checks that the
		// match ignores case.
		filter.setText("BEAT");
		assertEquals(1, list.getAdapter().getCount());
		// Position 0 of the filtered adapter is "Beta Beat", not the first song of the full list,
		// so the extras show the click resolves through the filtered list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
		Song song = next.getParcelableExtra("Song");
		assertEquals("Beta Beat", song.getTitle());
		assertEquals("Bob", song.getArtist());
		assertEquals("/storage/music/Beta Beat.mp3", song.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void songWithLevelFileOpensGameModeAndEmptyFilterShowsAll() throws Exception
	{
		// A file "audiosurfer/<title>.xml" on external storage counts as an existing level, which
		// turns the click towards GameModeActivity.
		File dir = new File(Environment.getExternalStorageDirectory(), "audiosurfer");
		dir.mkdirs();
		assertTrue(new File(dir, "Alpha Wave.xml").createNewFile());
		SelectSongActivity activity = start(SONGS);
		ListView list = (ListView) activity.findViewById(R.id.selectSongListView);
		EditText filter = (EditText) activity.findViewById(R.id.filterEditText);
		filter.setText("beta");
		// Clearing the filter after narrowing it must bring back both mp3 rows.
		filter.setText("");
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 is "Alpha Wave", the only song given a level file above.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameModeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Alpha Wave", ((Song) next.getParcelableExtra("Song")).getTitle());
	}

	@Test
	public void noMp3ShowsTheNoSongsText()
	{
		// The only row is ogg, so the mpeg query returns an empty cursor.
		SelectSongActivity activity = start(new String[] { "Gamma", "Carl", "audio/ogg" });
		assertEquals(0, ((ListView) activity.findViewById(R.id.selectSongListView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewNoSongs).getVisibility());
	}

	@Test
	public void titleWithSeparatorsKeepsItsLevelFileInTheLevelFolder()
	{
		// The title holds both a '/' and a ':'.
		SelectSongActivity activity = start(new String[] { "AC/DC: Live", "Band", "audio/mpeg" });
		ListView list = (ListView) activity.findViewById(R.id.selectSongListView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Song song = shadowOf(activity).getNextStartedActivity().getParcelableExtra("Song");
		File dir = new File(Environment.getExternalStorageDirectory(), "audiosurfer");
		// The parent equals the level folder only if the title handed on contains no '/', so the
		// activity must pass on a title without the separator.
		assertEquals(dir, new File(dir.getPath() + "/" + song.getTitle() + ".xml").getParentFile());
	}
}
