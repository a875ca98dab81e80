package app.goal.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Focuses the field and brings the keyboard up on it.
 */
class FocusRunnable(private val editText: EditText) : Runnable {

    override fun run() {
        editText.requestFocus()
        val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
