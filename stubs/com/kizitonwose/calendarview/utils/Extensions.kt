// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the date helpers this app calls, handing on to the project's own c.c.a.a.a_2.
package com.kizitonwose.calendarview.utils

import c.c.a.a.a_2
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

val LocalDate.yearMonth: YearMonth
    get() = a_2.l(this)

val YearMonth.next: YearMonth
    get() = a_2.j(this)
