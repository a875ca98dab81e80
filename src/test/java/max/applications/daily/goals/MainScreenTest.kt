/*
 * Covers the main screen: the first-start intro dialog, the order and points of today's list, the
 * add dialog with its error, schedule, notification and repeat options, and the check button on
 * each row. Every test calls freshLaunch first and seeds GoalStorage where needed before starting
 * MainActivity. It then works the dialogs through the shared helpers and reads results back from
 * GoalStorage, LaunchActivity's shared state and the adapter.
 */
package max.applications.daily.goals

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.BlendModeColorFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.goal.ui.GoalStorage
import app.goal.ui.describeRepeatDays
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.goals.Activities.MainActivity
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.LocalDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The collapsing toolbar's title holds today's earned points, for example "3 points".
     */
    private fun MainActivity.title() = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title.toString()
    private fun MainActivity.progress() = findViewById<ProgressBar>(R.id.today_progressbar).progress
    /**
     * Reads the colour of the tint filter on a row's check icon through the drawable's
     * mBlendModeFilter field. The green and grey checked below tell a done row from a pending one.
     */
    private fun MainActivity.checkTint(position: Int) = ReflectionHelpers.getField<BlendModeColorFilter>(
        row(position).findViewById<ImageView>(R.id.checkButton).drawable, "mBlendModeFilter").color

    @Test
    fun introDialogClosesOnContinueAndDoesNotComeBack() {
        freshLaunch()
        val main = start(MainActivity::class.java)
        val intro = dialog()
        assertTrue(intro.isShowing)
        // With no goals stored, the empty-list text shows behind the intro.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.empty_list_text).visibility)
        intro.click(R.id.continue_button)
        assertFalse(intro.isShowing)
        // Pressing continue leaves a daily reminder alarm pending.
        assertTrue(alarmIntents().any { it.action == "com.maxapp.dailyobjectives.ALARM_DAILY_NOTIF" })
        start(MainActivity::class.java)
        // Getting back the same dialog object shows the second start did not put up the intro
        // again.
        assertSame(intro, dialog())
    }

    @Test
    fun todaysListShowsPendingGoalsFirstByTimeAndTheProgressOfCompletedPoints() {
        freshLaunch()
        val today = LocalDate.now()
        // Run is done, and five past nine is the only goal with schedule set. Without a size the
        // goals have 1 point each, so the total is 2 + 3 + 1 + 1 = 7.
        GoalStorage.events[today.toString()] = listOf(goal(1, "evening", size = 2, time = 18 to 0),
            goal(2, "run", size = 3, done = true, time = 7 to 0), goal(3, "half past nine", time = 9 to 30),
            goal(4, "five past nine", time = 9 to 5, schedule = true))
        // Yesterday's goal sits under another date key, so it must touch neither the list nor the
        // points.
        GoalStorage.events[today.minusDays(1).toString()] = listOf(goal(5, "yesterday", today.minusDays(1)))
        val main = startMain()
        // Pending goals come first, by time of day (09:05, 09:30, 18:00), then the completed run.
        assertEquals(listOf("five past nine", "half past nine", "evening", "run"), main.activityGoalsAdapter.goals.map { it.text })
        assertTrue(main.row(0).texts().containsAll(listOf("five past nine", "1 points", "09:05")))
        // 3 of 7 points: 42.86% rounds to 43.
        assertEquals(43, main.progress())
        // Only run is done, so the title counts its 3 points.
        assertEquals("3 points", main.title())
        assertEquals(View.GONE, main.findViewById<View>(R.id.bg_image).visibility)
    }

    @Test
    fun addGoalShowsAnErrorForEmptyTextAndOtherwiseListsAndStoresTheGoal() {
        freshLaunch()
        val main = startMain()
        main.findViewById<View>(R.id.fab_add).performClick()
        val add = dialog()
        // Saving with empty text sets the error on the input layout, keeps the dialog open and
        // stores nothing.
        add.click(R.id.bt_save)
        assertEquals(main.getString(R.string.empty_input_text), add.view<TextInputLayout>(R.id.text_input_layout).error)
        assertTrue(add.isShowing)
        assertTrue(GoalStorage.events.isEmpty())

        add.view<EditText>(R.id.et_goal).setText("Read")
        add.click(R.id.btn_size_4)
        add.click(R.id.bt_save)
        assertFalse(add.isShowing)
        val saved = GoalStorage.events[LocalDate.now().toString()]!!.single()
        assertEquals("Read" to 4, saved.text to saved.goalSize)
        // assertSame: the adapter holds the stored object itself.
        assertSame(saved, main.activityGoalsAdapter.goals.single())
        // After the first goal is saved, the id counter kept in shared preferences reads 1.
        assertEquals(1, LaunchActivity.sharedPref.getInt("id_key", 0))
    }

    @Test
    fun scheduledGoalSetsItsAlarmAndRepeatingGoalLandsOnItsWeekDays() {
        freshLaunch()
        val main = startMain()
        val tomorrow = LocalDate.now().plusDays(1)
        main.findViewById<View>(R.id.fab_add).performClick()
        val once = dialog()
        once.view<EditText>(R.id.et_goal).setText("Dentist")
        once.click(R.id.use_notification)
        once.click(R.id.use_schedule)
        // Turning on the schedule shows the date and time row.
        assertEquals(View.VISIBLE, once.view<View>(R.id.date_time_layout).visibility)
        // DatePickerDialog months run from 0 to 11, hence monthValue - 1.
        once.click(R.id.button_date)
        (dialog() as DatePickerDialog).apply { updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth) }.ok()
        once.click(R.id.button_time)
        (dialog() as TimePickerDialog).apply { updateTime(7, 30) }.ok()
        once.click(R.id.bt_save)
        val dentist = GoalStorage.events[tomorrow.toString()]!!.single()
        assertEquals(7 to 30, dentist.scheduleHourMin)
        // Dated tomorrow, the goal is stored under tomorrow's key and stays off today's list.
        assertTrue(main.activityGoalsAdapter.goals.isEmpty())
        // With notifications on, its reminder is kept in GoalStorage.notifs under its goal id.
        assertEquals(setOf(dentist.goalId), GoalStorage.notifs.keys)
        val alarm = alarms().scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "com.maxapp.dailyobjectives.ALARM_NOTIF" }
        // Calendar.set leaves the current seconds and milliseconds in place, so trigger times are
        // compared in whole minutes (millis / 60000).
        val expected = Calendar.getInstance().apply {
            set(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth, 7, 30)
        }
        assertEquals(expected.timeInMillis / 60000, alarm.triggerAtTime / 60000)

        main.findViewById<View>(R.id.fab_add).performClick()
        val weekly = dialog()
        weekly.view<EditText>(R.id.et_goal).setText("Gym")
        weekly.click(R.id.use_schedule)
        // A date picked before repeating is turned on does not move it off today's list.
        weekly.click(R.id.button_date)
        (dialog() as DatePickerDialog).apply { updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth) }.ok()
        // Once repeating is on, the date button opens a multi-choice list of week days, read below
        // as an AlertDialog.
        weekly.click(R.id.repeat_checkbox)
        weekly.click(R.id.button_date)
        val picker = dialog() as AlertDialog
        // Sunday 1 to Saturday 7. other is two days after today and wraps around: today 6 gives (7
        // % 7) + 1 = 1.
        val today = LocalDate.now().dayOfWeek.value % 7 + 1
        val other = (today + 1) % 7 + 1
        // Monday and Wednesday (2 and 4) are picked at first: unpick them, pick today and another day.
        for (index in listOf(1, 3, today - 1, other - 1)) picker.listView.performItemClick(picker.listView, index, 0)
        picker.ok()
        val days = listOf(today, other).sorted()
        // LaunchActivity.scheduledDays holds the picked days in ascending order.
        assertEquals(days, LaunchActivity.scheduledDays)
        assertEquals(describeRepeatDays(main, days), weekly.view<TextView>(R.id.date_time_text).text.toString())
        weekly.click(R.id.bt_save)
        // The goal is stored once under each picked day's number. It also lands in today's events
        // because today is one of the picked days.
        for (day in days) assertEquals(listOf("Gym"), GoalStorage.repeatedEvents[day.toString()]!!.map { it.text })
        assertEquals(listOf("Gym"), GoalStorage.events[LocalDate.now().toString()]!!.map { it.text })
        assertEquals("Gym", main.activityGoalsAdapter.goals.single().text)
    }

    @Test
    fun checkButtonCompletesAndReopensAGoalAndAllDoneBringsTheAlert() {
        freshLaunch()
        // Two 1-point goals, so each completion moves the bar by 50.
        GoalStorage.events[LocalDate.now().toString()] = listOf(goal(1, "a", untilComplete = true), goal(2, "b"))
        // a goes into nonFinishedGoals as the same object, so checking it off must empty that
        // list.
        GoalStorage.nonFinishedGoals = arrayListOf(GoalStorage.events[LocalDate.now().toString()]!![0])
        val main = startMain()
        val (a, b) = main.activityGoalsAdapter.goals
        main.row(0).findViewById<View>(R.id.checkButton).performClick()
        assertTrue(a.completed)
        // The completed goal moves behind the pending one, so row 0 is now b.
        assertEquals(listOf(b, a), main.activityGoalsAdapter.goals)
        assertTrue(GoalStorage.nonFinishedGoals.isEmpty())
        assertEquals(50 to "1 points", main.progress() to main.title())

        // Checking row 0, now b, completes both goals.
        main.row(0).findViewById<View>(R.id.checkButton).performClick()
        assertEquals(100, main.progress())
        val green = main.getColor(R.color.green_700)
        assertEquals(listOf(green, green), listOf(main.checkTint(0), main.checkTint(1)))
        val content = main.findViewById<View>(android.R.id.content)
        // With everything done, the screen shows the well-done and finished-all texts.
        assertTrue(content.texts().containsAll(listOf(main.getString(R.string.well_done), main.getString(R.string.finished_all))))

        // Row 0 is a here. Unchecking it brings it back to the front with a grey icon and puts it
        // in nonFinishedGoals again.
        main.row(0).findViewById<View>(R.id.checkButton).performClick()
        assertFalse(a.completed)
        assertEquals(listOf(a, b), main.activityGoalsAdapter.goals)
        assertEquals(listOf(main.getColor(R.color.grey_400), green), listOf(main.checkTint(0), main.checkTint(1)))
        assertEquals(listOf(a), GoalStorage.nonFinishedGoals)
        assertEquals(50, main.progress())
    }
}
