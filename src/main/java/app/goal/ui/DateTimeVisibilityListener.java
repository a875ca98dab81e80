package app.goal.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the date and time layout while checked and removes it (GONE, taking no space) while
 * unchecked.
 */
public final class DateTimeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final View $dateTimeLayout;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        View view;
        int i;
        if (z) {
            view = this.$dateTimeLayout;
            i = 0;
        } else {
            view = this.$dateTimeLayout;
            i = 8;
        }
        view.setVisibility(i);
    }

    public DateTimeVisibilityListener(View view) {
        this.$dateTimeLayout = view;
    }
}
