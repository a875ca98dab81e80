// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin generates for
// layout activity_calendar (the plugin cannot be loaded by this Maven build): one property per id
// that CalendarActivity uses, finding the view by its id.
package kotlinx.android.synthetic.main.activity_calendar

import android.app.Activity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.CalendarView
import max.applications.daily.objectives.R

val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.legendLayout: LinearLayout get() = findViewById(R.id.legendLayout)
val Activity.calendar: CalendarView get() = findViewById(R.id.calendar)
val Activity.yearText: TextView get() = findViewById(R.id.yearText)
val Activity.monthText: TextView get() = findViewById(R.id.monthText)
val Activity.selectedDateText: TextView get() = findViewById(R.id.selectedDateText)
val Activity.weekModeCheckBox: CheckBox get() = findViewById(R.id.weekModeCheckBox)
