package max.applications.daily.goals.Activities

import app.goal.ui.Goal

/**
 * Sort key for goals: index 0 gives the period start, 1 the end. Other indexes throw.
 */
class SortKeySelector private constructor(private val index: Int) :
        (Goal) -> Comparable<*> {
    override fun invoke(goal: Goal): Comparable<*> {
        return when (index) {
            0 -> goal.period.start
            1 -> goal.period.end
            else -> throw NullPointerException()
        }
    }

    companion object {
        val byStartDate = SortKeySelector(0)
        val byEndDate = SortKeySelector(1)
    }
}
