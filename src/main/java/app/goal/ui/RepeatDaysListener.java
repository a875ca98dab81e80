package app.goal.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

/**
 * While repeating is on, the button picks days, the text view shows, and the other checkbox is
 * unchecked and disabled; turning it off restores the date on the button and re-enables the
 * checkbox, leaving it unchecked.
 */
public final class RepeatDaysListener implements CompoundButton.OnCheckedChangeListener {
    public final Button $button;
    public final Context $context;
    public final TextView $textView;
    public final CheckBox $checkBox;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Button button = this.$button;
        boolean z2;
        CheckBox checkBox;
        if (z) {
            button.setText(this.$context.getString(R.string.pick_days));
            z2 = false;
            this.$textView.setVisibility(0);
            // Unchecked before it is disabled so it cannot stay on while repeating is on.
            this.$checkBox.setChecked(false);
            checkBox = this.$checkBox;
        } else {
            button.setText(GoalUtilsKt.formatDateMillis(LaunchActivity.calendar.getTimeInMillis()));
            this.$textView.setVisibility(8);
            checkBox = this.$checkBox;
            z2 = true;
        }
        checkBox.setEnabled(z2);
    }

    public RepeatDaysListener(Button button, Context context, TextView textView, CheckBox checkBox) {
        this.$button = button;
        this.$context = context;
        this.$textView = textView;
        this.$checkBox = checkBox;
    }
}
