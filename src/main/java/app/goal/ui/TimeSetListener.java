package app.goal.ui;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TimePicker;

import kotlin.Pair;

import max.applications.daily.goals.Activities.LaunchActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Button button;

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        LaunchActivity.Companion companion = LaunchActivity.Companion;
        // 11 and 12 are Calendar.HOUR_OF_DAY (0 to 23) and MINUTE; the pair is also stored in
        // selectedHourMinutes, which SaveGoalListener reads when the time switch is on.
        LaunchActivity.calendar.set(11, i);
        LaunchActivity.calendar.set(12, i2);
        companion.setSelectedHourMinutes(new Pair<>(Integer.valueOf(i), Integer.valueOf(i2)));
        this.button.setText(GoalUtilsKt.formatTime(companion.getSelectedHourMinutes()));
    }

    public TimeSetListener(Button button2) {
        this.button = button2;
    }
}
