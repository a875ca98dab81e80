/*
 * Sets up shared app state at launch and then hands control to MainActivity. onCreate fills the
 * companion fields with the system managers, preferences, selected date and stored times, creates
 * the notification channel on Android O and later, and schedules the midnight alarm on the first
 * launch. It then initializes GoalStorage and, when the stored last-open day is not today, adds
 * goals for each day missed since then. onStart opens MainActivity and finishes this activity, so
 * other screens can read the companion fields afterwards.
 */
package max.applications.daily.goals.Activities

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.alarms.AlarmUtilsKt.scheduleMidnightAlarm
import app.goal.ui.GoalStorage
import app.goal.ui.toCalendar
import com.jakewharton.threetenabp.AndroidThreeTen
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate
import java.util.Calendar

class LaunchActivity : AppCompatActivity() {

    companion object {
        @JvmField var notificationId: Int = 0
        lateinit var mNotifyManager: NotificationManager
        lateinit var sharedPref: SharedPreferences
        lateinit var alarmManager: AlarmManager
        lateinit var selectedDate: LocalDate
        lateinit var selectedHourMinutes: Pair<Int,Int>
        lateinit var dailyNotifHourMinutes: Pair<Int,Int>
        @JvmField var appOpenedFlag = false
        lateinit var lastDayAppOpened: String
        @JvmField var calendar: Calendar = Calendar.getInstance()
        @JvmField var scheduledDays = arrayListOf(2,4)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mNotifyManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        sharedPref = getSharedPreferences("maxapp.dailyobjectives.preferences", MODE_PRIVATE)
        // Restored from preferences, or 0 when no id has been saved yet.
        notificationId = sharedPref.getInt("id_key", 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("primary_notification_channel", "Job Service notification", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.enableVibration(true)
            notificationChannel.description = getString(R.string.channel_description)
            mNotifyManager.createNotificationChannel(notificationChannel)
        }

        AndroidThreeTen.init(this)
        selectedDate = LocalDate.now()
        // Read before the next line overwrites it. On a first run the default is today, so the
        // catch-up block below is skipped.
        lastDayAppOpened = sharedPref.getString("lastDayAppOpened",selectedDate.toString()).toString()
        sharedPref.edit().putString("lastDayAppOpened",LocalDate.now().toString()).apply()

        selectedHourMinutes = Pair(sharedPref.getInt("defaultScheduledHour",8), sharedPref.getInt("defaultScheduledMin",0))
        dailyNotifHourMinutes = Pair(sharedPref.getInt("dailyDefaultScheduledHour",8), sharedPref.getInt("dailyDefaultScheduledMin",0))

        // The flag is cleared right away, so the midnight alarm is scheduled only on the first
        // launch.
        val isFirstTime = sharedPref.getBoolean("appOpenedForFirstTime",true)
        sharedPref.edit().putBoolean("appOpenedForFirstTime",false).apply()
        if (isFirstTime) {
            scheduleMidnightAlarm(this)
        }

        // Storage must be initialized before the events maps are read or written below.
        GoalStorage.helper.initStorage(this)

        val today = LocalDate.now()

        if(lastDayAppOpened != today.toString()) {
            var day = LocalDate.parse(lastDayAppOpened)
            // Calendar numbers weekdays from 1 (Sunday) to 7 (Saturday), which is the numbering
            // used for the repeatedEvents keys.
            var weekDay = day.toCalendar().get(Calendar.DAY_OF_WEEK)

            // Add the repeated goals of each day between the last opening and today
            while (!day.plusDays(1).also { day = it }.isAfter(today)) {
                // Advances the weekday with wraparound: 7 becomes 1 and 3 becomes 4. The loop
                // covers every day after the last opening up to and including today, so Friday to
                // Sunday processes 7 and then 1.
                weekDay = weekDay % 7 + 1
                // Keeps only repeated goals whose start date is on or before the day. It appends
                // copies, so each day's list gets its own objects.
                GoalStorage.events[day.toString()] = GoalStorage.events[day.toString()].orEmpty() +
                        GoalStorage.repeatedEvents[weekDay.toString()].orEmpty().filter { !LocalDate.parse(it.date).isAfter(day) }
                            .map { it.copy() }
            }
            // Copy the matching goals of nonFinishedGoals into today's list
            GoalStorage.events[today.toString()] = GoalStorage.events[today.toString()].orEmpty() + GoalStorage.nonFinishedGoals.filter { LocalDate.parse(it.date).isBefore(today) }.map { it.copy() }
        }

    }

    override fun onStart() {
        super.onStart()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
