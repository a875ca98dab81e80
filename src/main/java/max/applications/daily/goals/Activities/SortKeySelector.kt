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
     * These are shared instances for kinds 0 to 3. Sort key for goals: byStartDate gives the
     * hour, byEndDate the minute.
     */
    companion object {
        val ID_KEY = SortKeySelector(0)
        val POINTS_KEY = SortKeySelector(1)
        val ID_KEY_ALT = SortKeySelector(2)
        val POINTS_KEY_ALT = SortKeySelector(3)
        val byStartDate = SortKeySelector(0)
        val byEndDate = SortKeySelector(1)
    }
}
