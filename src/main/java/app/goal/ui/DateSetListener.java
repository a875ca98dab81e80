package app.goal.ui;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import max.applications.daily.goals.Activities.LaunchActivity;

/**
 * Writes the picked date into the shared LaunchActivity calendar and shows it on the button.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Button button;

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; both DatePicker and Calendar count
        // months from 0, so the month passes unchanged.
        LaunchActivity.calendar.set(1, i);
        LaunchActivity.calendar.set(2, i2);
        LaunchActivity.calendar.set(5, i3);
        this.button.setText(GoalUtilsKt.formatDateMillis(LaunchActivity.calendar.getTimeInMillis()));
    }

    public DateSetListener(Button button2) {
        this.button = button2;
    }
}
