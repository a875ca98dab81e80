/*
 * Receives the time chosen in a settings time picker and acts on it according to the key of the
 * bound preference. It stores the time in LaunchActivity's in-memory pair, saves hour and minute
 * to shared preferences and shows the time as the preference summary. Keys other than the two
 * handled ones are ignored.
 */
package max.applications.daily.goals.Activities;

import app.alarms.AlarmUtilsKt;
import app.goal.ui.GoalUtilsKt;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import androidx.preference.Preference;

import kotlin.Pair;

import java.util.Objects;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{

    public final Preference preference;

    public final Context context;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
    {
        if (Objects.equals(preference.getKey(), "daily_notification_time"))
        {
            // Picking 21:05 stores (21, 5) in memory and saves 21 and 5 under the daily keys, and
            // then scheduleDailyReminder is called; the other branch schedules nothing.
            LaunchActivity.dailyNotifHourMinutes = new Pair<>(hourOfDay, minute);
            LaunchActivity.Companion.getSharedPref().edit().putInt("dailyDefaultScheduledHour", hourOfDay).putInt("dailyDefaultScheduledMin", minute).apply();
            // Display the new time selected
            preference.setSummary(GoalUtilsKt.formatTime(LaunchActivity.Companion.getDailyNotifHourMinutes()));
            AlarmUtilsKt.scheduleDailyReminder(context, true);
        } else if (Objects.equals(preference.getKey(), "pref_notification_time"))
        {
            LaunchActivity.Companion.setSelectedHourMinutes(new Pair<>(hourOfDay, minute));
            LaunchActivity.Companion.getSharedPref().edit().putInt("defaultScheduledHour", hourOfDay).putInt("defaultScheduledMin", minute).apply();
            preference.setSummary(GoalUtilsKt.formatTime(LaunchActivity.Companion.getSelectedHourMinutes()));
        }
    }

    public TimeSetListener(Preference preference, Context context)
    {
        this.preference = preference;
        this.context = context;
    }

}
