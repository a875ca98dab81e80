package app.goal.ui.listeners

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import app.alarms.AlarmUtilsKt.scheduleDailyReminder
import max.applications.daily.goals.Activities.LaunchActivity

/**
 * The continue button of the first-start dialog: closes it for good and starts the daily reminder.
 */
class FirstTimeContinueListener(
        private val context: Context, private val dialog: Dialog, activity: Activity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        LaunchActivity.sharedPref.edit().putBoolean("firstTimeDialogDisplayed", false).apply()
        scheduleDailyReminder(context, false)
        dialog.dismiss()
    }
}
