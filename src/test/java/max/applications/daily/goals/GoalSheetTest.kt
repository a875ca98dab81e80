/*
 * Drives the bottom sheet that opens when a row of today's list is tapped. Each test seeds
 * GoalStorage after freshLaunch and before startMain, then opens the sheet through openSheet. It
 * then works the sheet's dialog views and checks both the stored lists and the adapter's goals.
 * The adapter holds the same goal objects the sheet changes, so a field set from the sheet shows
 * up on them at once.
 */
package max.applications.daily.goals

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import app.alarms.AlarmUtilsKt.scheduleGoalAlarm
import app.alarms.AlarmUtilsKt.toGoalNotif
import app.goal.ui.GoalSheet
import app.goal.ui.GoalStorage
import max.applications.daily.goals.Activities.MainActivity
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class GoalSheetTest {

    /**
     * A getter, so every read takes the current date. Its ISO yyyy-MM-dd form is the key of
     * today's entry in GoalStorage.events.
     */
    private val today get() = LocalDate.now().toString()

    private fun MainActivity.openSheet(position: Int): GoalSheet {
        row(position).performClick()
        idle()
        // single() throws unless exactly one GoalSheet fragment is attached, so a tap that opens
        // no sheet or a second one fails here.
        return supportFragmentManager.fragments.filterIsInstance<GoalSheet>().single()
    }

    @Test
    fun sheetShowsTheGoalAndItsSeekBarAndCompleteButtonUpdateIt() {
        freshLaunch()
        GoalStorage.events[today] = listOf(goal(1, "Read", size = 2, untilComplete = true).apply { progressbarOn = true }, goal(2, "Walk"))
        // The first goal goes into nonFinishedGoals as the same object, so completing it must take
        // it out of that list.
        GoalStorage.nonFinishedGoals = arrayListOf(GoalStorage.events[today]!![0])
        val main = startMain()
        // Taken before any change, while read is still row 0. The later order check expects it
        // moved behind walk.
        val (read, walk) = main.activityGoalsAdapter.goals
        val sheet = main.openSheet(0).requireDialog()
        assertEquals("Read", sheet.view<TextView>(R.id.goal_text).text.toString())
        assertEquals("2 " + main.getString(R.string.points), sheet.view<TextView>(R.id.points_text).text.toString())

        // Setting the progress from code must still reach the goal: 60 lands in
        // read.progressionPercent and in the label.
        sheet.view<SeekBar>(R.id.progress_bar).progress = 60
        assertEquals(60, read.progressionPercent)
        assertEquals(main.getString(R.string.progress_points) + " 60", sheet.view<TextView>(R.id.progress_text).text.toString())

        sheet.click(R.id.complete_button)
        assertTrue(read.completed)
        assertFalse(sheet.isShowing)
        // The completed goal moves to the end of the list, behind the pending walk.
        assertEquals(listOf(walk, read), main.activityGoalsAdapter.goals)
        assertTrue(GoalStorage.nonFinishedGoals.isEmpty())
    }

    @Test
    fun editFromTheSheetOpensTheFilledDialogAndReplacesTheGoal() {
        freshLaunch()
        GoalStorage.events[today] = listOf(goal(1, "Read", size = 3))
        val main = startMain()
        main.openSheet(0).requireDialog().click(R.id.edit_button)
        val edit = dialog()
        assertEquals(main.getString(R.string.edit_goal), edit.view<TextView>(R.id.main_title).text.toString())
        assertEquals("Read", edit.view<EditText>(R.id.et_goal).text.toString())
        edit.view<EditText>(R.id.et_goal).setText("Read more")
        edit.click(R.id.bt_save)
        // A single pair means the edit replaced the goal instead of adding one, and the size 3 set
        // earlier is kept.
        assertEquals(listOf("Read more" to 3), GoalStorage.events[today]!!.map { it.text to it.goalSize })
        assertEquals(listOf("Read more"), main.activityGoalsAdapter.goals.map { it.text })
    }

    @Test
    fun deleteFromTheSheetTakesTheGoalOffEveryList() {
        freshLaunch()
        // Week day in the app's numbering, Sunday 1 to Saturday 7. ISO Monday (1) becomes 2 and
        // ISO Sunday (7) becomes 0 + 1 = 1. As a string it is the key into repeatedEvents.
        val day = (LocalDate.now().dayOfWeek.value % 7 + 1).toString()
        val gym = goal(1, "Gym", repeat = arrayListOf(day.toInt()), untilComplete = true)
        GoalStorage.events[today] = listOf(gym, goal(2, "Walk", time = 9 to 0), goal(3, "Read", time = 10 to 0))
        GoalStorage.repeatedEvents[day] = listOf(gym)
        GoalStorage.nonFinishedGoals = arrayListOf(gym)
        // Scheduled directly, so the test can check below that deleting the goal cancels this
        // alarm.
        scheduleGoalAlarm(app(), toGoalNotif(gym), null, false)
        val main = startMain()
        // A lambda, so each call looks at the alarms pending at that moment; id 1 is gym's goal
        // id.
        val gymAlarm = { alarmIntents().any { it.getIntExtra("id", -1) == 1 } }
        assertTrue(gymAlarm())
        val sheet = main.openSheet(0).requireDialog()
        // Dragged to 100 first: the closing sheet moves no other goal.
        sheet.view<SeekBar>(R.id.progress_bar).progress = 100
        sheet.click(R.id.delete_button)
        assertEquals(listOf("Walk", "Read"), GoalStorage.events[today]!!.map { it.text })
        assertEquals(listOf("Walk", "Read"), main.activityGoalsAdapter.goals.map { it.text })
        // The deletion reaches every store: the repeat day keeps its key with an empty list,
        // nonFinishedGoals is emptied and gym's alarm is gone.
        assertTrue(GoalStorage.repeatedEvents[day]!!.isEmpty())
        assertTrue(GoalStorage.nonFinishedGoals.isEmpty())
        assertFalse(gymAlarm())
    }
}
