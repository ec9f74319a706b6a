/*
 * Loading screen that shows the start menu background and starts analysing the song passed in the
 * intent extra "Song". onCreate sets the cached or freshly decoded background. onStart looks up
 * the progress bar and loading text and starts one AudioAnalyzeAsyncTask with this activity. The
 * getters give code holding the activity, including that task, access to those two views, and
 * onDestroy unbinds the views and recycles the background.
 */
package com.smart.studio.audiosurfer.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.studio.audiosurfer.AsyncTasks.AudioAnalyzeAsyncTask;
import com.smart.studio.audiosurfer.Cache.ImageCache;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Handlers.BitmapHandler;
import com.smart.studio.audiosurfer.R;

public class GameInfoActivity extends Activity
{
	private ProgressBar progressBarLoading = null;
	private TextView textViewLoading = null;
	private AudioAnalyzeAsyncTask audioAnalyzeAsyncTask = null;
	private RelativeLayout relativeLayout = null;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_info);

		relativeLayout = (RelativeLayout) findViewById(R.id.gameinfoactivity);

		// #BACKGROUND
		ImageCache.getInstance().setContext(this);
		bitmap = ImageCache.getInstance().getBitmapFromDiskCache("startmenu");
		if (bitmap == null)
		{
			// On a cache miss the resource is decoded and cached under "startmenu" so later
			// lookups reuse it.
			bitmap = BitmapHandler.decodeSampledBitmapFromResource(getResources(), R.drawable.startmenu, relativeLayout.getWidth(), relativeLayout.getHeight(), 1);
			ImageCache.getInstance().addBitmapToCache("startmenu", bitmap);
		}

		relativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// #END
	}

	@Override
	protected void onStart()
	{
		// This runs on every onStart; the analysis task is started only the first time.
		Song song = getIntent().getParcelableExtra("Song");

		// The views are found before the task starts, so the getters already return them when the
		// task begins.
		progressBarLoading = (ProgressBar) findViewById(R.id.progressBarGameLoading);
		// Replaces the bar's progress drawable with R.drawable.progressbar on each start.
		progressBarLoading.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
		textViewLoading = (TextView) findViewById(R.id.textViewLoadingText);

		if (audioAnalyzeAsyncTask == null)
		{
			// The task receives this activity, so it can reach the progress bar and loading text
			// through the getters.
			audioAnalyzeAsyncTask = new AudioAnalyzeAsyncTask(this, song);
			audioAnalyzeAsyncTask.execute();
		}

		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy; the BitmapDrawable casts hold because onCreate set one as
		// the background.
		BitmapHandler.unbindDrawables(findViewById(R.id.gameinfoactivity));
		((BitmapDrawable) relativeLayout.getBackground()).setCallback(null);
		((BitmapDrawable) relativeLayout.getBackground()).getBitmap().recycle();
		// The fields are dropped after the bitmap is recycled, so this activity no longer holds
		// the views or the task.
		progressBarLoading = null;
		textViewLoading = null;
		audioAnalyzeAsyncTask = null;
		bitmap = null;
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout = null;
		System.gc();
	}

	public ProgressBar getProgressBarLoading()
	{
		return progressBarLoading;
	}

	public TextView getTextViewLoading()
	{
		return textViewLoading;
	}
}
