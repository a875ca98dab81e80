/*
 * Shows today's goals in a RecyclerView, with a progress bar and a toolbar title that track
 * completed points. onCreate loads storage, builds the adapter and registers an observer so that
 * any change to the adapter reruns updateProgress. refreshGoals fills the adapter from
 * GoalStorage.events under today's date, first merging in completions saved in shared preferences.
 * onResume refreshes the list and registers a broadcast receiver that triggers more refreshes;
 * onPause writes the stored collections back and unregisters it, so the two calls must stay
 * paired. Floating buttons open the calendar, the stats screen or the add-goal dialog.
 */
package max.applications.daily.goals.Activities

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.GoalStorage
import app.goal.ui.GoalsAdapter
import app.goal.ui.dropNonFinishedGoal
import app.goal.ui.fromHtml
import app.goal.ui.getCompatColor
import app.goal.ui.listeners.FirstTimeContinueListener
import app.goal.ui.showGoalDialog
import com.tapadoo.alerter.Alerter
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.math.roundToInt
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate

class MainActivity : AppCompatActivity() {

    /**
     * @property activityGoalsAdapter : GoalsAdapter, adapter of RecyclerView
     */
    lateinit var activityGoalsAdapter: GoalsAdapter
    /**
     * @property requestCode : Int : code associated to current activity, compared to that given by onActivityResult
     */
    val requestCode = 1

    /**
     * @property updateReceiver : BroadcastReceiver,
     * receive broadcast messages (registered for "com.maxapp.dailyobjectives.UPDATERECYCLER" action)
     */
    private val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Refreshes with fromResume true, so the list is rebuilt only when shared preferences hold
        // pending completions; otherwise the adapter is left untouched.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A null action compares as null, which is not true, so it is ignored.
                if (it.action?.equals("com.maxapp.dailyobjectives.UPDATERECYCLER") == true) {
                    refreshGoals(true) //update goals view
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar)) //set top toolbar
        toolbar_layout.title = getString(R.string.today) //set toolbar layout title
        window.statusBarColor = getCompatColor(R.color.background_color) //set status bar color

        //Init helper for goal storage
        GoalStorage.helper.initStorage(this)

        //Create goals adapter and add observers
        activityGoalsAdapter = GoalsAdapter(this)
        // Every notify call, whether from refreshGoals or from the adapter itself, reaches one of
        // these callbacks and recomputes the progress bar and title.
        activityGoalsAdapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateProgress()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                updateProgress()
            }

            // An insertion means the list now has items, so the empty-state image and text are
            // hidden.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                updateProgress()
                bg_image.visibility = View.GONE
                empty_list_text.visibility = View.GONE
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateProgress()
            }
        })

        //Set recyclerView layout manager and attach activityGoalsAdapter to recyclerView
        recyclerview.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = activityGoalsAdapter

        //Add a listener to recyclerview, to hide fab add goal when scrolling down
        recyclerview.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is the vertical scroll delta; a zero delta leaves the button as it is.
                if (dy > 0) {
                    fab_add.hide() //hide fab if scrolling down
                } else if (dy < 0) {
                    fab_add.show() //show fab if scrolling up
                }
            }

        })

        //Init recycler view
        refreshGoals(false)
        //Set background image visibility
        bg_image.visibility =
            if (activityGoalsAdapter.goals.isEmpty()) View.VISIBLE else View.GONE
        //Set empty list text visibility
        empty_list_text.visibility =
            if (activityGoalsAdapter.goals.isEmpty()) View.VISIBLE else View.GONE

        //Handler for fab navigation click, fab listens on navigation clicks
        fab_calendar.setOnClickListener(NavigationClickListener(NavigationClickListener.KIND_CALENDAR, this))
        fab_add.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Returns the list to its first position whenever the dialog closes, whatever was
                // chosen in it.
                val dismissListener = object: DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        recyclerview.scrollToPosition(0)
                    }
                }
                // The adapter is passed in so the dialog can change the displayed goals directly.
                showGoalDialog(this@MainActivity, dismissListener, activityGoalsAdapter)
            }
        })
        fab_stats.setOnClickListener(NavigationClickListener(NavigationClickListener.KIND_STATS, this))
    }

    /**
     * The four collections are saved every time the screen leaves the foreground, so changes made
     * while visible persist even if the process is killed afterwards.
     */
    override fun onPause() {
        GoalStorage.helper.writeGoalMap(GoalStorage.eventsFile, GoalStorage.events)
        GoalStorage.helper.writeGoalMap(GoalStorage.repeatedEventsFile, GoalStorage.repeatedEvents)
        GoalStorage.helper.writeGoals(GoalStorage.nonFinishedFile, GoalStorage.nonFinishedGoals)
        GoalStorage.helper.writeNotifMap(GoalStorage.notifsFile, GoalStorage.notifs)
        super.onPause()
        //Un-register broadcast receiver
        unregisterReceiver(updateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Resets the shared selected date to today each time this screen returns.
        LaunchActivity.selectedDate = LocalDate.now() //set today's selected date
        refreshGoals(true) //update goals view
        //register broadcast receiver
        val intentFilter = IntentFilter("com.maxapp.dailyobjectives.UPDATERECYCLER")
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused are not received here.
        registerReceiver(updateReceiver, intentFilter)
    }

    override fun onStart() {
        super.onStart()

        // The preference defaults to true, so the dialog appears on every start until that key
        // holds false.
        if (LaunchActivity.sharedPref.getBoolean("firstTimeDialogDisplayed", true)) {
            empty_list_text.text = getString(R.string.add_explanation)
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_first_time)
            dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_corners)
            // With cancel disabled, back presses and outside taps do not close it; only the
            // continue button's listener can.
            dialog.setCancelable(false)
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window?.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            val goalsText = dialog.findViewById<TextView>(R.id.goals_text)
            goalsText.text = fromHtml(getString(R.string.goals_text_intro) + getString(R.string.goals_text))

            val continueButton = dialog.findViewById<Button>(R.id.continue_button)
            continueButton.setOnClickListener(FirstTimeContinueListener(this, dialog, this))

            dialog.show()
            // Applies the full-width, wrap-content size prepared from a copy of the window
            // attributes.
            dialog.window?.attributes = lp
        }

    }

    /**
     * Update goals view with today's goals
     */
    fun refreshGoals(fromResume: Boolean) {
        // With no recorded days, a refresh from onResume does nothing and any other call rebuilds
        // from storage; with recorded days, completions are applied first and the list is always
        // rebuilt.
        val daysWithCompleted = LaunchActivity.sharedPref
            .getStringSet("days_with_completed", LinkedHashSet<String>())
        if (daysWithCompleted == null || daysWithCompleted.isEmpty()) {
            if (!fromResume) {
                // Events are keyed by LocalDate.toString(), the ISO year-month-day form; a missing
                // day gives an empty list.
                val sortedGoals = (GoalStorage.events[LocalDate.now().toString()]?: listOf())
                    .sortedWith(compareBy(
                        SortKeySelector.HOUR_KEY_ALT,
                        SortKeySelector.MINUTE_KEY_ALT
                    ))
                //Show uncompleted goals first, completed goals last
                val (completedGoals, pendingGoals) = sortedGoals.partition { it.completed }
                // partition keeps relative order, so both groups stay time-sorted: C pending at
                // 8:00, A done at 9:00 and B pending at 10:00 display as C, B, A.
                activityGoalsAdapter.goals = (pendingGoals + completedGoals).toMutableList()
                activityGoalsAdapter.notifyDataSetChanged()
            }
        } else {
            //Apply the completions saved in shared preferences to the stored goals of each day
            for (date in daysWithCompleted) {
                // Each recorded date holds a set of completed goal ids, stored as strings, under
                // the key "<date>_completed".
                val completedIds = LaunchActivity.sharedPref.getStringSet("${date}_completed", LinkedHashSet<String>())
                for (goal in GoalStorage.events[date]?: listOf()) {
                    if (completedIds?.contains(goal.goalId.toString()) == true) {
                        // Marking a goal completed also forces its progress to 100.
                        goal.completed = true
                        goal.progressionPercent = 100
                        // Goals flagged untilCompleteOn are removed from the non-finished list
                        // once completed.
                        if (goal.untilCompleteOn) dropNonFinishedGoal(goal)
                    }
                }
                // A date with no stored goals gets an empty list entry in the map.
                GoalStorage.events[date] = GoalStorage.events[date]?: listOf()
                // The per-day key is removed so the same completions are not applied twice.
                LaunchActivity.sharedPref.edit().remove("${date}_completed").apply()
            }
            // Clearing the index of days ends this branch; the next refresh takes the first branch
            // unless new completions are recorded.
            LaunchActivity.sharedPref.edit().remove("days_with_completed").apply()
            // This branch sorts with HOUR_KEY and MINUTE_KEY rather than the ALT selectors used
            // above.
            val sortedGoals = (GoalStorage.events[LocalDate.now().toString()]?: listOf())
                .sortedWith(compareBy(
                    SortKeySelector.HOUR_KEY,
                    SortKeySelector.MINUTE_KEY
                ))
            //Show uncompleted goals first, completed goals last
            val (completedGoals, pendingGoals) = sortedGoals.partition { it.completed }
            activityGoalsAdapter.goals = (pendingGoals + completedGoals).toMutableList()
            activityGoalsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Update progressbar and scoreboard with points
     */
    fun updateProgress() {
        // Points are the sum of goalSize, so larger goals weigh more in the progress.
        var completedPoints = 0
        var totalPoints = 0
        for (goal in activityGoalsAdapter.goals) {
            totalPoints += goal.goalSize
            if (goal.completed) {
                completedPoints += goal.goalSize
            }
        }
        // Requiring both values to be non-zero also prevents a division by zero on an empty list.
        if (completedPoints != 0 && totalPoints != 0) {
            // Sizes 3, 2 and 5, with the first two completed, give 5 / 10 * 100 = 50.
            val progress = (completedPoints.toFloat() / totalPoints.toFloat() * 100).roundToInt()
            today_progressbar.progress = progress
            toolbar_layout.title =
                if (completedPoints == 0) getString(R.string.today)
                else "$completedPoints ${getString(R.string.points)}"
            if (completedPoints != 0 && progress == 100) {
                // The flag makes the congratulation appear once, and clearing it stops later
                // updates in the same session from repeating it.
                if (LaunchActivity.appOpenedFlag) {
                    //Show a congratulation alert when all goals are completed
                    Alerter.create(this@MainActivity)
                        .setTitle(getString(R.string.well_done))
                        .setText(getString(R.string.finished_all))
                        .setIcon(R.drawable.ic_stars)
                        .setBackgroundColorRes(R.color.green_600)
                        .show()
                    LaunchActivity.appOpenedFlag = false
                }
            }
        } else {
            // Reached when nothing is completed or the list is empty; the bar and title are reset.
            today_progressbar.progress = 0
            toolbar_layout.title = getString(R.string.today)
        }
    }

    /**
     * The request code matches the one NavigationClickListener uses to start CalendarActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //When the home activity receives the result from CalendarActivity, if today's goals were changed, update view
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("todayGoalsWereChanged", false) == true) {
                // Passing false makes the list rebuild even when no completions are pending in
                // preferences.
                refreshGoals(false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_about ->
                startActivity(Intent(this,
                    AboutActivity::class.java
                ))
            R.id.action_advices ->
                startActivity(Intent(this,
                    AdvicesActivity::class.java
                ))
            R.id.action_settings -> {
                Log.d("Maxapp", "launch settings")
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
        }
        // The superclass result is returned even after one of the activities above has been
        // launched.
        return super.onOptionsItemSelected(item)
    }

}
