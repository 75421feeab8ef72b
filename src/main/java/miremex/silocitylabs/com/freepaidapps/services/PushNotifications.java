/*
 * Reads the saved notification settings and either sets a daily wake-up alarm that broadcasts to
 * AlarmReceiver at the saved hour and minute, or cancels that alarm. Each call builds the same
 * PendingIntent, with the same target and request code 0, so rescheduling replaces the earlier
 * alarm and cancelling finds it.
 */
package miremex.silocitylabs.com.freepaidapps.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import miremex.silocitylabs.com.freepaidapps.R;

public class PushNotifications {
	public static void startService(Context context) {
		Calendar calendar = Calendar.getInstance();

		SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.pref_default), Context.MODE_PRIVATE);
		Boolean enabled = sharedPref.getBoolean(context.getResources().getString(R.string.pref_push), false);
		// Defaults to 18:00 when nothing is saved.
		int hr = sharedPref.getInt(context.getResources().getString(R.string.pref_push_hr), 18);
		int mn = sharedPref.getInt(context.getResources().getString(R.string.pref_push_mn), 0);

		Intent intent = new Intent(context, AlarmReceiver.class);
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent, which is the one the cancel
		// branch needs.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Schedule a daily alarm at the chosen time, or cancel it when disabled
		if (enabled) {
			calendar.set(Calendar.HOUR_OF_DAY, hr);
			calendar.set(Calendar.MINUTE, mn);
			// Zeroing the seconds makes the alarm fire on the minute. For example, with 18:00
			// saved it fires at 18:00:00.
			calendar.set(Calendar.SECOND, 0);
			// If today's time has already passed, the first alarm is tomorrow's, not one delivered at once.
			if (calendar.getTimeInMillis() <= System.currentTimeMillis())
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			// Without an AlarmManager nothing is scheduled and no error is raised.
			if (am != null)
				am.setRepeating(
						AlarmManager.RTC_WAKEUP
						, calendar.getTimeInMillis()
						, AlarmManager.INTERVAL_DAY
						, pendingIntent
				);
		} else {
			if (am != null)
				am.cancel(pendingIntent);
		}
	}
}
