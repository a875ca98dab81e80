/*
 * The test seeds GoalStorage with goals for today and for another day of the month, plus a weekly
 * repeated goal. It opens CalendarActivity from the main screen's calendar button and checks the
 * list for a tapped day and for a selected day. It then switches week mode on and off and checks
 * the calendar's height each time. Finally it returns a result and checks that the main screen
 * shows both the goal added in the calendar and a completion made meanwhile through
 * ActionReceiver.
 */
package max.applications.daily.goals

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.GoalStorage
import app.goal.ui.GoalsAdapter
import app.goal.ui.getOrderedDaysOfWeek
import com.kizitonwose.calendarview.CalendarView
import max.applications.daily.goals.Activities.CalendarActivity
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.goals.Activities.MainActivity
import max.applications.daily.goals.Notifications.ActionReceiver
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    /** The cell of a day of the shown month. */
    private fun CalendarView.cell(date: LocalDate): View {
        // single() throws unless exactly one visible day text shows that day number.
        val texts = mutableListOf<TextView>()
        fun collect(view: View) {
            if (view.id == R.id.exOneDayText && view.isShown) texts += view as TextView
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(this)
        return texts.single { it.text == date.dayOfMonth.toString() }.parent as View
    }

    @Test
    fun calendarListsTheTappedDayAddsRepeatedGoalsToFutureDaysAndTellsTheMainScreen() {
        freshLaunch()
        val today = LocalDate.now()
        // If today is the 1st, other is the 2nd. Either way other lies in the current month and
        // differs from today.
        val other = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)
        val future = today.plusDays(3)
        // This turns ISO numbering (Monday 1 to Sunday 7) into Calendar numbering (Sunday 1):
        // Sunday gives 7 % 7 + 1 = 1 and Monday gives 2.
        val futureDay = future.dayOfWeek.value % 7 + 1
        GoalStorage.events[today.toString()] = listOf(goal(1, "today"))
        GoalStorage.events[other.toString()] = listOf(goal(2, "other", other, done = true), goal(3, "other pending", other))
        // Repeated goals are keyed by that Calendar day number.
        GoalStorage.repeatedEvents[futureDay.toString()] = listOf(goal(4, "weekly", today.minusDays(7), repeat = arrayListOf(futureDay)))
        // commit() writes synchronously, so MainActivity reads these flags when it is built below.
        LaunchActivity.sharedPref.edit().putBoolean("firstTimeDialogDisplayed", false).putBoolean("weekModeOn", false).commit()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<View>(R.id.fab_calendar).performClick()
        // The request is kept so that the result can be delivered against the same intent further
        // down.
        val request = shadowOf(main).nextStartedActivityForResult
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, request.intent).setup().get()
        idle()
        val view = calendar.findViewById<CalendarView>(R.id.calendar)
        val list = calendar.findViewById<RecyclerView>(R.id.recyclerview).adapter as GoalsAdapter
        // The header and the list are read again on each call, so they reflect the current
        // selection.
        val shown = { calendar.findViewById<TextView>(R.id.selectedDateText).text.toString() to list.goals.map { it.text } }
        assertEquals(listOf("today"), shown().second)

        view.cell(other).performClick()
        idle()
        // The pending goal is expected before the done one, even though it was stored after it.
        assertEquals(DateTimeFormatter.ofPattern("d MMM yyyy").format(other) to listOf("other pending", "other"), shown())

        // The future date may fall in the next month, so it is selected directly rather than by
        // tapping a cell.
        calendar.selectDate(future)
        assertEquals(listOf("weekly"), shown().second)

        calendar.findViewById<View>(R.id.weekModeCheckBox).performClick()
        // One second of looper time lets the mode switch finish before the sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Week mode shows a single row, so the view is one day tall.
        assertEquals(1, view.maxRowCount)
        assertEquals(view.dayHeight, view.height)

        // Back to month mode on a week of a month whose 1st comes late in the week: six rows.
        val sixRows = generateSequence(YearMonth.now()) { it.plusMonths(1) }.first {
            (it.atDay(1).dayOfWeek.value - getOrderedDaysOfWeek().first().value + 7) % 7 + it.lengthOfMonth() > 35
        }
        // A month needs six rows when its leading blanks plus its length exceed 35. For example, a
        // 31-day month whose 1st is the sixth day of the week gives 5 + 31 = 36.
        view.scrollToDate(sixRows.atDay(15))
        idle()
        calendar.findViewById<View>(R.id.weekModeCheckBox).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Month mode on such a month lays out six rows of dayHeight each.
        assertEquals(6 * view.dayHeight, view.height)

        // Changing today's goals while the calendar is open is what should make it report
        // todayGoalsWereChanged.
        GoalStorage.events[today.toString()] = GoalStorage.events[today.toString()]!! + goal(5, "added")
        calendar.onBackPressed()
        val result = shadowOf(calendar)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra("todayGoalsWereChanged", false))
        // Completed from its notification while the calendar was open.
        screen.pause()
        // Goal 1, dated today, is marked complete while the main screen is paused.
        ActionReceiver().onReceive(app(), Intent().putExtra("action", "complete").putExtra("id", 1).putExtra("date", today.toString()))
        // The result is delivered before resume, which is the order Android uses.
        shadowOf(main).receiveResult(request.intent, result.resultCode, result.resultIntent)
        screen.resume()
        assertEquals(listOf("added", "today"), main.activityGoalsAdapter.goals.map { it.text })
        // The 50 relies on goal 1 being complete and the added goal not.
        assertEquals(50, main.findViewById<ProgressBar>(R.id.today_progressbar).progress)
    }
}
