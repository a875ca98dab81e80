/*
 * Holds the day number and dot views of one calendar cell; bind stores the cell's CalendarDay in
 * day, and a click forwards that date to CalendarActivity.selectDate only for days of the shown
 * month.
 */
package max.applications.daily.goals.Activities

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import max.applications.daily.objectives.R

class DayViewHolder(activity: CalendarActivity, view: View) : ViewContainer(view) {
    lateinit var day: CalendarDay
    val dayText: TextView = view.findViewById(R.id.exOneDayText)
    val dotView: View = view.findViewById(R.id.exThreeDotView)

    init {
        view.setOnClickListener {
            if (day.owner == DayOwner.THIS_MONTH) {
                activity.selectDate(day.date)
            }
        }
    }
}
