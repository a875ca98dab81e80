/*
 * This test has no assertions and only prints what it sees. It resolves the package's launch
 * intent and runs that activity through setup(). It then reads the intent the activity started
 * from its shadow and runs that activity the same way. Last, it prints the title, the progress,
 * each visible goal row or the empty-list text, and the intro dialog if one is still showing.
 */
package max.applications.daily.goals

import android.app.Activity
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import max.applications.daily.objectives.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): does the host's part. Starts the launcher activity from the launcher intent,
 * follows the intent it sends to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() takes the activity through create, start and resume, so any start of the next
        // screen made in those callbacks has already been recorded.
        val launch = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get()
        // The launcher must have started an activity by this point, or next is null and the line
        // below fails.
        val next = shadowOf(launch).nextStartedActivity
        println("${launcher.component!!.shortClassName} finished: ${launch.isFinishing}, started ${next.component!!.shortClassName}")
        val main = Robolectric.buildActivity(activityClass(next), next).setup().get()
        println("Title: " + main.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
        println("Progress: " + main.findViewById<ProgressBar>(R.id.today_progressbar).progress + "%")
        val rows = main.findViewById<RecyclerView>(R.id.recyclerview)
        if (rows.childCount == 0) println(main.findViewById<TextView>(R.id.empty_list_text).text)
        // childCount counts only the rows laid out in the RecyclerView, not every item in its
        // adapter.
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            println("- " + row.findViewById<TextView>(R.id.itemGoalText).text + " (" + row.findViewById<TextView>(R.id.points_text).text + ")")
        }
        // getLatestDialog is the most recently created dialog or null, and it is printed only
        // while it is still showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Intro dialog: " + it.findViewById<TextView>(R.id.goals_text).text)
        }
    }

    /**
     * The cast is unchecked, so a component class that does not extend Activity fails later,
     * inside buildActivity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>
}
