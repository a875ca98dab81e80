/*
 * Holds the helpers behind the goal screens: ordering weekdays by locale, deleting a goal and
 * undoing its side effects, formatting dates and times, and building the add/edit goal dialog.
 * Goals live in GoalStorage maps, keyed by date string for single days and by repeat-day number
 * for repeating goals. The dialog puts its working date, time and repeat days into static fields
 * on LaunchActivity and resets them each time it opens, before it attaches listeners. The
 * listeners it installs read and change those fields, and the save listener acts on them later.
 */
package app.goal.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.alarms.AlarmUtilsKt.createGoalAlarmIntent
import app.alarms.AlarmUtilsKt.toGoalNotif
import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.objectives.R
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.WeekFields

/**
 * Rotates the week so that it starts on the locale's first day while keeping the cyclic order.
 */
internal fun getOrderedDaysOfWeek(): Array<DayOfWeek> {
    val firstDay = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    val daysOfWeek = DayOfWeek.values()
    if (firstDay == DayOfWeek.MONDAY) return daysOfWeek
    // For example, a SUNDAY start has ordinal 6, so slicing 6..6 gives [SUNDAY] and 0 until 6
    // appends MONDAY through SATURDAY.
    val i = firstDay.ordinal
    return daysOfWeek.sliceArray(i..daysOfWeek.lastIndex) + daysOfWeek.sliceArray(0 until i)
}

/**
 * Removes the goal from its date's list, then undoes each feature the goal has switched on: its
 * notification, its carry-over, its alarm and its repeat entries.
 */
internal fun deleteGoal(context: Context, goal: Goal) {
    // Edits a copy of the stored list and writes it back; when the date has no entry, an empty
    // list is stored for it. remove drops only the first element equal to the goal.
    val dayGoals = GoalStorage.events[goal.date]?.toMutableList() ?: mutableListOf()
    dayGoals.remove(goal)
    GoalStorage.events[goal.date] = dayGoals

    if (goal.notificationOn) {
        // The notification id is the goal's goalId.
        LaunchActivity.mNotifyManager.cancel(goal.goalId)
    }
    if (goal.untilCompleteOn) {
        dropNonFinishedGoal(goal)
    }
    if (goal.scheduleOn) {
        // AlarmManager.cancel only removes an alarm whose PendingIntent matches, so this relies on
        // createGoalAlarmIntent producing the same intent for the goal.
        val cancelIntent = createGoalAlarmIntent(context, toGoalNotif(goal))
        LaunchActivity.alarmManager.cancel(cancelIntent)
    }
    if (goal.repeatingOn) {
        // Each repeat day is used as its string key. Entries are matched by goalId rather than
        // equality, so an edited copy of the goal is removed as well.
        goal.repeatDays?.forEach {
            val dayEvents = GoalStorage.repeatedEvents[it.toString()] ?: emptyList()
            GoalStorage.repeatedEvents[it.toString()] =
                    dayEvents.filterNot { goal.goalId == it.goalId }
        }
    }
}

/** Drops the goal from nonFinishedGoals, so that it is not carried into the next day. */
internal fun dropNonFinishedGoal(goal: Goal) {
    // Matches by goalId and hands the whole filtered list to the helper.
    GoalStorage.helper.setNonFinishedGoals(
            GoalStorage.nonFinishedGoals.filter { it.goalId != goal.goalId }.toMutableList())
}

/**
 * Puts the hour and minute onto today's calendar and formats it in the locale's SHORT time style.
 * For example, (8, 0) prints as 8:00 AM in a US locale; the leftover seconds are not shown.
 */
@SuppressLint("SimpleDateFormat")
internal fun formatTime(pairHourMin: Pair<Int, Int>): String {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, pairHourMin.first)
    calendar.set(Calendar.MINUTE, pairHourMin.second)
    val timeFormat: DateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
    return timeFormat.format(calendar.time)
}

/**
 * With goal null the dialog adds a new goal. Otherwise it is filled in from that goal for editing,
 * and adapter, goal and position are handed to the save listener.
 */
@SuppressLint("InflateParams")
fun showGoalDialog(
        context: Context,
        listener: DialogInterface.OnDismissListener? = null,
        adapter: GoalsAdapter? = null,
        goal: Goal? = null,
        position: Int? = null
) {
    // shared with the save and size listeners
    val goalSize = Ref.IntRef()
    // Defaults to size 2, which selects the second reward button further down.
    goalSize.element = 2
    val dialog = Dialog(context)
    val lWindowParams: WindowManager.LayoutParams
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_goal)
    dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_corners)
    dialog.setCancelable(true)
    // Copies the window attributes so that only width and height change. They are applied after
    // show(), where they make the dialog full width.
    lWindowParams = WindowManager.LayoutParams()
    lWindowParams.copyFrom(dialog.window?.attributes)
    lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT
    lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    if (listener != null) dialog.setOnDismissListener(listener)

    val bDate = dialog.findViewById<Button>(R.id.button_date)
    val bTime = dialog.findViewById<Button>(R.id.button_time)
    val bSave = dialog.findViewById<Button>(R.id.bt_save)
    val rewardBtns = listOf(
            dialog.findViewById<ImageButton>(R.id.btn_size_1),
            dialog.findViewById<ImageButton>(R.id.btn_size_2),
            dialog.findViewById<ImageButton>(R.id.btn_size_3),
            dialog.findViewById<ImageButton>(R.id.btn_size_4),
            dialog.findViewById<ImageButton>(R.id.btn_size_5)
    )
    val mainTitle = dialog.findViewById<TextView>(R.id.main_title)
    val goalSizeTxt = dialog.findViewById<TextView>(R.id.goal_size_text)
    val useNotification = dialog.findViewById<CheckBox>(R.id.use_notification)
    val useProgressBar = dialog.findViewById<CheckBox>(R.id.use_progressbar)
    val keepUntilComplete = dialog.findViewById<CheckBox>(R.id.keep_until_complete_checkbox)
    val useSchedule = dialog.findViewById<SwitchCompat>(R.id.use_schedule)
    val repeatCheck = dialog.findViewById<CheckBox>(R.id.repeat_checkbox)
    val dateTimeLayout = dialog.findViewById<View>(R.id.date_time_layout)
    val dateTimeText = dialog.findViewById<TextView>(R.id.date_time_text)
    val etGoal = dialog.findViewById<EditText>(R.id.et_goal)
    val textInputLayout = dialog.findViewById<TextInputLayout>(R.id.text_input_layout)
    val etDescription = dialog.findViewById<EditText>(R.id.et_description)

    // Init with current date
    LaunchActivity.calendar = Calendar.getInstance()
    // init with repeat days 2 and 4
    LaunchActivity.scheduledDays = arrayListOf(2, 4)
    // init with default scheduled time
    LaunchActivity.selectedHourMinutes =
            Pair(LaunchActivity.sharedPref.getInt("defaultScheduledHour", 8),
                    LaunchActivity.sharedPref.getInt("defaultScheduledMin", 0))
    // Calendar months are zero-based, hence monthValue - 1. The date comes from
    // LaunchActivity.selectedDate and the time from the default scheduled hour and minute.
    LaunchActivity.calendar.set(
            LaunchActivity.selectedDate.year, LaunchActivity.selectedDate.monthValue - 1,
            LaunchActivity.selectedDate.dayOfMonth,
            LaunchActivity.selectedHourMinutes.first, LaunchActivity.selectedHourMinutes.second, 0
    )

    // init editDialog if goal not null
    if (goal != null) {
        mainTitle.text = context.getString(R.string.edit_goal)
        // The copy keeps later day toggles from changing the goal's own list.
        if (goal.repeatDays != null) LaunchActivity.scheduledDays = ArrayList(goal.repeatDays)
        // goal.date must be an ISO yyyy-MM-dd string, or parse throws.
        val prevDate = LocalDate.parse(goal.date)
        LaunchActivity.selectedHourMinutes = goal.scheduleHourMin
        LaunchActivity.calendar.set(
                prevDate.year, prevDate.monthValue - 1, prevDate.dayOfMonth,
                LaunchActivity.selectedHourMinutes.first, LaunchActivity.selectedHourMinutes.second, 0
        )
        bSave.text = context.getString(R.string.save)
        etGoal.setText(goal.text)
        etDescription.setText(goal.description)
        goalSize.element = goal.goalSize
        useNotification.isChecked = goal.notificationOn
        useProgressBar.isChecked = goal.progressbarOn
        keepUntilComplete.isChecked = goal.untilCompleteOn
        useSchedule.isChecked = goal.scheduleOn
        repeatCheck.isChecked = goal.repeatingOn
        // The date/time section only starts visible for scheduled goals; the listener set below
        // toggles it afterwards.
        if (goal.scheduleOn) dateTimeLayout.visibility = View.VISIBLE
    }

    // Init with current date and/or scheduled time
    bDate.text = formatDateMillis(LaunchActivity.calendar.timeInMillis)
    bTime.text = formatTime(LaunchActivity.selectedHourMinutes)
    dateTimeText.text = describeRepeatDays(
            context, LaunchActivity.scheduledDays
    )

    // setup listeners
    val bClose = dialog.findViewById<ImageButton>(R.id.bt_close)
    bClose.setOnClickListener(DismissListener(dialog))
    bSave.setOnClickListener(
            SaveGoalListener(
                    etGoal, textInputLayout, context, etDescription, goalSize, useNotification,
                    useProgressBar, keepUntilComplete, useSchedule, repeatCheck, adapter,
                    goal, position, dialog
            )
    )
    useSchedule.setOnCheckedChangeListener(DateTimeVisibilityListener(dateTimeLayout))
    repeatCheck.setOnCheckedChangeListener(
            RepeatDaysListener(bDate, context, dateTimeText, keepUntilComplete)
    )
    bDate.setOnClickListener(RepeatClickListener(repeatCheck, context, dateTimeText, bDate))
    bTime.setOnClickListener(TimeClickListener(context, bTime))
    // The index runs 0..4. The performClick below uses goalSize.element - 1, so goalSize must be
    // 1..5 or the lookup goes out of bounds.
    rewardBtns.forEachIndexed { id, btn ->
        btn.setOnClickListener(
                RewardSelectListener(
                        btn, id, rewardBtns, goalSize, goalSizeTxt, context
                )
        )
    }
    // set default reward size
    rewardBtns[goalSize.element - 1].performClick()
    // focus handling for the text fields
    etDescription.onFocusChangeListener = DescriptionFocusListener(etDescription)
    etGoal.requestFocus()
    // Focus is requested again after 200 ms through FocusRunnable, once the dialog is on screen.
    etGoal.postDelayed(FocusRunnable(etGoal), 200)

    // show the dialog
    dialog.show()
    dialog.window?.attributes = lWindowParams
}

/**
 * The numbers in checkedDays are 1-based: day n maps to names[n-1] through flag index n-1. For
 * example, [2, 4] selects names[1] and names[3].
 */
internal fun describeRepeatDays(
        context: Context, checkedDays: List<Int>,
        dayNames: Array<String>? = null, checkedFlags: BooleanArray? = null
): String {
    val names = dayNames ?: context.resources.getStringArray(R.array.week_days)
    // When checkedFlags is given, checkedDays is ignored.
    val checked = checkedFlags ?: BooleanArray(7) { checkedDays.contains(it + 1) }

    // zip stops at the shorter input, so names and flags of unequal length drop the extra days.
    return names.zip(checked.toList())
            .filter { it.second }
            .map { it.first } // nice sting: Mon, Tue, Thu and Fri
            .let { selectedDays ->
                when (selectedDays.size) {
                    // The text depends on how many days are selected. With three or more, for
                    // example A, B, C, D, every day but the last two is joined by commas, which
                    // gives "A, B, C and D" after the repeat_on_every prefix.
                    0 -> context.getString(R.string.no_day_selected)
                    1 -> context.getString(R.string.repeat_on_every) + " ${selectedDays[0]}"
                    2 -> context.getString(R.string.repeat_on_every) + " ${selectedDays[0]} " +
                            context.getString(R.string.and) + " ${selectedDays[1]}"

                    else -> context.getString(R.string.repeat_on_every) + " " +
                            selectedDays.take(selectedDays.size - 2).joinToString(", ") +
                            ", ${selectedDays[selectedDays.size - 2]} " +
                            context.getString(R.string.and) + " ${selectedDays.last()}"
                }
            }
}

/**
 * Zeroes the time-of-day fields and then sets the date, giving local midnight of this date.
 */
@Suppress("unused")
internal fun LocalDate.toCalendar(): Calendar {
    val calendar = Calendar.getInstance()

    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    calendar.timeZone
    // Calendar months are zero-based, hence monthValue - 1.
    calendar.set(year, monthValue - 1, dayOfMonth)

    return calendar
}


internal fun Context.getCompatColor(id: Int): Int {
    return ContextCompat.getColor(this, id)
}

/**
 * Produces the full month name, a two-digit day and a four-digit year in the default locale. A new
 * formatter is made on each call.
 */
internal fun formatDateMillis(millis: Long): String {
    val sdf = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    return sdf.format(Date(millis))
}

internal fun fromHtml(text: String): Spanned {
    // On API 24 and up, the legacy mode keeps the old parsing behaviour; older devices use the
    // deprecated one-argument overload.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(text)
    }
}

internal fun View.makeInvisible() {
    // INVISIBLE hides the view but still keeps its space in the layout.
    visibility = View.INVISIBLE
}


/**
 * Resolves the colour resource through the view's own context before applying it.
 */
internal fun TextView.setTextColorRes(@ColorRes id: Int) = setTextColor(
this.context.getCompatColor(id)
)
