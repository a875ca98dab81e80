/*
 * Reacts to three alarm broadcasts, chosen by intent action: a daily prompt notification, a
 * midnight clear of all notifications, and a per-goal reminder. The reminder path builds a
 * notification from the goal's extras. It attaches hide and complete buttons that send the same id
 * back to ActionReceiver, and makes the notification ongoing when the user preference asks for it.
 * A repeating goal is then rescheduled through scheduleGoalAlarm with today's date. A one-time
 * goal is instead dropped from the map held in GoalStorage, and the map is written back to its
 * JSON file.
 */
package max.applications.daily.goals.Notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.alarms.AlarmUtilsKt.scheduleGoalAlarm
import app.goal.ui.GoalNotif
import app.goal.ui.GoalStorage
import com.jakewharton.threetenabp.AndroidThreeTen
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action fall through the when and do nothing.
        when (intent.action) {
            "com.maxapp.dailyobjectives.ALARM_DAILY_NOTIF" -> {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Create an Intent for the activity you want to start
                val resultIntent = Intent(context, LaunchActivity::class.java)
                // Request code 123456789 matches the notify id below. FLAG_UPDATE_CURRENT reuses
                // an existing PendingIntent with this code and replaces its extras.
                val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                        context, 123456789, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )

                val builder = NotificationCompat.Builder(context, "primary_notification_channel")
                    .setContentTitle(context.getString(R.string.new_day))
                    .setContentText(context.getString(R.string.ask_objectives))
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.ic_flag)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)

                // With a fixed id, each day's prompt replaces the previous one instead of
                // stacking.
                notificationManager.notify(123456789, builder.build())
            }

            "com.maxapp.dailyobjectives.ALARM_MIDNIGHT" -> {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Removes every notification this app has posted, including ongoing goal reminders
                // that the user cannot swipe away.
                notificationManager.cancelAll()
            }

            "com.maxapp.dailyobjectives.ALARM_NOTIF" -> {
                // Missing extras fall back to id 0, a generic title, an empty description, a fixed
                // date and a non-repeating goal.
                val id = intent.getIntExtra("id", 0)
                val title = intent.getStringExtra("title") ?: "Objective"
                val description = intent.getStringExtra("description") ?: ""
                val date = intent.getStringExtra("date") ?: "2020-01-01"
                val repeatingOn = intent.getBooleanExtra("repeatingOn", false)

                // This is the file name used by the default shared preferences. The permanent
                // option is on unless the user turned it off.
                val settings = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val permanentNotifs = settings.getBoolean("areNotifsPermanent", true)

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Activity to launch on notification click
                val resultIntent = Intent(context, LaunchActivity::class.java)
                resultIntent.putExtra("from_notification", true)
                resultIntent.putExtra("job_id", id)
                // Using the goal id as the request code gives each goal its own PendingIntent, so
                // one goal's job_id extra is not overwritten by another's.
                val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                        context, id, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )

                val builder = NotificationCompat.Builder(context, "primary_notification_channel")
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.ic_flag)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)

                // Add hide action
                val hideTitle = context.getString(R.string.hide)
                val hideIntent = Intent(context, ActionReceiver::class.java)
                hideIntent.putExtra("action", "hide")
                hideIntent.putExtra("id", id)
                // The offsets keep one goal's three request codes apart. For id 7, the content,
                // hide and complete intents use 7, 10007 and 100007.
                val hidePendingIntent = PendingIntent.getBroadcast(
                    context,
                    id + 10000,
                    hideIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val hideAction = NotificationCompat.Action(R.drawable.ic_close, hideTitle, hidePendingIntent)

                builder.addAction(hideAction)

                // Add complete action
                val completeTitle = context.getString(R.string.complete)
                val completeIntent = Intent(context, ActionReceiver::class.java)
                completeIntent.putExtra("action", "complete")
                completeIntent.putExtra("id", id)
                // A repeating goal is completed on the day its reminder fires
                AndroidThreeTen.init(context)
                // AndroidThreeTen.init above loads the time-zone data that LocalDate.now needs. A
                // one-time goal keeps its scheduled date from the extras.
                completeIntent.putExtra("date", if (repeatingOn) LocalDate.now().toString() else date)
                val completePendingIntent = PendingIntent.getBroadcast(
                    context,
                    id + 100000,
                    completeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val completeAction = NotificationCompat.Action(R.drawable.ic_done, completeTitle, completePendingIntent)

                builder.addAction(completeAction)

                // An ongoing reminder that is not auto-cancelled stays until hide, complete or the
                // midnight cancelAll removes it.
                if (permanentNotifs) {
                    builder.setOngoing(true)     // Notification can not be removed by the user
                    builder.setAutoCancel(false) // Notification stays after being clicked
                }

                // A blank or whitespace-only description leaves the notification with a title
                // only.
                if (!description.isBlank()) {
                    builder.setContentText(description)
                }

                // Display the notification
                notificationManager.notify(id, builder.build())

                // Schedule repeating notifications
                if (repeatingOn) {
                    // Without time extras the next reminder defaults to 08:00. A missing
                    // repeatDays array yields an empty day list.
                    val hour = intent.getIntExtra("hour", 8)
                    val min = intent.getIntExtra("min", 0)
                    val repeatDays = intent.getIntArrayExtra("repeatDays")

                    val days = arrayListOf<Int>()
                    repeatDays?.forEach { days.add(it) }

                    // Schedule
                    AndroidThreeTen.init(context)

                    // The time is passed as an hour-to-minute Pair, and the goal's date is reset
                    // to today before it reaches scheduleGoalAlarm.
                    val goal = GoalNotif(id, title, LocalDate.now().toString(), description, repeatingOn, hour to min, days)

                    scheduleGoalAlarm(context, goal, null, true)
                } else {
                    // Remove this one-time notification from the stored ones
                    if (GoalStorage.notifsFile.isEmpty()) {
                        GoalStorage.notifsFile = context.filesDir.absolutePath + "/my_notifs.json"
                    }
                    if (GoalStorage.notifs.isEmpty()) {
                        GoalStorage.notifs = GoalStorage.helper.loadNotifMap(GoalStorage.notifsFile)
                    }
                    // Removes the entry keyed by id, so later alarms no longer treat this
                    // one-time goal as pending.
                    GoalStorage.notifs.remove(id)
                    // Writing the whole map back keeps the JSON file in step with the removal in
                    // memory.
                    GoalStorage.helper.writeNotifMap(GoalStorage.notifsFile, GoalStorage.notifs)
                }
            }
        }
    }

}
