/*
 * Checks what LaunchActivity does at start. It hands over to MainActivity and finishes, creates
 * the notification channel and schedules the midnight alarm. It also fills the days missed since
 * the app was last opened, using the stored repeating and unfinished goals. The second test writes
 * the storage files and the last-opened date between two freshLaunch calls, so the second launch
 * starts from data three days old.
 */
package max.applications.daily.goals

import android.app.NotificationManager
import app.goal.ui.GoalStorage
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.goals.Activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherPreparesTheAppAndHandsOverToTheMainScreen() {
        val launcher = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        // Started with the package's launcher intent, as when the app icon is tapped.
        val launch = start(LaunchActivity::class.java, launcher)
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        assertTrue(launch.isFinishing)
        assertNotNull(app().getSystemService(NotificationManager::class.java).getNotificationChannel("primary_notification_channel"))
        val midnight = alarms().scheduledAlarms.single()
        assertEquals("com.maxapp.dailyobjectives.ALARM_MIDNIGHT", shadowOf(midnight.operation).savedIntent.action)

        // Only the first launch schedules it.
        app().getSystemService(android.app.AlarmManager::class.java).cancel(midnight.operation)
        start(LaunchActivity::class.java, launcher)
        assertTrue(alarms().scheduledAlarms.isEmpty())
    }

    @Test
    fun missedDaysGetTheGoalsRepeatedOnTheirWeekDayAndTodayTheUnfinishedOnes() {
        freshLaunch()
        val today = LocalDate.now()
        // The same Sunday 1 to Saturday 7 numbering the app uses for repeatDays.
        fun weekDay(day: LocalDate) = day.dayOfWeek.value % 7 + 1
        GoalStorage.helper.writeGoalMap(GoalStorage.repeatedEventsFile, (1..7).associate {
            // Every week day gets a goal saved ten days ago and one saved yesterday. Each missed
            // day thus has repeats to pick from, and the save date decides which ones apply.
            it.toString() to listOf(goal(it, "day $it", today.minusDays(10), repeat = arrayListOf(it)),
                goal(10 + it, "new", today.minusDays(1), repeat = arrayListOf(it)))
        })
        GoalStorage.helper.writeGoals(GoalStorage.nonFinishedFile,
            listOf(goal(20, "late", today.minusDays(2), untilComplete = true), goal(21, "now", today, untilComplete = true)))
        // Three days back, so the launch must fill the two days in between and today.
        LaunchActivity.sharedPref.edit().putString("lastDayAppOpened", today.minusDays(3).toString()).commit()

        freshLaunch()

        for (back in 0L..3L) {
            val day = today.minusDays(back)
            // Three days ago is the last-opened day and gets nothing. Two days ago gets only the
            // old repeat, because "new" was saved yesterday. Yesterday gets both repeats. Today
            // also gets "late", the unfinished goal from an earlier day, while "now", already
            // dated today, is not added.
            val expected = when (back) {
                3L -> emptyList()
                2L -> listOf("day ${weekDay(day)}")
                1L -> listOf("day ${weekDay(day)}", "new")
                else -> listOf("day ${weekDay(day)}", "new", "late")
            }
            assertEquals("$back days ago", expected, GoalStorage.events[day.toString()].orEmpty().map { it.text })
        }
    }
}
