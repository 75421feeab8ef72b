/*
 * Robolectric tests of the daily reminder. Each starts MainActivity fresh, opens the settings
 * fragment from the menu and works its switch and time picker. It then checks the saved
 * preferences, the AlarmManager schedule and the posted notification. The helpers idle the main
 * looper after UI actions so posted work has run before assertions. The settings screen and
 * PushNotifications are expected to share the keys pref_push, pref_push_hr and pref_push_mn in the
 * preferences file named by pref_default.
 */
package miremex.silocitylabs.com.freepaidapps;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import miremex.silocitylabs.com.freepaidapps.app.SettingsFragment;
import miremex.silocitylabs.com.freepaidapps.services.AlarmReceiver;
import miremex.silocitylabs.com.freepaidapps.services.PushNotifications;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	MainActivity activity;
	AlarmManager alarms;
	SharedPreferences prefs;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		prefs = activity.getSharedPreferences(activity.getString(R.string.pref_default), Context.MODE_PRIVATE);
	}

	View openSettings() {
		shadowOf(activity).clickMenuItem(R.id.settings);
		shadowOf(getMainLooper()).idle();
		// The tag lookup finds the fragment only if the menu click added it; otherwise the test
		// fails here.
		return activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG).getView();
	}

	Switch toggle(View settings) {
		return settings.findViewById(R.id.notificationsToggle);
	}

	/**
	 * Checking the switch is expected to pop the time picker, taken as the latest dialog
	 * Robolectric recorded.
	 */
	TimePickerDialog switchOn(View settings) {
		toggle(settings).setChecked(true);
		return (TimePickerDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Sets the time, presses OK and idles so the picker's callback has saved and scheduled before
	 * any check.
	 */
	void choose(TimePickerDialog picker, int hr, int mn) {
		picker.updateTime(hr, mn);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	void assertSaved(boolean on, int hr, int mn) {
		// The defaults are chosen to fail, !on for the flag and -1 for the time, so a missing key
		// never passes by chance.
		assertEquals(on, prefs.getBoolean("pref_push", !on));
		assertEquals(hr, prefs.getInt("pref_push_hr", -1));
		assertEquals(mn, prefs.getInt("pref_push_mn", -1));
	}

	@Test
	public void reminderOnSavesShowsAndSchedulesTheChosenTime() {
		View settings = openSettings();
		// The fragment is added over the list rather than replacing it, so its root needs a
		// background to hide the cards.
		assertNotNull("the list must not show through", settings.getBackground());
		TimePickerDialog picker = switchOn(settings);
		assertTrue(picker.isShowing());
		choose(picker, 9, 5);

		// Minutes are zero-padded and hours are not, so 9 and 5 show as 9:05.
		assertEquals("9:05", AppListTest.text(settings, R.id.notificationTimeSelect));
		assertSaved(true, 9, 5);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// Only hour and minute are compared, since the trigger's date depends on whether 9:05 has
		// already passed today.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Back pops the fragment; the reopened one is new, so its switch and time must come from
		// the saved preferences.
		activity.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG));
		settings = openSettings();
		assertTrue(toggle(settings).isChecked());
		assertEquals("9:05", AppListTest.text(settings, R.id.notificationTimeSelect));
	}

	@Test
	public void uncheckingOrCancellingSavesTheReminderOff() {
		View settings = openSettings();
		// Cancelling the picker must uncheck the switch and save the reminder off, with the time
		// reset to 12:00.
		switchOn(settings).cancel();
		shadowOf(getMainLooper()).idle();
		assertFalse(toggle(settings).isChecked());
		assertSaved(false, 12, 0);

		// Turning on at 9:05 and then unchecking must reset the saved time, hide the time row and
		// cancel the alarm.
		choose(switchOn(settings), 9, 5);
		toggle(settings).setChecked(false);
		assertSaved(false, 12, 0);
		assertEquals(View.GONE, settings.findViewById(R.id.timeLayout).getVisibility());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void firedAlarmPostsANotificationThatOpensTheList() throws Exception {
		// With seconds dropped, the stored hour and minute are already behind the current time, so
		// the scheduler must move the first trigger to tomorrow.
		Calendar now = Calendar.getInstance();
		prefs.edit().putBoolean("pref_push", true).putInt("pref_push_hr", now.get(Calendar.HOUR_OF_DAY))
				.putInt("pref_push_mn", now.get(Calendar.MINUTE)).commit();
		PushNotifications.startService(activity);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// For example, at 14:30:20 the stored 14:30 has passed, so the trigger is 14:30 tomorrow,
		// 86,380,000 ms ahead, inside (0, one day].
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue("today's time has passed: the first alarm is tomorrow's", ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
		// Fires the alarm's pending intent directly; idling delivers the broadcast to
		// AlarmReceiver.
		alarm.operation.send();
		shadowOf(getMainLooper()).idle();

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		// Exactly one notification must be posted, and its tap must target MainActivity.
		assertEquals(1, posted.size());
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
