/*
 * Hosts the settings screen: the activity sets up a toolbar with a back arrow and places
 * SettingsFragment, which inflates root_preferences, into the settings container. When either of
 * the two time-picker preference types asks for a dialog, the fragment shows a TimePickerDialog
 * instead. That dialog starts at the time LaunchActivity holds for the preference's key and passes
 * the choice to TimeSetListener, which stores it and updates the summary.
 */
package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Calendar;
import java.util.Objects;

import max.applications.daily.objectives.R;

public final class SettingsActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(getString(R.string.action_settings));
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already there.
        if (savedInstanceState == null)
        {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment());
            transaction.commit();
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null)
        {
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The back arrow finishes the activity; the item still goes to super, and super's result
        // is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Preference screen shown by the activity; its preference list comes from the root_preferences
     * XML resource.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat
    {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference)
        {
            // Only the two time-picker preference types open the time dialog. Every other
            // preference goes to super.onDisplayPreferenceDialog.
            if (preference instanceof TimepickerPreferenceDailyNotif
                    || preference instanceof TimepickerPreferenceNotifSchedule)
            {
                showTimePicker(preference.getContext(), preference);
            } else
            {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        /**
         * Opens a time picker whose listener is bound to this preference and context, so the
         * chosen time is saved under the same key.
         */
        public final void showTimePicker(Context context, Preference preference)
        {
            TimeSetListener timeSetListener = new TimeSetListener(preference, context);
            // The calendar starts at the current time and takes the stored hour and minute only
            // for the two known keys; for any other key the dialog opens at the current time. For
            // example, a stored daily time of (7, 30) opens the dialog at 07:30.
            Calendar calendar = Calendar.getInstance();
            if (Objects.equals(preference.getKey(), "daily_notification_time"))
            {
                calendar.set(Calendar.HOUR_OF_DAY, LaunchActivity.Companion.getDailyNotifHourMinutes().getFirst());
                calendar.set(Calendar.MINUTE, LaunchActivity.Companion.getDailyNotifHourMinutes().getSecond());
            } else if (Objects.equals(preference.getKey(), "pref_notification_time"))
            {
                calendar.set(Calendar.HOUR_OF_DAY, LaunchActivity.Companion.getSelectedHourMinutes().getFirst());
                calendar.set(Calendar.MINUTE, LaunchActivity.Companion.getSelectedHourMinutes().getSecond());
            }
            // create a new time picker dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
            // The rounded-corner background is applied only if getWindow returns a window.
            Window window = timePickerDialog.getWindow();
            if (window != null)
            {
                window.setBackgroundDrawableResource(R.drawable.rounded_corners);
            }
            timePickerDialog.show();
        }

    }

}
