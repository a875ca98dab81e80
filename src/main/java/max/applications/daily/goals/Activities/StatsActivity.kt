/*
 * Builds goal statistics from GoalStorage.events, which maps ISO date strings to that day's goals,
 * for the 31 days ending today. One pass over those days fills all the score maps, oldest day
 * first. The maps then feed four charts: a 7-day bar chart, a 7-day completion donut, a 30-day
 * line chart and a weekday-average horizontal bar chart. The touch handlers read values back from
 * the same maps by point index, so they depend on the charts keeping the maps' insertion order.
 */
package max.applications.daily.goals.Activities

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.goal.ui.GoalStorage
import app.goal.ui.getCompatColor
import app.goal.ui.getOrderedDaysOfWeek
import com.db.williamchart.slidertooltip.SliderTooltip
import com.db.williamchart.view.BarChartView
import com.db.williamchart.view.DonutChartView
import com.db.williamchart.view.HorizontalBarChartView
import com.db.williamchart.view.LineChartView
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.Locale
import kotlin.math.roundToInt

class StatsActivity : AppCompatActivity() {

    /**
     * fullDateFormat labels the day picked on the line chart; shortDateFormat gives the keys of
     * the 7-day maps, which stay unique because seven consecutive days never share a day and
     * month.
     */
    val fullDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy")
    val shortDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM")

    /**
     * Each value is the summed goalSize of that day's completed goals, not a count; the Total map
     * holds the summed goalSize of all that day's goals.
     */
    lateinit var scorePast7Days: LinkedHashMap<String, Float>
    lateinit var scorePast7DaysTotal: LinkedHashMap<String, Float>

    lateinit var scorePast30Days: LinkedHashMap<String, Float>
    lateinit var scorePast30DaysTotal: LinkedHashMap<String, Float>

    /**
     * Keyed by ISO day-of-week number, 1 for Monday through 7. The 31-day window covers each
     * weekday four or five times, so no list is left empty.
     */
    lateinit var scoreByDayOfWeek: LinkedHashMap<Int, List<Float>>

    @SuppressLint("Range")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.statistics)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set colorPrimaryDark for the status bar
        window.statusBarColor = getCompatColor(R.color.colorPrimaryDark)

        val today = LocalDate.now()
        scorePast30Days = linkedMapOf()
        scorePast30DaysTotal = linkedMapOf()

        scorePast7Days = linkedMapOf()
        scorePast7DaysTotal = linkedMapOf()

        scoreByDayOfWeek = linkedMapOf()

        // Daily goals for ploting last 30 days
        for (i in 30L downTo 0L) {
            // Fix for when i == LongMin
            val day = if (i == Long.MIN_VALUE) {
                today.plusDays(Long.MAX_VALUE).plusDays(1)
            } else {
                // For i = 30 this is 30 days ago, so the maps are filled oldest first and today
                // comes last.
                today.plusDays(-i)
            }
            // A date with no stored goals still gets a point with score 0, so the charts always
            // have 31 or 7 points.
            val dayGoals = GoalStorage.events[day.toString()] ?: emptyList()
            val completedGoals = dayGoals.filter { it.completed }

            // Example: goals of size 2, 3 and 5 with the first two completed give score 5 and
            // totalScore 10.
            val score = completedGoals.map { it.goalSize }.sum().toFloat()
            val totalScore = dayGoals.map { it.goalSize }.sum().toFloat()

            scorePast30Days[day.toString()] = score
            scorePast30DaysTotal[day.toString()] = totalScore

            // Daily goals for last 7 days
            if (i < 7) {
                val dayShort = shortDateFormat.format(day)
                scorePast7Days[dayShort] = score
                scorePast7DaysTotal[dayShort] = totalScore
            }

            // Day score for average weekly score
            val dayOfWeek = day.dayOfWeek.value
            // Appends this day's score to the weekday's list; the average is taken later.
            scoreByDayOfWeek[dayOfWeek] = (scoreByDayOfWeek[dayOfWeek]
                ?: emptyList()) + score
        }

        // Completed tasks bar chart for the past 7 days
        val barChart = findViewById<BarChartView>(R.id.barChart)
        barChart.animation.duration = 1000
        // Index 0 selects the bar-chart branch of DataPointTouchListener.
        barChart.onDataPointTouchListener = DataPointTouchListener(0, this)
        barChart.animate(scorePast7Days)

        // Completion rate for the past 7 days
        val totalWeek = scorePast7DaysTotal.values.sum()
        var completionWeek = 0F
        // Without this guard, a week with no goals would divide 0 by 0 and show NaN. Example: 5 of
        // 10 gives 50.
        if (totalWeek != 0F) {
            completionWeek = scorePast7Days.values.sum() / totalWeek * 100
        }
        val weekCompletionSlices = listOf(completionWeek)

        // Completion in % for the past 7 days
        val donutCompletionWeek = findViewById<DonutChartView>(R.id.donutChartWeek)
        donutCompletionWeek.donutColors = intArrayOf(Color.parseColor("#FFFFFF"))
        donutCompletionWeek.animation.duration = 1000
        donutCompletionWeek.animate(weekCompletionSlices)
        // roundToInt turns 66.67 into 67 for the label.
        findViewById<TextView>(R.id.completionWeekText).text =
            "${completionWeek.roundToInt()}% ${getString(R.string.of_completed_tasks)} "

        // Completed goals score line chart for the last 30 days
        val lineChart = findViewById<LineChartView>(R.id.lineChart)
        lineChart.gradientFillColors = intArrayOf(Color.parseColor("#81FFFFFF"), Color.TRANSPARENT)
        val tooltip = SliderTooltip()
        tooltip.color = Color.WHITE
        lineChart.tooltip = tooltip
        // Index 1 selects the line-chart branch.
        lineChart.onDataPointTouchListener = DataPointTouchListener(1, this)
        lineChart.animation.duration = 1000
        lineChart.animate(scorePast30Days)

        // Average day of week score
        val avgDayOfWeekEntries = LinkedHashMap<String, Float>()
        val weekDaysForAverage = getOrderedDaysOfWeek().reversedArray()

        val daysLabels = mutableListOf<String>()

        weekDaysForAverage.forEach { dayOfWeek ->
            daysLabels += dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

            val scores = scoreByDayOfWeek[dayOfWeek.value] ?: emptyList()
            // avgDayOfWeekEntries and daysLabels are filled in the same order, so one index finds
            // a weekday's average and its full name.
            avgDayOfWeekEntries[dayOfWeek.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())] =
                scores.average().toFloat()
        }

        val weeklyAvgChart = findViewById<HorizontalBarChartView>(R.id.horizontalWeeklyAvgChart)
        // toInt truncates rather than rounds, so an average of 4.8 shows as 4.
        weeklyAvgChart.onDataPointTouchListener = { index: Int, x: Float, y: Float ->
            findViewById<TextView>(R.id.horizontalWeeklyAvgValue).text =
                avgDayOfWeekEntries.toList()[index].second.toInt().toString()
            findViewById<TextView>(R.id.horizontalWeeklyAvgSelected).text = daysLabels[index]
            findViewById<TextView>(R.id.horizontalWeeklyAvgUnits).visibility = View.VISIBLE
        }
        weeklyAvgChart.animation.duration = 1000
        weeklyAvgChart.animate(avgDayOfWeekEntries)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home (the up arrow) closes the screen, but the call still falls through to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The chart value picks which map and which views to use: 0 for the bar chart, 1 for the line
     * chart. Any other value throws.
     */
    class DataPointTouchListener(private val chart: Int, private val activity: StatsActivity) :
        (Int, Float, Float) -> Unit {
        override fun invoke(index: Int, x: Float, y: Float) {
            when (chart) {
                0 -> {
                    activity.findViewById<TextView>(R.id.barChartValue).text =
                        activity.scorePast7Days.toList()[index].second.toInt().toString()
                    activity.findViewById<TextView>(R.id.barChartUnits).visibility = View.VISIBLE
                }
                1 -> {
                    activity.findViewById<TextView>(R.id.lineChartValue).text =
                        activity.scorePast30Days.toList()[index].second.toInt().toString()
                    activity.findViewById<TextView>(R.id.lineChartDaySelected).text =
                        activity.fullDateFormat.format(LocalDate.parse(activity.scorePast30Days.toList()[index].first))
                    activity.findViewById<TextView>(R.id.lineChartUnits).visibility = View.VISIBLE
                }
                else -> {
                    throw IllegalStateException()
                }
            }
        }
    }
}
