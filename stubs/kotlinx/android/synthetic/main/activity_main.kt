// Stand-in for the view accessors that the Kotlin Android Extensions compiler plugin generates for
// layout activity_main (the plugin cannot be loaded by this Maven build): one property per id that
// MainActivity uses, finding the view by its id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import max.applications.daily.objectives.R

val Activity.toolbar_layout: CollapsingToolbarLayout get() = findViewById(R.id.toolbar_layout)
val Activity.today_progressbar: ProgressBar get() = findViewById(R.id.today_progressbar)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.bg_image: ImageView get() = findViewById(R.id.bg_image)
val Activity.empty_list_text: TextView get() = findViewById(R.id.empty_list_text)
val Activity.fab_add: FloatingActionButton get() = findViewById(R.id.fab_add)
val Activity.fab_calendar: FloatingActionButton get() = findViewById(R.id.fab_calendar)
val Activity.fab_stats: FloatingActionButton get() = findViewById(R.id.fab_stats)
