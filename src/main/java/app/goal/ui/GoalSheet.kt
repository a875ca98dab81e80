/*
 * Shows one goal in a bottom sheet where the user can drag its progress, mark it complete, delete
 * it or edit it. The caller sets goal, adapter, position and completed before the sheet is shown.
 * onCreateDialog fills the views from goal and wires the listeners, and onStart then collapses the
 * sheet. Every path ends in dismiss, and onDismiss then handles a goal that reached 100 on the
 * seek bar but was not handled by the complete button. The listeners, moveGoalToEnd and onDismiss
 * all depend on position still being the goal's index in adapter.goals.
 */
package app.goal.ui

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.app.Dialog
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.goal.ui.colors.GoalColors

import max.applications.daily.goals.Activities.LaunchActivity
import max.applications.daily.objectives.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * goal is lateinit, so it must be assigned before onCreateDialog or onDismiss runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
class GoalSheet: BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateDialog and read with !! in onStart, so onCreateDialog has to run before
     * onStart.
     */
    var bottomSheet: BottomSheetBehavior<View>? = null
    /**
     * The bottom sheet callback shows one of appBarLayout and profileLayout and hides the other,
     * depending on whether the sheet is expanded or collapsed.
     */
    var appBarLayout
            : AppBarLayout? =
        null
    var profileLayout: LinearLayout? = null
    var adapter: GoalsAdapter? = null
    /**
     * Index of goal in adapter.goals. When it is null, no list row is moved, removed or refreshed.
     */
    var position: Int? = null
    lateinit var goal: Goal
    /**
     * Set by the adapter for a goal that was already completed, and by the complete button; it
     * tells onDismiss that the notification cancel and move to the end have already happened.
     */
    var completed: Boolean = false

    /**
     * type 0 and 1 both just call dismiss; 2 marks the goal done. Any other type throws when clicked.
     */
    class GoalButtonListener(private val type: Int, private val sheet: GoalSheet): View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                0 -> sheet.dismiss()
                1 -> sheet.dismiss()
                2 -> {
                    sheet.goal.completed = true
                    sheet.goal.progressionPercent = 100
                    sheet.completed = true
                    if(sheet.goal.notificationOn) {
                        LaunchActivity.mNotifyManager.cancel(sheet.goal.goalId)
                    }
                    sheet.moveGoalToEnd()
                    sheet.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The view property is the sheet's root view and supplies the context. The onClick parameter
     * with the same name shadows it, which is why this.view is used.
     */
    class GoalActionListener(private val type: Int, private val sheet: GoalSheet, private val view: View): View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                0 -> {
                    // After deleteGoal, the list entry at position is removed and one removed item
                    // is reported, so with position 3 the rows after it shift up by one.
                    deleteGoal(this.view.context, sheet.goal)
                    sheet.position?.let {
                        sheet.adapter?.goals?.removeAt(it)
                        sheet.adapter?.notifyItemRangeRemoved(it, 1)
                        // The goal is gone, so onDismiss has nothing left to move.
                        sheet.position = null
                    }
                    sheet.dismiss()
                }
                1 -> {
                    // The goal and its position are passed to showGoalDialog before the sheet
                    // closes.
                    showGoalDialog(this.view.context, null, sheet.adapter, sheet.goal, sheet.position)
                    sheet.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Does nothing unless both position and adapter are set. removeAt returns the goal and add
     * appends it, so in a list of 5 with index 1 the goal moves to index 4, and the adapter gets
     * notifyItemMoved(1, 4) and then notifyItemChanged(4).
     */
    fun moveGoalToEnd() {
        if(position != null && adapter != null) {
            val index = position!!
            val goals = adapter!!.goals
            goals.add(goals.removeAt(index))
            // dropNonFinishedGoal is called only for untilCompleteOn goals, after the list has
            // been reordered.
            if(goal.untilCompleteOn) dropNonFinishedGoal(goal)
            // When the moved goal was the first row, the whole list is refreshed instead of a
            // single move being reported.
            if(index == 0) {
                adapter!!.notifyDataSetChanged()
            } else {
                adapter!!.notifyItemMoved(index, adapter!!.goals.size - 1)
                adapter!!.notifyItemChanged(adapter!!.goals.size - 1)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped when completed is set, because the complete button or the adapter has already
        // done the cancel and the move. A goal that was dragged to 100 on the seek bar leaves
        // completed false, so it is handled here.
        if(!completed) {
            if(goal.progressionPercent == 100) {
                LaunchActivity.mNotifyManager.cancel(goal.goalId)
                moveGoalToEnd()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog uses the fragment's theme, and its window background is made transparent.
        val dialog = BottomSheetDialog(requireContext(), theme)
        val view = View.inflate(requireContext(), R.layout.fragment_bottom_sheet_dialog_full, null)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // setContentView places view inside the sheet container. BottomSheetBehavior.from needs
        // that parent, because its layout params hold the behavior.
        bottomSheet = BottomSheetBehavior.from(view.getParent() as View)
        appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        profileLayout = view.findViewById<LinearLayout>(R.id.lyt_profile)

        // layout for buttons
        val buttonsView = view.findViewById<View>(R.id.buttons_layout)
        // buttonsView.bottom is only known after layout. The listener removes itself on the first
        // pass, so setPeekHeight gets that value once.
        buttonsView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Ensure you call it only once :
                buttonsView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bottomSheet?.setPeekHeight(buttonsView.bottom)
            }
        })

        // get data here
        view.findViewById<TextView>(R.id.goal_text).text = goal.text
        // The label is the progress_points string, a space and the stored percent.
        view.findViewById<TextView>(R.id.progress_text).text =
            getString(R.string.progress_points) + " " + goal.progressionPercent
        view.findViewById<SeekBar>(R.id.progress_bar).progress = goal.progressionPercent

        // Text longer than 20 characters is cut to its first 20 characters plus "...". A 25
        // character text shows 20 of them, and one of exactly 20 is shown whole.
        view.findViewById<TextView>(R.id.name_toolbar).text = if(goal.text.length > 20) goal.text.substring(0, 20) + "..." else goal.text

        // LocalDate.parse reads an ISO date such as 2020-05-17 and throws for any other format.
        // The line shows formatTime of scheduleHourMin, a comma, then the date in the locale's
        // LONG style.
        val completeDate = LocalDate.parse(goal.date)
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
        view.findViewById<TextView>(R.id.goal_complete_date).text =
            formatTime(goal.scheduleHourMin) + ", " +
                    formatter.format(completeDate)

        // A null repeatDays is passed on as an empty list.
        view.findViewById<TextView>(R.id.days_chosen_text).text = describeRepeatDays(view.context, goal.repeatDays ?: listOf(), null, null)

        if(goal.description.isNotEmpty() ) {
            view.findViewById<LinearLayout>(R.id.layout_description).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.descriptionText).text = goal.description
        }
        else view.findViewById<LinearLayout>(R.id.layout_description).visibility = View.GONE

        if(goal.untilCompleteOn) {
            view.findViewById<LinearLayout>(R.id.until_complete_layout).visibility = View.VISIBLE
        }
        else view.findViewById<LinearLayout>(R.id.until_complete_layout).visibility = View.GONE

        if(goal.progressbarOn) {
            view.findViewById<LinearLayout>(R.id.progress_layout).visibility = View.VISIBLE
        }
        else view.findViewById<LinearLayout>(R.id.progress_layout).visibility = View.GONE

        if(goal.scheduleOn) {
            view.findViewById<LinearLayout>(R.id.scheduled_repeating_layout).visibility = View.VISIBLE
        }
        else view.findViewById<LinearLayout>(R.id.scheduled_repeating_layout).visibility = View.GONE

        if(goal.repeatingOn) {
            view.findViewById<LinearLayout>(R.id.repeating_layout).visibility = View.VISIBLE
        }
        else view.findViewById<LinearLayout>(R.id.repeating_layout).visibility = View.GONE

        // The goalSize entry of GoalColors.sizeColors is parsed by Color.parseColor and tints the
        // sphere.
        view.findViewById<ImageView>(R.id.goalsize_sphere).setColorFilter(Color.parseColor(GoalColors.sizeColors[goal.goalSize]))
        // Starting with "" turns the expression into string concatenation, so a goalSize of 3
        // gives "3 " followed by the points string.
        view.findViewById<TextView>(R.id.points_text).text = "" + goal.goalSize + ' ' + getString(R.string.points)

        // A goal that is already completed gets no complete button.
        if(goal.completed) view.findViewById<Button>(R.id.complete_button).visibility = View.GONE
        else view.findViewById<Button>(R.id.complete_button).visibility = View.VISIBLE

        // The listener is attached after the progress was set above, so filling in the stored
        // value does not count as a change.
        view.findViewById<SeekBar>(R.id.progress_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Each change updates the label and progressionPercent. completed is true only at
            // exactly 100, so dragging back to 99 clears it. The adapter row at position is then
            // refreshed.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                view.findViewById<TextView>(R.id.progress_text).text = getString(R.string.progress_points) + " " + progress
                goal.progressionPercent = seekBar.progress
                if(seekBar.progress == 100) goal.completed = true else goal.completed = false
                position?.let { adapter?.notifyItemChanged(it) }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // First Interaction
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // set dialog behavior here
        val spacer = view.findViewById<View>(R.id.lyt_spacer)
        // The spacer is at least half the screen height in pixels, for example 1000 on a 2000
        // pixel screen, which leaves the sheet room to expand above its peek height.
        spacer.minimumHeight = Resources.getSystem().displayMetrics.heightPixels / 2

        // hide the app bar, just show it when the sheet is expanded
        appBarLayout?.visibility = View.GONE
        if(bottomSheet != null) {
            val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(view: View, newState: Int) {
                    if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                        appBarLayout?.visibility = View.VISIBLE
                        profileLayout?.visibility = View.GONE
                    }
                    if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                        appBarLayout?.visibility = View.GONE
                        profileLayout?.visibility = View.VISIBLE
                    }
                    // Hiding the sheet dismisses the dialog, which runs onDismiss.
                    if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                        dismiss()
                    }
                }

                override fun onSlide(view: View, slideOffset: Float) {}
            }
            bottomSheet!!.addBottomSheetCallback(callback)
        }

        // Close and cancel both dismiss. Delete and edit use the action listener with the root
        // view, and the complete button marks the goal done.
        view.findViewById<ImageButton>(R.id.bt_close).setOnClickListener(GoalButtonListener(0, this))
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener(GoalButtonListener(1, this))
        view.findViewById<ImageButton>(R.id.delete_button).setOnClickListener(GoalActionListener(0, this, view))
        view.findViewById<ImageButton>(R.id.edit_button).setOnClickListener(GoalActionListener(1, this, view))
        view.findViewById<Button>(R.id.complete_button).setOnClickListener(GoalButtonListener(2, this))
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Forcing the collapsed state opens the sheet at the peek height that the layout listener
        // sets from the buttons' bottom edge.
        bottomSheet!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }
}
