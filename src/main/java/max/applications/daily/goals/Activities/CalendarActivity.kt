/*
 * Shows a scrollable calendar that can be collapsed to one week or expanded to a month, with the
 * goals of the selected day listed below it. Picking a day goes through selectDate, which updates
 * the selected date shared through LaunchActivity, rebinds the two affected cells and calls
 * loadGoalsForDate to refill the adapter. The day binder reads the same GoalStorage maps to decide
 * which days get a dot. The week/month checkbox animates the calendar height, reconfigures the
 * grid afterwards and saves the mode in shared preferences. Goal data is written back in onPause,
 * and leaving by Back or Up returns a result carrying todayGoalsWereChanged.
 */
package max.applications.daily.goals.Activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.goal.ui.Goal
import app.goal.ui.GoalsAdapter
import app.goal.ui.GoalStorage
import app.goal.ui.getCompatColor
import app.goal.ui.getOrderedDaysOfWeek
import app.goal.ui.makeInvisible
import app.goal.ui.setTextColorRes
import app.goal.ui.toCalendar
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.yearMonth
import kotlinx.android.synthetic.main.activity_calendar.*
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil

class CalendarActivity : AppCompatActivity() {

    private val selectedDates = mutableSetOf<LocalDate>()

    private lateinit var goalsAdapter: GoalsAdapter

    /**
     * Becomes true on every call to loadGoalsForDate, which onCreate already makes, and is
     * returned under the same extra key by both onBackPressed and the Up button.
     */
    private var todayGoalsWereChanged = false

    private val dateFormatter = DateTimeFormatter.ofPattern("d MMM yyyy")
    private val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    private val monthYearFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
    private val monthFormatter = DateTimeFormatter.ofPattern("MMMM")

    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("todayGoalsWereChanged", todayGoalsWereChanged)
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }

    /**
     * Replaced in onCreate by the saved preference; true means the calendar is collapsed to a
     * single row.
     */
    private var weekModeOn = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        window.statusBarColor = getCompatColor(R.color.colorPrimaryDark)

        val today = LocalDate.now()

        weekModeOn = LaunchActivity.sharedPref.getBoolean("weekModeOn", true)

        // Called before any read of GoalStorage in this activity.
        GoalStorage.helper.initStorage(this)

        goalsAdapter = GoalsAdapter(this)

        recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerview.adapter = goalsAdapter

        val daysOfWeek = getOrderedDaysOfWeek()

        // Each legend label gets the weekday at the same index in the calendar's order, cut to
        // three upper-case letters; the layout must not have more children than daysOfWeek has
        // entries, or the index lookup fails.
        legendLayout.children.forEachIndexed { index, child ->
            (child as TextView).apply {
                text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault()).take(3).toUpperCase(Locale.getDefault())
                setTextColorRes(R.color.example_1_white_light)
            }
        }

        // Ten months back and ten months forward
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth.minusMonths(10)
        val endMonth = currentMonth.plusMonths(10)

        calendar.setup(startMonth, endMonth, daysOfWeek.first())
        calendar.scrollToMonth(currentMonth)

        // Fills the list for the date already kept in LaunchActivity; the posted selectDate below
        // then switches to today only when the two differ.
        loadGoalsForDate(LaunchActivity.selectedDate)

        // Posted so the selection runs after the calendar is laid out; on recreation the stored
        // selection stays.
        if (savedInstanceState == null) {
            // Show today's goals initially.
            calendar.post { selectDate(today) }
        }

        calendar.dayBinder = object : DayBinder<DayViewHolder> {
            override fun create(view: View): DayViewHolder {
                return DayViewHolder(this@CalendarActivity, view)
            }

            override fun bind(container: DayViewHolder, day: CalendarDay) {
                val textView = container.dayText
                val dotView = container.dotView

                container.day = day
                textView.text = day.date.dayOfMonth.toString()

                // Only cells of the shown month are styled; the selected date takes precedence
                // over today, and both hide the dot.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.visibility = View.VISIBLE
                    if (LaunchActivity.selectedDate == day.date) {
                        textView.setTextColorRes(R.color.background_color)
                        textView.setBackgroundResource(R.drawable.selected_bg)
                        dotView.makeInvisible()
                    } else if (today == day.date) {
                        textView.setTextColorRes(R.color.my_white)
                        textView.setBackgroundResource(R.drawable.today_bg)
                        dotView.makeInvisible()
                    } else {
                        textView.setTextColorRes(R.color.my_white)
                        textView.background = null
                        // java.util.Calendar numbers weekdays 1 for Sunday through 7 for Saturday,
                        // and that number as a string keys repeatedEvents, while events is keyed
                        // by the ISO date string from LocalDate.toString().
                        val dayNumber = day.date.toCalendar().get(Calendar.DAY_OF_WEEK).toString()
                        // Dot marks days with goals, or future days with repeating goals
                        dotView.isVisible = (GoalStorage.events[day.date.toString()] ?: emptyList()).isNotEmpty()
                                || day.date.isAfter(LocalDate.now()) && (GoalStorage.repeatedEvents[dayNumber] ?: emptyList()).isNotEmpty()
                    }
                } else {
                    // Cells of neighbouring months keep their slot in the grid but get
                    // makeInvisible on both the text and the dot.
                    textView.setTextColorRes(R.color.example_1_white_light)
                    textView.background = null
                    textView.makeInvisible()
                    dotView.makeInvisible()
                }
            }
        }

        // In month mode (six rows) the header shows one month and year; otherwise it spans the
        // first to the last date of the visible week, so a week crossing into the next month shows
        // both month names, and both years if it crosses a year end.
        calendar.monthScrollListener = { month ->
            if (calendar.maxRowCount == 6) {
                yearText.text = month.yearMonth.year.toString()
                monthText.text = monthFormatter.format(month.yearMonth)
            } else {
                val d1 = month.weekDays.first().first().date
                val d2 = month.weekDays.last().last().date

                if (d1.yearMonth == d2.yearMonth) {
                    yearText.text = d1.yearMonth.year.toString()
                    monthText.text = monthFormatter.format(d1)
                } else {
                    monthText.text = "${monthFormatter.format(d1)} - ${monthFormatter.format(d2)}"
                    if (d1.year != d2.year) {
                        yearText.text = "${d1.yearMonth.year} - ${d2.yearMonth.year}"
                    } else {
                        yearText.text = d1.yearMonth.year.toString()
                    }
                }
            }
        }

        weekModeCheckBox.setOnCheckedChangeListener { _, isChecked ->

            weekModeOn = isChecked

            LaunchActivity.sharedPref.edit().putBoolean("weekModeOn", weekModeOn).apply()

            // Both lookups return early while the calendar has no visible days, so the preference
            // is still saved but nothing is animated.
            val firstDate = calendar.findFirstVisibleDay()?.date ?: return@setOnCheckedChangeListener
            val lastDate = calendar.findLastVisibleDay()?.date ?: return@setOnCheckedChangeListener

            // In week mode, we show only one row. In month mode, we show 6 rows
            val oneWeekHeight = calendar.dayHeight
            val oneMonthHeight = oneWeekHeight * 6

            val finalHeight = if (!isChecked) {
                // Rows needed in month mode. Example: the first visible day is the 29th of a
                // 31-day month and the next month has 30 days, so 30 + (31 - 29 + 1) = 33, and
                // ceil(33 / 7) = 5 rows. In a single month the days before its 1st in that first
                // row count too: a 31-day month starting on the week's sixth day needs 36, 6 rows.
                val rowCount = if (firstDate.monthValue != lastDate.monthValue) {
                    val shiftedCurrentEnd = lastDate.lengthOfMonth() + (firstDate.lengthOfMonth() - firstDate.dayOfMonth + 1)
                    ceil(shiftedCurrentEnd / 7.0).toInt()
                } else {
                    // The modulo counts the first-row days before the 1st, from 0 to 6: with weeks
                    // starting on Sunday and a 28-day month whose 1st is a Sunday, (7 - 7 + 7) % 7
                    // = 0, and 28 / 7 gives 4 rows.
                    val shiftedCurrentEnd = lastDate.lengthOfMonth() + (firstDate.withDayOfMonth(1).dayOfWeek.value - daysOfWeek.first().value + 7) % 7
                    ceil(shiftedCurrentEnd / 7.0).toInt()
                }

                rowCount * oneWeekHeight
            } else {
                oneMonthHeight
            }

            // Collapsing runs from six rows down to one; expanding runs from one row up to the
            // computed row count, which is not always six.
            val animator = ValueAnimator.ofInt(if (isChecked) finalHeight else oneWeekHeight, if (!isChecked) finalHeight else oneWeekHeight)

            animator.addUpdateListener {
                calendar.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = it.animatedValue as Int
                }
            }

            animator.addListener(EmptyAnimatorListener())

            // Delegating to EmptyAnimatorListener leaves only onAnimationEnd to override, so the
            // row count, in-date style and boundaries switch once the view already has its final
            // height.
            animator.addListener(object : Animator.AnimatorListener by EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!isChecked) {
                        calendar.inDateStyle = InDateStyle.ALL_MONTHS
                        calendar.maxRowCount = 6
                        calendar.hasBoundaries = true
                    }
                    if (isChecked) {
                        calendar.inDateStyle = InDateStyle.FIRST_MONTH
                        calendar.maxRowCount = 1
                        calendar.hasBoundaries = false
                    }
                    if (isChecked) {
                        // Week mode lands on the week that was first visible before the switch.
                        calendar.scrollToDate(firstDate)
                    } else {
                        // Scroll to the visible month, or to the next one but not past the end of the range
                        if (firstDate.yearMonth == lastDate.yearMonth) {
                            calendar.scrollToMonth(firstDate.yearMonth)
                        } else {
                            calendar.scrollToMonth(minOf(firstDate.yearMonth.next, endMonth))
                        }
                    }
                }
            })

            animator.duration = 250
            animator.start()
        }
        // The saved mode is applied once the calendar has been laid out.
        calendar.post { weekModeCheckBox.isChecked = weekModeOn }
    }

    /**
     * Saves the events map, the non-finished goals and the notification map each time the activity
     * leaves the foreground.
     */
    override fun onPause() {
        val helper = GoalStorage.helper
        helper.writeGoalMap(
            GoalStorage.eventsFile,
            GoalStorage.events
        )
        helper.writeGoals(
            GoalStorage.nonFinishedFile,
            GoalStorage.nonFinishedGoals
        )
        helper.writeNotifMap(
            GoalStorage.notifsFile,
            GoalStorage.notifs
        )
        super.onPause()
    }

    /**
     * Builds the list for one date from its stored goals plus, for dates after today, copy()
     * results of the goals repeated on that weekday, then orders by time with unfinished goals
     * first, keeping time order inside each group. Example: open 10:15, done 9:30, open 8:00
     * becomes 8:00, 10:15, 9:30.
     */
    fun loadGoalsForDate(date: LocalDate) {

        var goals = GoalStorage.events[date.toString()] ?: emptyList()

        todayGoalsWereChanged = true

        // Future days also show copies of the goals repeated on that weekday
        if (LocalDate.now().isBefore(date)) {
            val dateKey = date.toCalendar().get(Calendar.DAY_OF_WEEK).toString()
            val goalsSet = GoalStorage.repeatedEvents[dateKey] ?: emptyList()
            val goalsCopy = goalsSet.map { it.copy() }
            goals += goalsCopy
        }

        // By hour, then by minute. sortedWith is stable, so equal keys keep their order.
        goals = goals.sortedWith(compareBy(SortKeySelector.byHour, SortKeySelector.byMinute))

        var uncompletedGoals = mutableListOf<Goal>()
        var completedGoals = mutableListOf<Goal>()

        for (goal: Goal in goals) {
            if (goal.completed) {
                completedGoals.add(goal)
            } else {
                uncompletedGoals.add(goal)
            }
        }

        goals = uncompletedGoals + completedGoals

        goalsAdapter.goals.clear()

        goalsAdapter.goals.addAll(goals)

        goalsAdapter.notifyDataSetChanged()

        selectedDateText.text = dateFormatter.format(date)
    }

    /**
     * Selecting the current date does nothing; otherwise both the old and new cells are rebound so
     * the highlight moves, then the list is reloaded.
     */
    fun selectDate(date: LocalDate) {
        val currentSelection = LaunchActivity.selectedDate
        if (currentSelection != date) {
            LaunchActivity.selectedDate = date
            calendar.notifyDateChanged(currentSelection)
            calendar.notifyDateChanged(date)

            loadGoalsForDate(date)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returns the same result as onBackPressed and finishes; the method still returns the
            // superclass result.
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                val data = Intent()
                data.putExtra("todayGoalsWereChanged", todayGoalsWereChanged)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
