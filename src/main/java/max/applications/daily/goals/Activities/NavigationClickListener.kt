/*
 * Routes a floating-button click by its kind: the calendar is started for a result with
 * MainActivity's requestCode so it can refresh afterwards, and stats start plainly.
 */
package max.applications.daily.goals.Activities

import android.content.Intent
import android.view.View

class NavigationClickListener(private val kind: Int, private val activity: MainActivity): View.OnClickListener {


    override fun onClick(view: View?) {
        when (kind) {
            KIND_CALENDAR -> activity.startActivityForResult(Intent(activity, CalendarActivity::class.java), activity.requestCode)
            KIND_STATS -> activity.startActivity(Intent(activity, StatsActivity::class.java))
            else -> throw NullPointerException()
        }


    }

    companion object {
        val KIND_CALENDAR = 0
        val KIND_STATS = 1
    }
}
