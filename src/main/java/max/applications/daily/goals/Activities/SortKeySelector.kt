package max.applications.daily.goals.Activities

import app.goal.ui.Goal

/**
 * A key selector for compareBy. It yields the hour or the minute of a goal's scheduleHourMin, so
 * an hour key followed by a minute key orders goals by time of day.
 */
class SortKeySelector(private val kind: Int): (Goal) -> Comparable<*> {

    override fun invoke(goal: Goal): Comparable<*> {
        return when(kind) {
            0 -> goal.scheduleHourMin.first
            1 -> goal.scheduleHourMin.second
            2 -> goal.scheduleHourMin.first
            3 -> goal.scheduleHourMin.second
            else -> throw NullPointerException()
        }
    }

    /**
     * These are shared instances for kinds 0 to 3. Sort key for goals: byHour gives the
     * hour, byMinute the minute.
     */
    companion object {
        val HOUR_KEY = SortKeySelector(0)
        val MINUTE_KEY = SortKeySelector(1)
        val HOUR_KEY_ALT = SortKeySelector(2)
        val MINUTE_KEY_ALT = SortKeySelector(3)
        val byHour = SortKeySelector(0)
        val byMinute = SortKeySelector(1)
    }
}
