/*
 * Handles the hide and complete buttons on goal notifications. Both cancel the notification with
 * the given id. Complete also records the id under its date in shared preferences and broadcasts a
 * refresh request.
 */
package max.applications.daily.goals.Notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Retrieve data
        val action = intent.getStringExtra("action")
        // Missing extras fall back to id 0 and an empty date, so the cancel and the saved entries
        // then use those defaults.
        val id = intent.getIntExtra("id", 0)
        val date = intent.getStringExtra("date") ?: ""

        if (action == "hide") {
            notificationManager.cancel(id)
        } else if (action == "complete") {
            notificationManager.cancel(id)

            // Retrieve saved completed objectives (copied, the returned sets must not be modified)
            val settings = context.getSharedPreferences("maxapp.dailyobjectives.preferences", Context.MODE_PRIVATE)

            // Each date gets its own key, so date 2021-03-05 stores ids under
            // "2021-03-05_completed". Adding a date or id that is already present leaves its set
            // unchanged.
            val days = settings.getStringSet("days_with_completed", mutableSetOf())?.toMutableSet()
            val completedObjectives = settings.getStringSet("${date}_completed", mutableSetOf())?.toMutableSet()

            days?.add(date)
            completedObjectives?.add(id.toString())

            // Save completed objectives
            settings.edit().putStringSet("days_with_completed", days)
                .putStringSet("${date}_completed", completedObjectives).apply()

            // Update recycler view
            val updateIntent = Intent()
            // The intent names no component, so any receiver registered for this action can reload
            // its list.
            updateIntent.action = "com.maxapp.dailyobjectives.UPDATERECYCLER"
            context.sendBroadcast(updateIntent)
        }
    }
}
