/*
 * Writes a date picked in a date dialog into the shared LaunchActivity calendar and shows that
 * date on the given button, formatted by formatDateMillis.
 */
package app.goal.ui;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

import max.applications.daily.goals.Activities.LaunchActivity;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Button button;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Both DatePicker and Calendar count months from 0, so the month passes unchanged.
        LaunchActivity.calendar.set(Calendar.YEAR, year);
        LaunchActivity.calendar.set(Calendar.MONTH, month);
        LaunchActivity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The calendar is formatted only after all three fields are set, so the button never shows
        // a half-updated date.
        this.button.setText(GoalUtilsKt.formatDateMillis(LaunchActivity.calendar.getTimeInMillis()));
    }

    public DateSetListener(Button button) {
        this.button = button;
    }
}
