package app.goal.ui

import android.view.View
import android.widget.EditText

/**
 * Brings the keyboard up on the description field when it gains focus.
 */
class DescriptionFocusListener(private val editText: EditText) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            FocusRunnable(editText).run()
        }
    }
}
