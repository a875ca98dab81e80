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

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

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
        Window window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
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
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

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
            Preference preferenceProcess;
            // Only the two time-picker preference types open the time dialog. Every other
            // preference goes to super.onDisplayPreferenceDialog.
            if (preference instanceof TimepickerPreferenceDailyNotif)
            {
                preferenceProcess = preference;
            } else if (preference instanceof TimepickerPreferenceNotifSchedule)
            {
                preferenceProcess = preference;
            } else
            {
                super.onDisplayPreferenceDialog(preference);
                return;
            }
            Context context = preferenceProcess.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "preference.context");
            showTimePicker(context, preferenceProcess);
        }

        public final void showTimePicker(Context context, Preference preference)
        {
            TimeSetListener timeSetListener = new TimeSetListener(preference, context);
            // The Calendar starts at the current time, so a key other than the two below opens the
            // picker at now.
            Calendar calendar = Calendar.getInstance();
            // 11 = HOUR_OF_DAY, 12 = MINUTE
            if (Intrinsics.areEqual(preference.getKey(), "daily_notification_time"))
            {
                calendar.set(11, ((Number) LaunchActivity.Companion.getDailyNotifHourMinutes().getFirst()).intValue());
                calendar.set(12, ((Number) LaunchActivity.Companion.getDailyNotifHourMinutes().getSecond()).intValue());
            } else if (Intrinsics.areEqual(preference.getKey(), "pref_notification_time"))
            {
                calendar.set(11, ((Number) LaunchActivity.Companion.getSelectedHourMinutes().getFirst()).intValue());
                calendar.set(12, ((Number) LaunchActivity.Companion.getSelectedHourMinutes().getSecond()).intValue());
            }
            // create a new time picker dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeSetListener, calendar.get(11), calendar.get(12), DateFormat.is24HourFormat(context));
            Window window = timePickerDialog.getWindow();
            // getWindow may return null. The rounded background is applied only when a window
            // exists.
            if (window != null)
            {
                window.setBackgroundDrawableResource(R.drawable.rounded_corners);
            }
            timePickerDialog.show();
        }

    }

}
