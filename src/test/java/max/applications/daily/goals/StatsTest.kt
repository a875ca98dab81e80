/*
 * Checks the statistics screen. Points of stored completed goals feed a 7-day bar chart, a 30-day
 * line chart and a weekly completion rate. A tap on either chart shows the touched value.
 */
package max.applications.daily.goals

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.goal.ui.GoalStorage
import max.applications.daily.goals.Activities.StatsActivity
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatsTest {

    /**
     * A tap: DOWN then UP at the same point with the same timestamps.
     */
    private fun View.touch(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
    }

    @Test
    fun statisticsChartTheStoredPointsAndATouchShowsTheValue() {
        freshLaunch()
        val today = LocalDate.now()
        // Today 3 of 4 points are done, two days ago 2 of 2, and twenty days ago 4 of 4, which
        // falls outside the week.
        GoalStorage.events[today.toString()] = listOf(goal(1, "a", size = 3, done = true), goal(2, "b", size = 1))
        GoalStorage.events[today.minusDays(2).toString()] = listOf(goal(3, "c", today.minusDays(2), size = 2, done = true))
        GoalStorage.events[today.minusDays(20).toString()] = listOf(goal(4, "d", today.minusDays(20), size = 4, done = true))
        val stats = start(StatsActivity::class.java)
        // Runs what is posted to the main looper within the next two seconds, before the charts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Oldest day first: index 4 is two days ago with 2 points, and index 6 is today with 3.
        assertEquals(listOf(0f, 0f, 0f, 0f, 2f, 0f, 3f), stats.scorePast7Days.values.toList())
        // (3 + 2) done of (4 + 2) points in the week gives 5 / 6, shown as 83%.
        assertEquals("83% " + stats.getString(R.string.of_completed_tasks) + " ",
            stats.findViewById<TextView>(R.id.completionWeekText).text.toString())
        // The goal from twenty days ago counts only in the 30-day map.
        assertEquals(4f, stats.scorePast30Days[today.minusDays(20).toString()])

        val bars = stats.findViewById<View>(R.id.barChart)
        // 10 px from the right edge hits the last bar, which is today's.
        bars.touch(bars.width - 10f, bars.height / 2f)
        assertEquals("3", stats.findViewById<TextView>(R.id.barChartValue).text.toString())
        assertEquals(View.VISIBLE, stats.findViewById<View>(R.id.barChartUnits).visibility)

        val line = stats.findViewById<ViewGroup>(R.id.lineChart)
        // The right edge of the line chart selects today, and its date is shown in the d MMM yyyy
        // pattern.
        line.touch(line.width - 1f, line.height / 2f)
        assertEquals("3", stats.findViewById<TextView>(R.id.lineChartValue).text.toString())
        assertEquals(DateTimeFormatter.ofPattern("d MMM yyyy").format(today),
            stats.findViewById<TextView>(R.id.lineChartDaySelected).text.toString())
        assertEquals(View.VISIBLE, line.getChildAt(line.childCount - 1).visibility)
    }
}
