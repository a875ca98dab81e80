// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the binder members this app calls.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay

/** Makes a container for each day cell the calendar inflates, and fills it for the day it shows. */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
