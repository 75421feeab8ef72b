/*
 * Posts the reminder notification each time its broadcast arrives; tapping it launches
 * MainActivity and auto-cancel dismisses it. The fixed request code 0 with FLAG_UPDATE_CURRENT
 * reuses one pending intent across alarms. The fixed notification id 0 makes each new reminder
 * replace the previous one instead of stacking.
 */
package miremex.silocitylabs.com.freepaidapps.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import miremex.silocitylabs.com.freepaidapps.MainActivity;
import miremex.silocitylabs.com.freepaidapps.R;

/**
 * Receives the daily alarm set by PushNotifications and posts the reminder, whose tap opens the app list.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManagerCompat.from(context).notify(0, new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}
