/*
 * Shows the date and time layout while the compound button is checked, and hides it while
 * unchecked; GONE also frees the space it took.
 */
package app.goal.ui;

import android.view.View;
import android.widget.CompoundButton;

public final class DateTimeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final View dateTimeLayout;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.dateTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public DateTimeVisibilityListener(View dateTimeLayout) {
        this.dateTimeLayout = dateTimeLayout;
    }
}
