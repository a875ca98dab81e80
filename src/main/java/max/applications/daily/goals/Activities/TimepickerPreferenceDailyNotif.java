package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class TimepickerPreferenceDailyNotif extends DialogPreference
{

    @Override
    public void y(Object defaultValue)
    {
        // Ignores defaultValue. The summary always shows the current daily notification time from
        // LaunchActivity.
        E(GoalUtilsKt.formatTime(LaunchActivity.Companion.getDailyNotifHourMinutes()));
    }

    public TimepickerPreferenceDailyNotif(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

}
