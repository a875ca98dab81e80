/*
 * Checks the goal form and, when the text is not blank, builds a new Goal from the form and the
 * shared LaunchActivity state, stores it, schedules its alarm when notifications are on and closes
 * the dialog. One-off goals go into GoalStorage.events under their date; repeating goals go into
 * repeatedEvents under each weekday, and also into today's events when a day matches today. The
 * adapter gets a new top row only for a goal that is due today and when no goal is being edited.
 * When editing, the old goal is deleted and its row replaced in place. Each save takes the current
 * notification id and then advances and saves it.
 */
package app.goal.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.alarms.AlarmUtilsKt;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.threeten.bp.LocalDate;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

public final class SaveGoalListener implements View.OnClickListener {
    public final GoalsAdapter adapter;
    public final CheckBox notificationCheck;
    public final TextInputLayout inputLayout;
    public final Context context;
    public final EditText descriptionText;
    public final Dialog dialog;
    public final EditText goalText;
    public final Goal goal;
    /**
     * Row of the goal being edited; when it is null, no row is replaced.
     */
    public final Integer position;
    public final Ref.IntRef rewardHolder;
    public final CheckBox progressBarCheck;
    public final CheckBox untilCompleteCheck;
    public final CheckBox repeatCheck;
    public final SwitchCompat scheduleSwitch;

    @Override
    public final void onClick(View view) {
        // Fallback for lookups that find no list; plus always returns a new list, so this empty
        // list is never changed.
        List<Goal> emptyList = CollectionsKt.emptyList();
        // Blank text, empty or only whitespace, shows an error and saves nothing; the dialog stays
        // open.
        if (StringsKt.isBlank(this.goalText.getText())) {
            this.inputLayout.setError(this.context.getString(R.string.empty_input_text));
        } else {
            Calendar calendar = LaunchActivity.calendar;
            // Calendar months count from 0 and LocalDate months from 1, hence the + 1: a calendar
            // month of 0 gives January. The ISO string built here is the key into events.
            String date = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).toString();
            // The goal id is the current notificationId, which GoalCheckListener also uses to
            // cancel the notification. The goal starts not completed, at progress 0 and with no
            // repeat days; its hour pair of (0, 1) is replaced by one of the two branches below.
            Goal newGoal = new Goal(LaunchActivity.notificationId, this.goalText.getText().toString(), date,
                    this.descriptionText.getText().toString(), false, 0, this.rewardHolder.element,
                    this.notificationCheck.isChecked(), this.progressBarCheck.isChecked(), this.untilCompleteCheck.isChecked(),
                    this.scheduleSwitch.isChecked(), this.repeatCheck.isChecked(), new Pair<>(0, 1), null);
            // Exactly one of these two branches runs; without a schedule the current hour and
            // minute are also written back into selectedHourMinutes, replacing any time picked
            // before.
            if (!this.scheduleSwitch.isChecked()) {
                // Without a schedule the goal takes the current time
                Calendar now = Calendar.getInstance();
                LaunchActivity.Companion.setSelectedHourMinutes(new Pair<>(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
                newGoal.scheduleHourMin = LaunchActivity.Companion.getSelectedHourMinutes();
            }
            if (this.scheduleSwitch.isChecked()) {
                newGoal.scheduleHourMin = LaunchActivity.Companion.getSelectedHourMinutes();
                // repeatDays is taken from the shared scheduledDays only when the schedule switch
                // is on.
                newGoal.repeatDays = LaunchActivity.scheduledDays;
            }
            // DAY_OF_WEEK counts from Sunday as 1 to Saturday as 7; repeat days are matched
            // against it as plain numbers.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (!this.repeatCheck.isChecked()) {
                // Only one-off goals can reach the non-finished list, since checking repeat
                // unchecks and disables keep-until-complete.
                if (this.untilCompleteCheck.isChecked()) {
                    GoalStorage.helper.setNonFinishedGoals(CollectionsKt.toMutableList(CollectionsKt.plus(GoalStorage.nonFinishedGoals, newGoal)));
                }
                Map<String, List<Goal>> goalsByDate = GoalStorage.events;
                List<Goal> list = goalsByDate.get(date);
                // plus builds a new list that replaces the map entry, so a list stored earlier is
                // not changed.
                goalsByDate.put(date, CollectionsKt.plus(list != null ? list : emptyList, newGoal));
                if (Objects.equals(date, LocalDate.now().toString())) {
                    GoalsAdapter adapter = this.adapter;
                    // A new goal goes to the top of today's rows; when editing, its row is
                    // replaced further down instead.
                    if (adapter != null && this.goal == null) {
                        adapter.goals.add(0, newGoal);
                        adapter.notifyItemRangeInserted(0, 1);
                    }
                }
            } else {
                // Repeating goals are stored per weekday
                List<Integer> repeatDays = newGoal.repeatDays;
                if (repeatDays != null) {
                    for (int day : repeatDays) {
                        Map<String, List<Goal>> goalsByDay = GoalStorage.repeatedEvents;
                        // Each weekday is kept under its number as a string, so Monday, 2, is
                        // stored under "2".
                        String dayKey = String.valueOf(day);
                        List<Goal> list = goalsByDay.get(dayKey);
                        if (list == null) {
                            list = emptyList;
                        }
                        goalsByDay.put(dayKey, CollectionsKt.plus(list, newGoal));
                        // A matching day also puts the goal into today's events and rows; a day
                        // listed twice in repeatDays adds it twice.
                        if (day == today) {
                            Map<String, List<Goal>> goalsByDate = GoalStorage.events;
                            List<Goal> todayList = goalsByDate.get(LocalDate.now().toString());
                            if (todayList == null) {
                                todayList = emptyList;
                            }
                            goalsByDate.put(LocalDate.now().toString(), CollectionsKt.plus(todayList, newGoal));
                            GoalsAdapter adapter = this.adapter;
                            if (adapter != null && this.goal == null) {
                                adapter.goals.add(0, newGoal);
                                adapter.notifyItemRangeInserted(0, 1);
                            }
                        }
                    }
                }
            }
            // The id is advanced and saved in shared preferences under id_key after every save, so
            // the next goal gets a new id.
            LaunchActivity.notificationId++;
            LaunchActivity.Companion.getSharedPref().edit().putInt("id_key", LaunchActivity.notificationId).apply();
            if (this.notificationCheck.isChecked()) {
                GoalNotif alarm = AlarmUtilsKt.toGoalNotif(newGoal);
                // The alarm is kept in notifs under the goal id before it is scheduled.
                GoalStorage.notifs.put(newGoal.goalId, alarm);
                AlarmUtilsKt.scheduleGoalAlarm(this.context, alarm, LaunchActivity.alarmManager, false);
            }
            // When editing, the old goal is replaced by the new one
            Goal oldGoal = this.goal;
            if (oldGoal != null) {
                // The old goal is deleted only after the new one has been stored under its new id.
                GoalUtilsKt.deleteGoal(this.context, oldGoal);
                Integer position = this.position;
                if (position != null) {
                    int index = position;
                    GoalsAdapter adapter = this.adapter;
                    if (adapter != null) {
                        List<Goal> goals = adapter.goals;
                        if (goals != null) {
                            // set replaces the goal at the edited row, so the row keeps its
                            // position in the list.
                            goals.set(index, newGoal);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
            // Reached only when the text was not blank; an error leaves the dialog open.
            this.dialog.dismiss();
        }
    }

    public SaveGoalListener(EditText goalText, TextInputLayout inputLayout, Context context, EditText descriptionText, Ref.IntRef rewardHolder, CheckBox notificationCheck, CheckBox progressBarCheck, CheckBox untilCompleteCheck, SwitchCompat scheduleSwitch, CheckBox repeatCheck, GoalsAdapter adapter, Goal goal, Integer position, Dialog dialog) {
        this.goalText = goalText;
        this.inputLayout = inputLayout;
        this.context = context;
        this.descriptionText = descriptionText;
        this.rewardHolder = rewardHolder;
        this.notificationCheck = notificationCheck;
        this.progressBarCheck = progressBarCheck;
        this.untilCompleteCheck = untilCompleteCheck;
        this.scheduleSwitch = scheduleSwitch;
        this.repeatCheck = repeatCheck;
        this.adapter = adapter;
        this.goal = goal;
        this.position = position;
        this.dialog = dialog;
    }
}
