// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the date helpers this app calls, handing on to the project's own MaterialHelpers.
package com.kizitonwose.calendarview.utils

import com.google.android.material.MaterialHelpers
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = MaterialHelpers.yearMonth(this)

val YearMonth.next: YearMonth
    get() = MaterialHelpers.next(this)
