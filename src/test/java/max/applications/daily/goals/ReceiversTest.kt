/*
 * Exercises the broadcast side of the app. A goal alarm posts a notification, and its Hide and
 * Complete actions act on the goal shown in the open list. Repeating alarms move to their next
 * repeat day, and the daily and midnight alarms post and clear notifications. Alarms are fired by
 * sending their PendingIntent and idling, and results are read from Robolectric's shadow
 * NotificationManager and AlarmManager.
 */
package max.applications.daily.goals

import android.app.NotificationManager
import android.view.View
import app.alarms.AlarmUtilsKt.createGoalAlarmIntent
import app.alarms.AlarmUtilsKt.scheduleDailyReminder
import app.alarms.AlarmUtilsKt.scheduleGoalAlarm
import app.alarms.AlarmUtilsKt.toGoalNotif
import app.goal.ui.GoalNotif
import app.goal.ui.GoalStorage
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    /**
     * A getter, so each use shadows the current system service.
     */
    private val manager get() = shadowOf(app().getSystemService(NotificationManager::class.java))

    private fun fire(notif: GoalNotif) {
        // Sent at once instead of waiting for the trigger time. idle() follows so the broadcast is
        // handled before the test reads any result.
        createGoalAlarmIntent(app(), notif).send()
        idle()
    }

    /** The trigger day of the alarm of this goal, as days from today. */
    private fun alarmDay(id: Int): Long {
        // single throws unless exactly one pending alarm carries this goal id, so scheduling again
        // must replace the old alarm.
        val alarm = alarms().scheduledAlarms.single { shadowOf(it.operation).savedIntent.getIntExtra("id", -1) == id }
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        // The goals checked through here are all set for 09:15, and the alarm must keep that time
        // of day.
        assertEquals(9 to 15, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        // Calendar months run from 0 to 11, hence + 1. The result counts whole days, so 2 means
        // the day after tomorrow.
        return LocalDate.now().until(LocalDate.of(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH)), org.threeten.bp.temporal.ChronoUnit.DAYS)
    }

    @Test
    fun goalAlarmPostsItsNotificationAndForgetsAOneOffGoal() {
        freshLaunch()
        // It has no repeat days, so it is a one-off.
        val once = toGoalNotif(goal(7, "Dentist", time = 9 to 15).apply { description = "Bring the card" })
        GoalStorage.notifs[7] = once
        GoalStorage.notifs[8] = toGoalNotif(goal(8, "Other"))
        fire(once)
        // The notification id is the goal id.
        val notification = manager.getNotification(7)
        assertEquals("Dentist", shadowOf(notification).contentTitle)
        assertEquals("Bring the card", shadowOf(notification).contentText)
        // Two actions in this order, Hide then Complete; later tests press them by index.
        assertEquals(listOf("Hide", "Complete"), notification.actions.map { it.title.toString() })
        // Firing removes the one-off goal's reminder from memory and from the file, and leaves
        // goal 8's in both.
        assertEquals(setOf(8), GoalStorage.notifs.keys)
        assertEquals(setOf(8), GoalStorage.helper.loadNotifMap(GoalStorage.notifsFile).keys)
    }

    @Test
    fun repeatingAlarmsGoToTheNextRepeatDay() {
        freshLaunch()
        val today = LocalDate.now().dayOfWeek.value % 7 + 1
        // Fired today, a goal repeated on today's week day comes back next week.
        fire(toGoalNotif(goal(7, "Gym", time = 9 to 15, repeat = arrayListOf(today))))
        assertEquals(7L, alarmDay(7))
        // Saved from the dialog, the first repeat day from today on.
        val inTwoDays = (today + 1) % 7 + 1
        // The repeat days are five days and two days from today; the earlier one, two days, is
        // chosen.
        scheduleGoalAlarm(app(), toGoalNotif(goal(8, "Swim", time = 9 to 15, repeat = arrayListOf((today + 4) % 7 + 1, inTwoDays))), null, false)
        assertEquals(2L, alarmDay(8))
        // Scheduled again with a new title, the alarm carries the new one.
        scheduleGoalAlarm(app(), toGoalNotif(goal(8, "Swim far", time = 9 to 15, repeat = arrayListOf(inTwoDays))), null, false)
        // Exactly one intent for id 8, carrying the new title, so the second schedule replaced the
        // alarm.
        assertEquals(listOf("Swim far"), alarmIntents().filter { it.getIntExtra("id", -1) == 8 }.map { it.getStringExtra("title") })
    }

    @Test
    fun notificationButtonsHideOrCompleteTheGoalOnTheOpenListOnce() {
        freshLaunch()
        val dentist = goal(7, "Dentist", untilComplete = true)
        // Saved two days ago, repeated on today's week day: its reminder is for today.
        val swim = goal(5, "Swim", LocalDate.now().minusDays(2), repeat = arrayListOf(LocalDate.now().dayOfWeek.value % 7 + 1))
        GoalStorage.events[LocalDate.now().toString()] = listOf(goal(6, "Walk"), dentist, swim)
        GoalStorage.nonFinishedGoals = arrayListOf(dentist)
        val main = startMain()
        fire(toGoalNotif(dentist))
        // Action 0 is Hide: it removes the notification but leaves the goal open.
        manager.getNotification(7).actions[0].actionIntent.send()
        idle()
        assertNull(manager.getNotification(7))
        assertFalse(dentist.completed)

        fire(toGoalNotif(dentist))
        // Action 1 is Complete: it marks the very object shown in the list, so dentist.completed
        // turns true.
        manager.getNotification(7).actions[1].actionIntent.send()
        idle()
        assertNull(manager.getNotification(7))
        assertTrue(dentist.completed)
        assertTrue(GoalStorage.nonFinishedGoals.isEmpty())
        // Completed goals move to the end. One of three 1-point goals done gives 33 after
        // rounding.
        assertEquals(listOf("Walk", "Swim", "Dentist"), main.activityGoalsAdapter.goals.map { it.text })
        assertEquals(33, main.findViewById<android.widget.ProgressBar>(R.id.today_progressbar).progress)

        // Swim was saved two days ago, yet completing it from today's reminder must still reach it
        // on today's list.
        fire(toGoalNotif(swim))
        manager.getNotification(5).actions[1].actionIntent.send()
        idle()
        assertTrue(swim.completed)

        // Reopened on the list, it stays open when the list refreshes again.
        main.row(main.activityGoalsAdapter.goals.indexOf(dentist)).findViewById<View>(R.id.checkButton).performClick()
        main.refreshGoals(true)
        assertFalse(dentist.completed)
    }

    @Test
    fun dailyReminderNotifiesAndMidnightClearsEveryNotification() {
        freshLaunch()
        // After freshLaunch the midnight alarm is the only one pending.
        val midnight = alarms().scheduledAlarms.single().operation!!
        scheduleDailyReminder(app(), false)
        // The other pending alarm is the daily reminder scheduled just above.
        alarms().scheduledAlarms.single { it.operation != midnight }.operation!!.send()
        idle()
        // The daily reminder posts under the fixed notification id 123456789.
        assertEquals(app().getString(R.string.new_day), shadowOf(manager.getNotification(123456789)).contentTitle)
        fire(toGoalNotif(goal(7, "Dentist")))
        // The daily reminder plus the goal's notification.
        assertEquals(2, manager.allNotifications.size)
        midnight.send()
        idle()
        assertTrue(manager.allNotifications.isEmpty())
    }
}
