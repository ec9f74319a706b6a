package com.smart.studio.audiosurfer.Handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Rating prompt of the start screen. Launches and the first launch date are counted in the
 * "apprater" preferences; after enough launches and days the player is asked to rate the game.
 */
public class AppRaterHandler {

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * Count this launch and show the prompt once both limits are reached, unless the player chose
	 * never (or already rated).
	 * @param context the start screen (an activity, as the dialog needs one)
	 */
	public static void app_launched(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Set by both Rate and Never, so after either one, launches are no longer counted.
		if (preferences.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();

		// Counted from 1, so the seventh launch is the first that can prompt.
		long launchCount = preferences.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long dateFirstLaunch = preferences.getLong("date_firstlaunch", 0);
		if (dateFirstLaunch == 0) {
			// Stored only once. Later launches measure the days from this first value.
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}
		editor.commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			// The prompt shows on every launch that meets both limits, until a button resets the
			// count or stops it.
			showRateDialog(context, editor);
		}
	}

	/**
	 * Rate opens the store page of this package and stops the prompt; later counts the launches
	 * from zero again; never stops the prompt for good.
	 */
	private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(context)
			.setTitle("Rate the game")
			.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The flag is committed before the store page opens.
					editor.putBoolean("dontshowagain", true);
					editor.commit();
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
			})
			.setNeutralButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only the count is reset, not the first-launch date, so the prompt returns
					// after seven more launches.
					editor.putLong("launch_count", 0);
					editor.commit();
				}
			})
			.setNegativeButton("Never", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
			})
			.show();
	}
}
