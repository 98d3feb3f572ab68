// Stand-in for the rating prompt library (im.delight.apprater): counts launches, remembers the
// first one, and asks the user to rate the app once both thresholds are passed.
package im.delight.apprater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	private static final String PREFS = "apprater";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private final Activity activity;
	private int daysBeforePrompt = 3;
	private int launchesBeforePrompt = 7;

	public AppRater(Activity activity) {
		this.activity = activity;
	}

	public void setDaysBeforePrompt(int days) {
		daysBeforePrompt = days;
	}

	public void setLaunchesBeforePrompt(int launches) {
		launchesBeforePrompt = launches;
	}

	/**
	 * Counts this launch, then shows the prompt once the app has been launched the given number
	 * of times and the given days have passed since the first launch; never after rate or never.
	 */
	public AlertDialog show() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		if (prefs.getBoolean("dont_show", false))
			return null;
		long now = System.currentTimeMillis();
		long firstLaunch = prefs.getLong("first_launch", 0);
		if (firstLaunch == 0)
			firstLaunch = now;
		int launches = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putLong("first_launch", firstLaunch).putInt("launch_count", launches).apply();
		if (launches < launchesBeforePrompt || now < firstLaunch + daysBeforePrompt * DAY_MILLIS)
			return null;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				if (which != DialogInterface.BUTTON_NEUTRAL)
					prefs.edit().putBoolean("dont_show", true).apply();
			}
		};
		return new AlertDialog.Builder(activity).setTitle("Rate this app")
				.setMessage("If you like this app, please take a moment to rate it.")
				.setPositiveButton("Rate now", listener).setNeutralButton("Later", listener)
				.setNegativeButton("No, thanks", listener).show();
	}
}
