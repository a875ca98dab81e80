/*
 * In repeat mode the listener opens a multi-choice dialog that starts from the days already in
 * LaunchActivity.scheduledDays. Pressing OK replaces that shared list and rewrites dateTimeText
 * through describeRepeatDays. Otherwise it opens a date picker that starts at
 * LaunchActivity.calendar, and DateSetListener(button) handles the date that is picked.
 */
package app.goal.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import java.util.Calendar
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.objectives.R

/**
 * The date button: while repeat is checked it picks the week days (Calendar numbering, 1 = Sunday)
 * into LaunchActivity.scheduledDays, otherwise it picks the date into LaunchActivity.calendar.
 */
class RepeatClickListener(
        private val repeatCheck: CheckBox, private val context: Context,
        private val dateTimeText: TextView, private val button: Button
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (repeatCheck.isChecked) {
            val days = context.resources.getStringArray(R.array.week_days)
            // Index i stands for Calendar day i + 1, so a scheduledDays of [2, 4] checks indices 1
            // and 3.
            val checked = BooleanArray(7) { LaunchActivity.scheduledDays.contains(it + 1) }
            // Ticking a box only edits the local checked array, so cancelling the dialog leaves
            // scheduledDays as it was.
            AlertDialog.Builder(context)
                    .setTitle(R.string.pick_days)
                    .setMultiChoiceItems(days, checked) { _, which, isChecked -> checked[which] = isChecked }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        LaunchActivity.scheduledDays = ArrayList((1..7).filter { checked[it - 1] })
                        // The list is rebuilt in ascending day order whatever order the boxes were
                        // ticked in.
                        dateTimeText.text = describeRepeatDays(context, LaunchActivity.scheduledDays, days, checked)
                    }
                    .show()
        } else {
            // Calendar.MONTH and DatePickerDialog both count months from 0, so the values pass
            // straight through.
            val calendar = LaunchActivity.calendar
            DatePickerDialog(
                    context, DateSetListener(button), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
}
