/*
 * Lists the device's MP3 tracks from the media store in a filterable ListView and starts the next
 * screen for the chosen song. onCreate fills the songs list once through getAudioList, hands it to
 * a SongsArrayAdapter, and routes list clicks and search-box text changes to this activity. Each
 * text change is passed to the adapter's filter. onItemClick copies the chosen song and opens
 * GameModeActivity if a level file named after its title exists in the audiosurfer folder,
 * otherwise GameInfoActivity, then finishes. onResume shows the no-songs message only for an empty
 * list, and onDestroy recycles the shared background and clears the view and list fields.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.studio.audiosurfer.Adapters.SongsArrayAdapter;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.ScreenValue;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.Handlers.LayoutHandler;
import com.smart.studio.audiosurfer.R;

import java.io.File;
import java.util.ArrayList;

public class SelectSongActivity extends Activity implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {

	private ListView selectSongListView = null;
	private EditText filterEditText = null;
	private SongsArrayAdapter listViewAdapter = null;
	/**
	 * Created with the field rather than in onCreate, so getAudioList can append to it and
	 * onResume can read its size even when the media query fails.
	 */
	private ArrayList<Song> songs = new ArrayList<Song>();
	/**
	 * Folder where level files are looked for: a song's level is this path plus its cleaned title
	 * plus ".xml", so the title Song A maps to the audiosurfer folder's file Song A.xml on
	 * external storage.
	 */
	private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audiosurfer/";
	private RelativeLayout relativeLayout = null;
	private ImageView imageViewSearch = null;
	private Bitmap bitmap = null;
	private ScreenValue screenValue = null;
	private ImageView imageViewSelectSongText = null, imageViewSelectSongSearch = null, imageViewBack = null;
	private TextView textViewNoSongs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_song);

		// Find the various objects from the layout
		relativeLayout = (RelativeLayout) findViewById(R.id.selectsongactivity);
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("gamemenu");
		if (bitmap == null) {
			// This uses the same cache key as the other menu screens, so a bitmap decoded here on
			// a miss is reused by them, and vice versa.
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.gamemenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 4);
			ImageCache.getInstance().addBitmapToCache("gamemenu", bitmap);
		}
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// imageViewSearch and imageViewSelectSongSearch further down look up the same id, so both
		// fields point at one view: this one gets the decoded image, the other sets its height.
		imageViewSearch = (ImageView) findViewById(R.id.imageViewSelectSongSearch);
		imageViewSearch.setBackgroundDrawable(new BitmapDrawable(BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.selectsongsearch, imageViewSearch
				.getWidth(), imageViewSearch.getHeight(), 2)));

		selectSongListView = (ListView) findViewById(R.id.selectSongListView);
		filterEditText = (EditText) findViewById(R.id.filterEditText);

		// Get all the songs
		getAudioList();

		// Adjust the adapter so the songs get stacked to the listView
		listViewAdapter = new SongsArrayAdapter(this, songs);
		// The adapter is built over the songs list after getAudioList has filled it; an empty list
		// gives an empty adapter and no rows.
		selectSongListView.setAdapter(listViewAdapter);

		// Test if the user selected a song
		selectSongListView.setOnItemClickListener(this);

		// Listener to the text change on search box
		filterEditText.addTextChangedListener(this);

		screenValue = new ScreenValue(this);
		// ADJUST SEARCHBAR AND TEXTVIEW
		textViewNoSongs = (TextView) findViewById(R.id.textViewNoSongs);
		// The whole scale factor is used, fraction included, as in the other size adjustments.
		textViewNoSongs.setTextSize(screenValue.getValue() * textViewNoSongs.getTextSize() / screenValue.getFontSize());

		imageViewSelectSongText = (ImageView) findViewById(R.id.imageViewSelectSongText);
		imageViewSelectSongText.getLayoutParams().width = LayoutHandler.dpToPx((int) (250 * screenValue.getValue()));
		imageViewSelectSongText.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewSelectSongText.getLayoutParams();
		params.topMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		imageViewSelectSongSearch = (ImageView) findViewById(R.id.imageViewSelectSongSearch);
		// Only the search image's height is scaled; its width stays as the layout gives it.
		imageViewSelectSongSearch.getLayoutParams().height = LayoutHandler.dpToPx((int) (100 * screenValue.getValue()));

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) filterEditText.getLayoutParams();
		filterEditText.setTextSize(screenValue.getValue() * filterEditText.getTextSize() / screenValue.getFontSize());
		// The edit text's margins use the same factor; at 1.5, 33 dp becomes 49 (49.5 truncated)
		// and 35 dp becomes 52 (52.5 truncated).
		params1.bottomMargin = LayoutHandler.dpToPx((int) (33 * screenValue.getValue()));
		params1.leftMargin = LayoutHandler.dpToPx((int) (35 * screenValue.getValue()));

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.getLayoutParams().width = LayoutHandler.dpToPx((int) (180 * screenValue.getValue()));
		imageViewBack.getLayoutParams().height = LayoutHandler.dpToPx((int) (40 * screenValue.getValue()));

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageViewBack.getLayoutParams();
		params2.bottomMargin = LayoutHandler.dpToPx((int) (10 * screenValue.getValue()));

		try {
			// This screen's layout uses the id adView1; if the lookup or loading throws, the catch
			// leaves the screen without an ad.
			AdView mAdView = (AdView) findViewById(R.id.adView1);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapHandler.unbindDrawables(findViewById(R.id.selectsongactivity));

		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();

		selectSongListView = null;
		// The adapter and the songs list are each cleared before their references are dropped.
		listViewAdapter.clear();
		listViewAdapter = null;
		songs.clear();
		songs = null;
		filterEditText = null;
		imageViewSearch = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		screenValue = null;
		imageViewSelectSongText = null;
		imageViewSelectSongSearch = null;
		imageViewBack = null;
		textViewNoSongs = null;

		System.gc();
	}

	@Override
	protected void onResume() {
		// Visibility is decided on every resume from the list built in onCreate; the list is not
		// reloaded here, so tracks added while paused appear only when the activity is created
		// again.
		if (songs.size() > 0) {
			textViewNoSongs.setVisibility(View.INVISIBLE);
		} else {
			textViewNoSongs.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	/*
	 * Get all the mp3 songs from the media store
	 */
	private void getAudioList() {
		// Queries external audio for rows whose mime_type equals what MimeTypeMap returns for
		// "mp3", ordered by title without regard to case, and appends one Song per row with its
		// artist, file path and title. Any exception, including a null cursor, is swallowed and
		// keeps the songs added so far.
		try {
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			String mimeType = myMime.getMimeTypeFromExtension("mp3");
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.ARTIST, }, "mime_type=?", new String[] { mimeType }, "LOWER(title) ASC");

			// moveToFirst is false for an empty result, so the do-while body runs only when at
			// least one row exists, then walks every row.
			if (cursor.moveToFirst()) {

				String artist;
				String data;
				String title;

				do {
					Song song = new Song();
					// getColumnIndexOrThrow throws if a column is absent from the result; that
					// exception ends the loop through the catch below.
					artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

					song.setArtist(artist);
					song.setData(data);
					song.setTitle(title);
					songs.add(song);
				} while (cursor.moveToNext());
			}

			cursor.close();

		} catch (Exception ex) {

		}
	}

	/*
	 * Testing if the user selects a song
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is resolved through the adapter, so it refers to the filtered list, not
		// the full list. The fields are copied into a new Song that is passed as the "Song" extra.
		Song selectedSong = new Song();
		selectedSong.setArtist(listViewAdapter.getItem(position).getArtist());
		// The title names the level file, so characters a file name can't hold become "_" and
		// the file stays in the level folder.
		selectedSong.setTitle(listViewAdapter.getItem(position).getTitle().replaceAll("[\\\\/:*?\"<>|]", "_"));
		selectedSong.setData(listViewAdapter.getItem(position).getData());

		// For the title Rock/Pop: Mix, the cleaned title is Rock_Pop_ Mix, so the check is for
		// Rock_Pop_ Mix.xml in the audiosurfer folder.
		File file = new File(path + selectedSong.getTitle() + ".xml");

		// With an existing level file the song goes straight to GameModeActivity; without one,
		// GameInfoActivity is opened with the same Song extra.
		if (file.exists()) {
			Intent intent = new Intent(this, GameModeActivity.class);
			intent.putExtra("Song", selectedSong);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, GameInfoActivity.class);
			intent.putExtra("Song", selectedSong);
			startActivity(intent);
		}

		// This screen is finished after starting the next one, so back from that screen does not
		// return here.
		overridePendingTransition(0, R.anim.activity_open);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/*
	 * Changing the value of the edittext filters the song list
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every keystroke; the adapter's Filter works asynchronously and then updates the
		// rows shown. The no-songs message is not changed by filtering.
		listViewAdapter.getFilter().filter(s);
	}

	@Override
	public void onBackPressed() {
		// Activity.onBackPressed already finishes the screen; the transition matches the one
		// onClick uses for the back image.
		super.onBackPressed();
		finish();
		overridePendingTransition(0, R.anim.activity_open);
	}

	@Override
	public void onClick(View v) {

		// Only the back image's id is handled; other views do nothing here.
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			overridePendingTransition(0, R.anim.activity_open);
			break;
		}

	}
}
