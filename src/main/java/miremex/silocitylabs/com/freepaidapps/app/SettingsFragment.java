/*
 * Shows a toggle and a time label for a daily notification and keeps both saved in the app's
 * default SharedPreferences. Each change goes through timeSet, which updates the calendar and
 * label, shows or hides the time row, saves the enabled flag, hour and minute, then calls
 * PushNotifications.startService so the alarm is rescheduled or cancelled from those saved values.
 * Turning the switch on opens a time picker. Turning it off, or cancelling the picker, ends with
 * the time reset to 12:00 and notifications saved as off.
 */
package miremex.silocitylabs.com.freepaidapps.app;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import miremex.silocitylabs.com.freepaidapps.R;
import miremex.silocitylabs.com.freepaidapps.services.PushNotifications;

/**
 *
 * Activities that contain this fragment must implement the
 * {@link SettingsFragment.OnFragmentInteractionListener} interface.
 */
public class SettingsFragment extends Fragment {
	public static final String TAG = "SettingsFrag";
	/**
	 * Holds the last shown time. It is the default for missing saved values and the start time of
	 * the picker.
	 */
	Calendar calendar = Calendar.getInstance();
	TextView setTime;
	Switch switchEnable;
	RelativeLayout timeLayout;
	private OnFragmentInteractionListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeds the calendar with the current time, so with nothing saved the label shows the time
		// the screen was opened.
		calendar.setTimeInMillis(System.currentTimeMillis());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

		// These three views must be found before timeSet runs below, because timeSet reads and
		// writes all of them.
		setTime = rootView.findViewById(R.id.notificationTimeSelect);
		switchEnable = rootView.findViewById(R.id.notificationsToggle);
		timeLayout = rootView.findViewById(R.id.timeLayout);
		SharedPreferences sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.pref_default), Context.MODE_PRIVATE);

		// The switch is restored before its listener is attached at the end of this method, so
		// restoring a saved "on" does not open the picker.
		switchEnable.setChecked(sharedPref.getBoolean(getResources().getString(R.string.pref_push), false));
		// This also writes the values back and reschedules the alarm each time the view is
		// created, not only when the user changes something.
		timeSet(
				 sharedPref.getInt(getResources().getString(R.string.pref_push_hr), calendar.get(Calendar.HOUR_OF_DAY))
				, sharedPref.getInt(getResources().getString(R.string.pref_push_mn), calendar.get(Calendar.MINUTE))
		);

		setTime.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					timePicker();
				}
			}
		);

		switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					timePicker();
				} else {
					// Saves the switch as off, so startService cancels the alarm. The stored time
					// becomes 12:00.
					timeSet(12,0);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the empty listener interface, or attaching throws.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public void timePicker() {
		// The picker opens at the calendar's time and uses 24-hour mode. A chosen time goes
		// through timeSet.
		TimePickerDialog timePickerDialog = new TimePickerDialog(
			getContext(),
			new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker tp, int hr, int mn) {
					timeSet(hr, mn);
				}
			},
			calendar.get(Calendar.HOUR_OF_DAY),
			calendar.get(Calendar.MINUTE), true
		);

		timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				timeLayout.setVisibility(View.GONE);
				// Unchecking a checked switch fires its change listener, which calls timeSet(12,0)
				// and saves notifications as off.
				switchEnable.setChecked(false);
			}
		});

		timePickerDialog.show();
	}

	public void timeSet(int hr, int mn) {
			calendar.set(Calendar.HOUR_OF_DAY,hr);
			calendar.set(Calendar.MINUTE, mn);
			// Pads only the minute, for example 7 and 5 show as "7:05".
			setTime.setText(hr + ":" + (mn < 10 ? "0" + mn : mn));
			timeLayout.setVisibility(
							switchEnable.isChecked() ? View.VISIBLE : View.GONE
			);
			SharedPreferences sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.pref_default), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean(getResources().getString(R.string.pref_push), switchEnable.isChecked());
			editor.putInt(getResources().getString(R.string.pref_push_hr), hr);
			editor.putInt(getResources().getString(R.string.pref_push_mn), mn);
			// commit writes synchronously, so startService reads the new values on the next line.
			editor.commit();

			PushNotifications.startService(getContext());
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment.
	 */
	public interface OnFragmentInteractionListener {
	}
}
