/*
 * Toggles a goal between done and not done when its check button is clicked, and updates the goal,
 * its row and the adapter list together. Completing sets progress to 100, cancels the goal's
 * notification when one is on, hides the progress bar and moves the row to the end. Reopening
 * resets a full progress to 0, shows the bar when enabled and moves the row to the top. Goals kept
 * until complete are dropped from, or added back to, the stored non-finished list.
 */
package app.goal.ui;

import android.view.View;

import kotlin.collections.CollectionsKt;

import org.threeten.bp.LocalDate;

import java.util.List;
import java.util.Objects;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

public final class GoalCheckListener implements View.OnClickListener {
    public final Goal goal;
    public final GoalsAdapter.GoalViewHolder holder;

    @Override
    public final void onClick(View view) {
        if (!this.goal.completed) {
            this.goal.completed = true;
            this.goal.progressionPercent = 100;
            if (this.goal.notificationOn) {
                LaunchActivity.Companion.getMNotifyManager().cancel(this.goal.goalId);
            }
            this.holder.getViewById(R.id.progress_bar).setVisibility(View.GONE);
            // goal.date is compared as text with LocalDate.now().toString(), the ISO form that
            // SaveGoalListener writes.
            if (Objects.equals(this.goal.date, LocalDate.now().toString())) {
                LaunchActivity.appOpenedFlag = true;
            }
            // Completed goals move to the end of the list
            GoalsAdapter adapter = this.holder.getAdapter();
            List<Goal> goals = adapter.goals;
            // The position is read before the adapter is told of any move, so both calls give the
            // old row. With five goals and this row at 1, the goal is removed and appended at 4,
            // and the move is reported as 1 to 4.
            goals.add(goals.remove(this.holder.getAdapterPosition()));
            adapter.notifyItemMoved(this.holder.getAdapterPosition(), adapter.goals.size() - 1);
            adapter.notifyItemChanged(adapter.goals.size() - 1);
            if (this.goal.untilCompleteOn) {
                GoalUtilsKt.dropNonFinishedGoal(this.goal);
            }
            return;
        }
        if (this.goal.progressionPercent == 100) {
            // Only a full 100 is reset, so partial progress survives reopening.
            this.goal.progressionPercent = 0;
        }
        if (this.goal.progressbarOn) {
            this.holder.getViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }
        this.goal.completed = false;
        // Reopened goals move to the top of the list
        GoalsAdapter adapter = this.holder.getAdapter();
        List<Goal> goals = adapter.goals;
        goals.add(0, goals.remove(this.holder.getAdapterPosition()));
        adapter.notifyItemMoved(this.holder.getAdapterPosition(), 0);
        adapter.notifyItemChanged(0);
        if (this.goal.untilCompleteOn) {
            // plus builds a new list holding the old entries and this goal, and helper stores it;
            // the list in GoalStorage is not changed in place.
            GoalStorage.helper.setNonFinishedGoals(CollectionsKt.toMutableList(CollectionsKt.plus(GoalStorage.nonFinishedGoals, this.goal)));
        }
    }

    public GoalCheckListener(GoalsAdapter.GoalViewHolder holder, Goal goal) {
        this.holder = holder;
        this.goal = goal;
    }
}
