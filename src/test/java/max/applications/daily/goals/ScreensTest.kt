/*
 * Checks the settings screen and the About and Advices screens opened from the main menu. The
 * settings test picks both default times through their time pickers. Each pick must be written to
 * shared preferences, shown as the summary and kept when the screen is opened again. The
 * permanent-notifications switch must decide whether a goal notification is ongoing.
 */
package max.applications.daily.goals

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.alarms.AlarmUtilsKt.createGoalAlarmIntent
import app.alarms.AlarmUtilsKt.toGoalNotif
import app.goal.ui.formatTime
import app.goal.ui.fromHtml
import max.applications.daily.goals.Activities.AboutActivity
import max.applications.daily.goals.Activities.AdvicesActivity
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.goals.Activities.SettingsActivity
import max.applications.daily.objectives.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun settingsTimesOpenAPickerAreStoredAndShownAndTheSwitchKeepsNotificationsRemovable() {
        freshLaunch()
        val main = startMain()
        // Each call opens a new settings screen from the menu and returns its preference fragment.
        fun open(): PreferenceFragmentCompat {
            val settings = main.openFromMenu(R.id.action_settings, SettingsActivity::class.java)
            idle()
            return settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        }
        fun summaries(fragment: PreferenceFragmentCompat) = listOf("daily_notification_time", "pref_notification_time")
            .map { fragment.findPreference<Preference>(it)!!.summary }
        val fragment = open()
        // Both times start at 8:00.
        assertEquals(listOf(formatTime(8 to 0), formatTime(8 to 0)), summaries(fragment))
        // Clicks the preference, sets the picker and confirms it with OK.
        fun pick(key: String, hour: Int, minute: Int): Preference {
            val preference = fragment.findPreference<Preference>(key)!!
            preference.performClick()
            (dialog() as TimePickerDialog).apply { updateTime(hour, minute) }.ok()
            return preference
        }
        val daily = pick("daily_notification_time", 6, 45)
        assertEquals(6 to 45, LaunchActivity.sharedPref.run { getInt("dailyDefaultScheduledHour", 0) to getInt("dailyDefaultScheduledMin", 0) })
        assertEquals(formatTime(6 to 45), daily.summary)
        // A daily reminder alarm is pending after the daily time changes.
        assertTrue(alarmIntents().any { it.action == "com.maxapp.dailyobjectives.ALARM_DAILY_NOTIF" })

        val goalTime = pick("pref_notification_time", 10, 15)
        assertEquals(10 to 15, LaunchActivity.sharedPref.run { getInt("defaultScheduledHour", 0) to getInt("defaultScheduledMin", 0) })
        // The goal time also reaches LaunchActivity.selectedHourMinutes.
        assertEquals(10 to 15, LaunchActivity.selectedHourMinutes)
        assertEquals(formatTime(10 to 15), goalTime.summary)
        // A freshly opened settings screen reads both saved times back as summaries.
        assertEquals(listOf(formatTime(6 to 45), formatTime(10 to 15)), summaries(open()))

        val manager = app().getSystemService(NotificationManager::class.java)
        // Fires a goal alarm and reports whether notification 3 has FLAG_ONGOING_EVENT. Infix and
        // binds tighter than !=, so the flag is masked before the comparison.
        fun ongoing(): Boolean {
            createGoalAlarmIntent(app(), toGoalNotif(goal(3, "Walk"))).send()
            idle()
            return shadowOf(manager).getNotification(3).flags and android.app.Notification.FLAG_ONGOING_EVENT != 0
        }
        assertTrue(ongoing())
        // The click turns the switch off, and the next goal notification is no longer ongoing.
        fragment.findPreference<Preference>("areNotifsPermanent")!!.performClick()
        assertEquals(false, ongoing())
    }

    @Test
    fun aboutAndAdvicesOpenFromTheMenuWithTheirTexts() {
        freshLaunch()
        val main = startMain()
        val about = main.openFromMenu(R.id.action_about, AboutActivity::class.java)
        assertEquals(about.getString(R.string.about), about.supportActionBar!!.title)
        val advices = main.openFromMenu(R.id.action_advices, AdvicesActivity::class.java)
        assertEquals(advices.getString(R.string.advices), advices.supportActionBar!!.title)
        for ((id, text) in listOf(R.id.feedback_text to R.string.feedback_text, R.id.best_practices to R.string.practices_text,
                R.id.why_daily_goals_text to R.string.goals_text)) {
            // The strings hold HTML, so they are compared as plain text after fromHtml.
            assertEquals(fromHtml(advices.getString(text)).toString(), advices.findViewById<TextView>(id).text.toString())
        }
    }
}
