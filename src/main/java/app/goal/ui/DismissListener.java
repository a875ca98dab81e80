/*
 * Closes the given dialog when the view this listener is attached to is clicked.
 */
package app.goal.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
