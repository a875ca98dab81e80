/*
 * Dialog preference for the daily notification time; it opens no dialog of its own, because
 * SettingsFragment shows a time picker for it.
 */
package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class TimepickerPreferenceDailyNotif extends DialogPreference
{

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        // Without a default value, onSetInitialValue would not run while nothing is persisted.
        return a.getString(index);
    }

    /**
     * The summary comes from LaunchActivity's daily time; the default value is ignored.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue)
    {
        setSummary(GoalUtilsKt.formatTime(LaunchActivity.Companion.getDailyNotifHourMinutes()));
    }

    public TimepickerPreferenceDailyNotif(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

}
