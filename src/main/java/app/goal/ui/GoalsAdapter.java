/*
 * Binds a list of goals to RecyclerView rows inflated from goal_item_view and opens a GoalSheet
 * when a row is tapped. Each bind sets the text, description, size colour, points, scheduled time,
 * repeat marker and a completed or open look, then attaches a fresh GoalCheckListener to the check
 * button. The public goals list is reordered or extended in place by GoalCheckListener and
 * SaveGoalListener, which then send the matching notify calls.
 */
package app.goal.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarms.AlarmUtilsKt;
import app.goal.ui.colors.GoalColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import max.applications.daily.objectives.R;

public final class GoalsAdapter extends RecyclerView.Adapter {

    /**
     * Holds one row view and caches its child views by id, so repeated binds skip the tree search.
     */
    public final class GoalViewHolder extends RecyclerView.ViewHolder {

        public HashMap<Integer, View> viewCache;
        public final View containerView;

        /**
         * Finds a child lazily: the map is created on first use, and a miss runs findViewById and
         * stores the result under its id. A null result is stored too but still counts as a miss,
         * so it is searched for again on the next call.
         */
        public View getViewById(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap<>();
            }
            View view = this.viewCache.get(id);
            if (view == null) {
                if (this.containerView == null) {
                    return null;
                }
                view = this.containerView.findViewById(id);
                this.viewCache.put(id, view);
            }
            return view;
        }

        public GoalViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
            // Tapping an item opens the goal sheet for it
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Goal and position both come from the holder's current adapter position at
                    // tap time, not the position of the last bind, so they stay right after rows
                    // have moved.
                    GoalViewHolder holder = GoalViewHolder.this;
                    GoalsAdapter adapter = holder.getAdapter();
                    FragmentActivity activity = GoalsAdapter.this.context;
                    Goal goal = GoalsAdapter.this.goals.get(holder.getAdapterPosition());
                    int position = GoalViewHolder.this.getAdapterPosition();
                    GoalSheet goalSheet = new GoalSheet();
                    goalSheet.goal = goal;
                    goalSheet.setCompleted(goal.completed);
                    goalSheet.setAdapter(adapter);
                    goalSheet.setPosition(position);
                    goalSheet.show(activity.getSupportFragmentManager(), goalSheet.getTag());
                }
            });
        }

        /**
         * Gives the enclosing adapter to code that holds only the view holder, such as
         * GoalCheckListener.
         */
        final GoalsAdapter getAdapter() {
            return GoalsAdapter.this;
        }
    }

    public final AppCompatActivity context;
    /**
     * Starts empty; anyone who changes it must send the notify call that matches the change, or
     * the rows and the list drift apart.
     */
    public List<Goal> goals = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.goals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GoalViewHolder holder = (GoalViewHolder) viewHolder;
        // Every view touched here is set in both its shown and hidden states, because a recycled
        // row keeps whatever the goal it showed before left on it.
        Goal goal = this.goals.get(position);
        TextView textView = (TextView) holder.getViewById(R.id.itemGoalText);
        textView.setText(goal.text);
        ProgressBar progressBar = (ProgressBar) holder.getViewById(R.id.progress_bar);
        // Progress is cleared first and set to the goal's value only at the end, after completed
        // goals are forced to 100.
        progressBar.setProgress(0);
        // GONE also frees the space the view took.
        progressBar.setVisibility(goal.progressbarOn ? View.VISIBLE : View.GONE);
        if (goal.description.length() > 0) {
            TextView descriptionText = (TextView) holder.getViewById(R.id.descriptionText);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(goal.description);
        } else {
            holder.getViewById(R.id.descriptionText).setVisibility(View.GONE);
        }
        ((ImageView) holder.getViewById(R.id.goalsize_sphere)).setColorFilter(Color.parseColor(GoalColors.sizeColors.get(goal.goalSize)));
        TextView pointsText = (TextView) holder.getViewById(R.id.points_text);
        pointsText.setText(goal.goalSize + " " + holder.getAdapter().context.getString(R.string.points));
        if (goal.scheduleOn) {
            TextView goalTime = (TextView) holder.getViewById(R.id.goal_time);
            goalTime.setText(AlarmUtilsKt.takeLast("0" + goal.scheduleHourMin.getFirst(), 2)
                    + ":" + AlarmUtilsKt.takeLast("0" + goal.scheduleHourMin.getSecond(), 2));
            holder.getViewById(R.id.time_layout).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.time_layout).setVisibility(View.GONE);
        }
        holder.getViewById(R.id.repeating_layout).setVisibility(goal.repeatingOn ? View.VISIBLE : View.GONE);
        if (goal.completed) {
            // Binding a completed goal also writes 100 into the goal itself, so the model changes
            // while it is shown, not only when it is checked.
            goal.progressionPercent = 100;
            progressBar.setVisibility(View.GONE);
            ImageView checkButton = (ImageView) holder.getViewById(R.id.checkButton);
            // mutate gives this row its own drawable state, so the tint does not spread to other
            // rows that share the same drawable.
            checkButton.getDrawable().mutate().setTint(ContextCompat.getColor(holder.getAdapter().context, R.color.green_700));
            // Strike through the text of completed goals
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getViewById(R.id.main_layout).setBackgroundColor(ContextCompat.getColor(holder.getAdapter().context, R.color.background_color_lighter));
        } else {
            if (goal.progressbarOn) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ImageView checkButton = (ImageView) holder.getViewById(R.id.checkButton);
            checkButton.getDrawable().mutate().setTint(ContextCompat.getColor(holder.getAdapter().context, R.color.grey_400));
            // Clears the strike-through flag and keeps all other flags, so a view recycled from a
            // completed goal loses its strike-through.
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getViewById(R.id.main_layout).setBackgroundColor(ContextCompat.getColor(holder.getAdapter().context, R.color.white));
        }
        progressBar.setProgress(goal.progressionPercent);
        // A new listener is attached on every bind, so it always holds the goal this row shows
        // now.
        holder.getViewById(R.id.checkButton).setOnClickListener(new GoalCheckListener(holder, goal));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goal_item_view, viewGroup, false);
        return new GoalViewHolder(view);
    }

    public GoalsAdapter(AppCompatActivity context) {
        this.context = context;
    }
}
