/*
 * Helps Robolectric tests of the goals app reset state, open screens and poke at the UI.
 * clearStores and freshLaunch empty the static GoalStorage collections and file names, and
 * freshLaunch then starts LaunchActivity, so each test begins from empty stores. start, startMain
 * and openFromMenu build activities through Robolectric. The other helpers build Goal records,
 * inspect scheduled alarms and the latest dialog, and click views. Helpers that click or read rows
 * idle the main looper first or afterwards, so posted work has run before a test checks the
 * result.
 */
package max.applications.daily.goals

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.Goal
import app.goal.ui.GoalStorage
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.goals.Activities.MainActivity
import max.applications.daily.objectives.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate

/** Empties the static stores, so that initStorage reads them from their files. */
fun clearStores() {
    GoalStorage.events = LinkedHashMap()
    GoalStorage.repeatedEvents = LinkedHashMap()
    GoalStorage.nonFinishedGoals = ArrayList()
    GoalStorage.notifs = LinkedHashMap()
}

/** The stores are static: each test starts from empty ones and a new launch. */
fun freshLaunch(): LaunchActivity {
    clearStores()
    GoalStorage.eventsFile = ""
    GoalStorage.repeatedEventsFile = ""
    GoalStorage.nonFinishedFile = ""
    GoalStorage.notifsFile = ""
    return Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
}

/**
 * The sixth Goal argument is 100 when done and 0 otherwise, and schedule defaults to whether a
 * repeat list is given; goal(1, "Run") is an undone goal dated today, size 1, time 8 to 0, with no
 * repeat and schedule false.
 */
fun goal(id: Int, text: String, date: LocalDate = LocalDate.now(), size: Int = 1, done: Boolean = false,
         time: Pair<Int, Int> = 8 to 0, repeat: ArrayList<Int>? = null, untilComplete: Boolean = false,
         schedule: Boolean = repeat != null) =
    Goal(id, text, date.toString(), "", done, if (done) 100 else 0, size, false, false, untilComplete,
        schedule, repeat != null, time, repeat)

/**
 * Runs the tasks queued on the main looper.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun app() = RuntimeEnvironment.getApplication()

fun alarms(): ShadowAlarmManager = shadowOf(app().getSystemService(AlarmManager::class.java))

/** The intents of the alarms now scheduled. */
fun alarmIntents(): List<Intent> = alarms().scheduledAlarms.map { shadowOf(it.operation).savedIntent }

/**
 * Throws if no dialog has been shown yet, because the declared non-null return type checks the
 * platform value.
 */
fun dialog(): Dialog = ShadowDialog.getLatestDialog()

fun <T : View> Dialog.view(id: Int): T = findViewById(id)

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).setup().get()

/** The main screen after a launch, with the intro dialog already seen. */
fun startMain(): MainActivity {
    // commit writes the flag synchronously, so it is stored before MainActivity is built.
    LaunchActivity.sharedPref.edit().putBoolean("firstTimeDialogDisplayed", false).commit()
    return start(MainActivity::class.java).also { idle() }
}

/** Picks the menu item and starts the activity it asks for. */
fun <T : Activity> MainActivity.openFromMenu(item: Int, type: Class<T>): T {
    shadowOf(this).clickMenuItem(item)
    // nextStartedActivity returns and removes the intent that the click started; start then builds
    // that activity from it, or with no intent if nothing was started.
    return start(type, shadowOf(this).nextStartedActivity)
}

fun MainActivity.row(position: Int): View {
    // Idling first lets the list bind its rows; the !! below throws when no view holder is bound
    // at that position.
    idle()
    return findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(position)!!.itemView
}

/** Every text shown under this view. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun Dialog.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun AlertDialog.ok() {
    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}
