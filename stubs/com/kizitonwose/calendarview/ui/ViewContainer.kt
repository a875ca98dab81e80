// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the container members this app calls.
package com.kizitonwose.calendarview.ui

import android.view.View

/** Holds the views of one day cell; made once per cell by a DayBinder. */
open class ViewContainer(val view: View)
