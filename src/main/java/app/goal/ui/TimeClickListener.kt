package app.goal.ui

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import max.applications.daily.goals.Activities.LaunchActivity

/**
 * The time button: a time picker at the selected time, which TimeSetListener writes back.
 */
class TimeClickListener(private val context: Context, private val button: Button) : View.OnClickListener {

    override fun onClick(view: View?) {
        TimePickerDialog(
                context, TimeSetListener(button), LaunchActivity.selectedHourMinutes.first,
                LaunchActivity.selectedHourMinutes.second, DateFormat.is24HourFormat(context)
        ).show()
    }
}
