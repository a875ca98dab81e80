/*
 * Switches the goal form between a repeating goal and a one-off date when the repeat box changes.
 * Checking it turns the date button into a prompt to pick days, shows the days text, and unchecks
 * and disables the keep-until-complete box, so a repeating goal can't also be kept until complete.
 * Unchecking shows the date from the shared calendar on the button again, hides the days text and
 * enables the box.
 */
package app.goal.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

public final class RepeatDaysListener implements CompoundButton.OnCheckedChangeListener {
    public final Button dateButton;
    public final Context context;
    public final TextView daysText;
    public final CheckBox keepUntilComplete;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean enabled;
        if (isChecked) {
            this.dateButton.setText(this.context.getString(R.string.pick_days));
            enabled = false;
            this.daysText.setVisibility(View.VISIBLE);
            this.keepUntilComplete.setChecked(false);
        } else {
            this.dateButton.setText(GoalUtilsKt.formatDateMillis(LaunchActivity.calendar.getTimeInMillis()));
            this.daysText.setVisibility(View.GONE);
            enabled = true;
        }
        // Unchecking repeat enables the box again but leaves it unchecked.
        this.keepUntilComplete.setEnabled(enabled);
    }

    public RepeatDaysListener(Button dateButton, Context context, TextView daysText, CheckBox keepUntilComplete) {
        this.dateButton = dateButton;
        this.context = context;
        this.daysText = daysText;
        this.keepUntilComplete = keepUntilComplete;
    }
}
