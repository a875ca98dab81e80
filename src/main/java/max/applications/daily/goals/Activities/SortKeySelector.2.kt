package max.applications.daily.goals.Activities

import app.goal.ui.Goal

/**
 * A key selector for compareBy. It yields the hour or the minute of a goal's scheduleHourMin, so
 * an hour key followed by a minute key orders goals by time of day.
 */
class SortKeySelector(private val kind: Int): (Goal) -> Comparable<*> {

    override fun invoke(goal: Goal): Comparable<*> {
        return when(kind) {
            ID_KEY -> goal.scheduleHourMin.hour
            POINTS_KEY -> goal.scheduleHourMin.minute
            ID_KEY_ALT -> goal.scheduleHourMin.hour
            POINTS_KEY_ALT -> goal.scheduleHourMin.minute
            else -> throw NullPointerException()
        }
    }

    /**
     * These are shared instances for kinds 0 to 3.
     */
    companion object {
        val ID_KEY = SortKeySelector(0)
        val POINTS_KEY = SortKeySelector(1)
        val ID_KEY_ALT = SortKeySelector(2)
        val POINTS_KEY_ALT = SortKeySelector(3)
    }
}
