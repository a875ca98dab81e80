// Stand-in for the calendar view library com.kizitonwose.calendarview, which no registry here
// serves: only the model members this app calls.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** Which month a cell's day belongs to, seen from the month (or range) the cell's row was made for. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** ALL_MONTHS pads the first row of every month with days of the month before; FIRST_MONTH only the first month's. */
enum class InDateStyle { ALL_MONTHS, FIRST_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

/** One page of the calendar: [weekDays] holds its rows of seven days. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)
