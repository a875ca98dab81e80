package app.goal.ui;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

import kotlin.Pair;

import max.applications.daily.goals.Activities.LaunchActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Button button;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // The hour runs from 0 to 23; the pair is also stored in selectedHourMinutes, which
        // SaveGoalListener reads when the time switch is on.
        LaunchActivity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        LaunchActivity.calendar.set(Calendar.MINUTE, minute);
        LaunchActivity.Companion.setSelectedHourMinutes(new Pair<>(hourOfDay, minute));
        this.button.setText(GoalUtilsKt.formatTime(LaunchActivity.Companion.getSelectedHourMinutes()));
    }

    public TimeSetListener(Button button) {
        this.button = button;
    }
}
