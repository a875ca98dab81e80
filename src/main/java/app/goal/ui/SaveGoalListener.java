package app.goal.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.alarms.AlarmUtilsKt;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.threeten.bp.LocalDate;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

/**
 * Builds a goal from the dialog inputs, stores it by date or by weekday, schedules its alarm if
 * asked, and when editing replaces the old goal at its position.
 */
public final class SaveGoalListener implements View.OnClickListener {
    public final GoalsAdapter $adapter;
    public final CheckBox $alarmCheck;
    public final TextInputLayout $inputLayout;
    public final Context $context;
    public final EditText $descriptionText;
    public final Dialog $dialog;
    public final EditText $goalText;
    public final Goal $goal;
    public final Integer $position;
    public final Ref.IntRef $rewardHolder;
    public final CheckBox $notifyCheck;
    public final CheckBox $reminderCheck;
    public final CheckBox $repeatCheck;
    public final SwitchCompat $timeSwitch;

    @Override
    public final void onClick(View view) {
        List emptyList = CollectionsKt.emptyList();
        Editable text = this.$goalText.getText();
        // When this check holds, only the error is shown; nothing is stored and the dialog stays
        // open.
        if (StringsKt.isBlank(text)) {
            this.$inputLayout.setError(this.$context.getString(R.string.empty_input_text));
        } else {
            LaunchActivity.Companion companion = LaunchActivity.Companion;
            Calendar calendar = LaunchActivity.calendar;
            // Calendar months start at 0, so March is 2 and becomes 3 here.
            LocalDate localDate = LocalDate.of(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
            String date = localDate.toString();
            // The id comes from notificationId, which is raised only after the goal is stored, so
            // each saved goal gets the next value.
            Goal newGoal = new Goal(LaunchActivity.notificationId, this.$goalText.getText().toString(), date,
                    this.$descriptionText.getText().toString(), false, 0, this.$rewardHolder.element,
                    this.$alarmCheck.isChecked(), this.$notifyCheck.isChecked(), this.$reminderCheck.isChecked(),
                    this.$timeSwitch.isChecked(), this.$repeatCheck.isChecked(), new Pair<>(0, 1), null);
            if (!this.$timeSwitch.isChecked()) {
                // Without a schedule the goal takes the current time
                Calendar now = Calendar.getInstance();
                companion.setSelectedHourMinutes(new Pair<>(now.get(11), now.get(12)));
                newGoal.scheduleHourMin = companion.getSelectedHourMinutes();
            }
            if (this.$timeSwitch.isChecked()) {
                newGoal.scheduleHourMin = companion.getSelectedHourMinutes();
                newGoal.repeatDays = LaunchActivity.scheduledDays;
            }
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; repeat days are
            // compared against it, so they must use the same numbering.
            int today = Calendar.getInstance().get(7);
            if (!this.$repeatCheck.isChecked()) {
                if (this.$reminderCheck.isChecked()) {
                    GoalStorage.helper.setNonFinishedGoals(CollectionsKt.toMutableList(CollectionsKt.plus(GoalStorage.nonFinishedGoals, newGoal)));
                }
                Map goalsByDate = GoalStorage.events;
                List list = (List) goalsByDate.get(date);
                goalsByDate.put(date, CollectionsKt.plus(list != null ? list : emptyList, newGoal));
                if (Intrinsics.areEqual(date, LocalDate.now().toString())) {
                    GoalsAdapter adapter = this.$adapter;
                    // Only a new goal dated today is put on screen here; when editing, the old
                    // entry is replaced at its position below, which avoids a duplicate row.
                    if (adapter != null && this.$goal == null) {
                        adapter.goals.add(0, newGoal);
                        adapter.notifyItemRangeInserted(0, 1);
                    }
                }
            } else {
                // Repeating goals are stored per weekday
                Iterable repeatDays = newGoal.repeatDays;
                if (repeatDays != null) {
                    for (Number number : (Iterable<Number>) repeatDays) {
                        int day = number.intValue();
                        Map goalsByDay = GoalStorage.repeatedEvents;
                        // Weekday keys are the number as a string, for example "2".
                        String dayKey = String.valueOf(day);
                        List list = GoalStorage.repeatedEvents.get(String.valueOf(day));
                        if (list == null) {
                            list = emptyList;
                        }
                        goalsByDay.put(dayKey, CollectionsKt.plus(list, newGoal));
                        // A repeating goal that falls on today is also added under today's date,
                        // like a one-off goal.
                        if (day == today) {
                            Map goalsByDate = GoalStorage.events;
                            List todayList = (List) goalsByDate.get(LocalDate.now().toString());
                            if (todayList == null) {
                                todayList = emptyList;
                            }
                            goalsByDate.put(LocalDate.now().toString(), CollectionsKt.plus(todayList, newGoal));
                            GoalsAdapter adapter = this.$adapter;
                            if (adapter != null && this.$goal == null) {
                                adapter.goals.add(0, newGoal);
                                adapter.notifyItemRangeInserted(0, 1);
                            }
                        }
                    }
                }
            }
            LaunchActivity.notificationId++;
            // The counter is saved so ids continue from it after the app restarts.
            companion.getSharedPref().edit().putInt("id_key", LaunchActivity.notificationId).apply();
            if (this.$alarmCheck.isChecked()) {
                // Scheduled alarms are kept by goal id.
                GoalStorage.notifs.put(newGoal.goalId, AlarmUtilsKt.toGoalNotif(newGoal));
                Context context = this.$context;
                GoalNotif alarm = AlarmUtilsKt.toGoalNotif(newGoal);
                AlarmManager alarmMgr = LaunchActivity.alarmManager;
                AlarmUtilsKt.scheduleGoalAlarm(context, alarm, alarmMgr, false);
            }
            // When editing, the old goal is replaced by the new one
            Goal oldGoal = this.$goal;
            if (oldGoal != null) {
                // The old goal is removed after the new one is stored; the new goal has a
                // different id.
                GoalUtilsKt.deleteGoal(this.$context, oldGoal);
                Integer position = this.$position;
                if (position != null) {
                    int index = position.intValue();
                    GoalsAdapter adapter = this.$adapter;
                    if (adapter != null) {
                        List<Goal> goals = adapter.goals;
                        if (goals != null) {
                            goals.set(index, newGoal);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
            // The dialog closes only when the input passed the check.
            this.$dialog.dismiss();
        }
    }

    public SaveGoalListener(EditText editText, TextInputLayout textInputLayout, Context context, EditText editText2, Ref.IntRef nVar, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, SwitchCompat switchCompat, CheckBox checkBox4, GoalsAdapter goalsAdapter, Goal goal, Integer num, Dialog dialog) {
        this.$goalText = editText;
        this.$inputLayout = textInputLayout;
        this.$context = context;
        this.$descriptionText = editText2;
        this.$rewardHolder = nVar;
        this.$alarmCheck = checkBox;
        this.$notifyCheck = checkBox2;
        this.$reminderCheck = checkBox3;
        this.$timeSwitch = switchCompat;
        this.$repeatCheck = checkBox4;
        this.$adapter = goalsAdapter;
        this.$goal = goal;
        this.$position = num;
        this.$dialog = dialog;
    }
}
