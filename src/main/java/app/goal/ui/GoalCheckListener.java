package app.goal.ui;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.objectives.R;

/**
 * Toggles one goal's completion: a completed goal moves to the end of the list, a reopened one to
 * the top, and goals with untilCompleteOn are dropped from or added back to nonFinishedGoals.
 */
public final class GoalCheckListener implements View.OnClickListener {
    public final Goal goal;
    public final GoalsAdapter.GoalViewHolder holder;

    @Override
    public final void onClick(View view) {
        Goal goal2;
        if (!this.goal.completed) {
            goal2 = this.goal;
            goal2.completed = true;
            goal2.progressionPercent = 100;
            // The goal id serves as the notification id to cancel.
            if (this.goal.notificationOn) {
                LaunchActivity.Companion.getMNotifyManager().cancel(this.goal.goalId);
            }
            ProgressBar progressBar = (ProgressBar) this.holder.getViewById(R.id.progress_bar);
            progressBar.setVisibility(8);
            if (Intrinsics.areEqual(this.goal.date, LocalDate.now().toString())) {
                LaunchActivity.appOpenedFlag = true;
            }
            // Completed goals move to the end of the list
            GoalsAdapter.GoalViewHolder goalViewHolder = this.holder;
            List goals = goalViewHolder.getAdapter().goals;
            // Remove then add keeps the list size unchanged; the index is taken from the holder
            // before the move.
            goals.add(goals.remove(this.holder.getAdapterPosition()));
            GoalsAdapter.GoalViewHolder goalViewHolder2 = this.holder;
            goalViewHolder2.getAdapter().notifyItemMoved(goalViewHolder2.getAdapterPosition(), this.holder.getAdapter().goals.size() - 1);
            GoalsAdapter adapter = this.holder.getAdapter();
            adapter.notifyItemChanged(adapter.goals.size() - 1);
            if (this.goal.untilCompleteOn) {
                GoalStorage.GoalStorageHelper helper = GoalStorage.helper;
                List list = GoalStorage.nonFinishedGoals;
                Goal goal3 = this.goal;
                ArrayList arrayList = new ArrayList();
                // Filtering by goalId drops every entry with this id, not only this same object.
                for (Object next : list) {
                    if (((Goal) next).goalId != goal3.goalId) {
                        arrayList.add(next);
                    }
                }
                helper.setNonFinishedGoals(CollectionsKt.toMutableList(arrayList));
                return;
            }
            return;
        }
        goal2 = this.goal;
        // A reopened goal restarts from 0 only if it stood at 100; any other value is kept.
        if (goal2.progressionPercent == 100) {
            goal2.progressionPercent = 0;
        }
        if (goal2.progressbarOn) {
            ProgressBar progressBar2 = (ProgressBar) this.holder.getViewById(R.id.progress_bar);
            progressBar2.setVisibility(0);
        }
        this.goal.completed = false;
        // Reopened goals move to the top of the list
        GoalsAdapter.GoalViewHolder goalViewHolder3 = this.holder;
        List goals2 = goalViewHolder3.getAdapter().goals;
        goals2.add(0, goals2.remove(this.holder.getAdapterPosition()));
        GoalsAdapter.GoalViewHolder goalViewHolder4 = this.holder;
        goalViewHolder4.getAdapter().notifyItemMoved(goalViewHolder4.getAdapterPosition(), 0);
        GoalsAdapter adapter2 = this.holder.getAdapter();
        adapter2.notifyItemChanged(0);
        if (this.goal.untilCompleteOn) {
            GoalStorage.helper.setNonFinishedGoals(CollectionsKt.toMutableList(CollectionsKt.plus(GoalStorage.nonFinishedGoals, this.goal)));
        }
    }

    public GoalCheckListener(GoalsAdapter.GoalViewHolder goalViewHolder, Goal goal2) {
        this.holder = goalViewHolder;
        this.goal = goal2;
    }
}
