package app.goal.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Adapter over the public goals list, which GoalCheckListener and SaveGoalListener also reorder,
 * insert into and replace in place, so the list order is always the order on screen.
 */
public final class GoalsAdapter extends RecyclerView.Adapter {

    public final class GoalViewHolder extends RecyclerView.ViewHolder {

        public HashMap _$_findViewCache;
        public final View containerView;

        /**
         * Returns a child view of this item by id and keeps it in a per-holder map, so the many
         * lookups in one bind do not walk the view tree each time.
         */
        public View getViewById(int i) {
            // The map is created on the first lookup.
            if (this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }
            View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
            // An id whose lookup gave null is searched again on the next call, since a stored null
            // reads the same as an absent key.
            if (view == null) {
                View view2 = this.containerView;
                // Without a container view nothing is looked up or cached.
                if (view2 == null) {
                    return null;
                }
                view = view2.findViewById(i);
                this._$_findViewCache.put(Integer.valueOf(i), view);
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
                    GoalViewHolder holder = GoalViewHolder.this;
                    GoalsAdapter adapter = holder.getAdapter();
                    FragmentActivity activity = GoalsAdapter.this.context;
                    // The goal and its index are read when the item is tapped, not when it was
                    // bound, so they follow any reordering done since.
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

        final GoalsAdapter getAdapter() {
            return GoalsAdapter.this;
        }
    }

    public final AppCompatActivity context;
    public List<Goal> goals = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.goals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GoalViewHolder holder = (GoalViewHolder) viewHolder;
        Goal goal = (Goal) this.goals.get(i);
        TextView textView = (TextView) holder.getViewById(R.id.itemGoalText);
        textView.setText(goal.text);
        ProgressBar progressBar = (ProgressBar) holder.getViewById(R.id.progress_bar);
        // Progress starts at 0 here; the final value is written at the end, after the completed
        // branch may have raised it to 100.
        progressBar.setProgress(0);
        ProgressBar progressBar2 = (ProgressBar) holder.getViewById(R.id.progress_bar);
        // 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the space the view took.
        progressBar2.setVisibility(goal.progressbarOn ? 0 : 8);
        String str = goal.description;
        // An empty description hides the description view instead of showing a blank line.
        int length = str.length();
        boolean z = true;
        if (!(length > 0)) {
            z = false;
        }
        if (z) {
            TextView textView2 = (TextView) holder.getViewById(R.id.descriptionText);
            textView2.setVisibility(0);
            TextView textView3 = (TextView) holder.getViewById(R.id.descriptionText);
            textView3.setText(goal.description);
        } else {
            TextView textView4 = (TextView) holder.getViewById(R.id.descriptionText);
            textView4.setVisibility(8);
        }
        ((ImageView) holder.getViewById(R.id.goalsize_sphere)).setColorFilter(Color.parseColor((String) GoalColors.sizeColors.get(Integer.valueOf(goal.goalSize))));
        TextView textView5 = (TextView) holder.getViewById(R.id.points_text);
        StringBuilder sb = new StringBuilder();
        // A goal of size 3 shows as "3 " followed by the points string.
        sb.append(goal.goalSize);
        sb.append(" ");
        sb.append(holder.getAdapter().context.getString(R.string.points));
        textView5.setText(sb.toString());
        if (goal.scheduleOn) {
            TextView textView6 = (TextView) holder.getViewById(R.id.goal_time);
            StringBuilder sb2 = new StringBuilder();
            // Prefixing "0" and keeping the last two characters pads to two digits: 9 gives "09",
            // 12 gives "012" then "12", so 9:05 shows as "09:05".
            sb2.append(AlarmUtilsKt.takeLast("0" + ((Number) goal.scheduleHourMin.getFirst()).intValue(), 2));
            sb2.append(":");
            sb2.append(AlarmUtilsKt.takeLast("0" + ((Number) goal.scheduleHourMin.getSecond()).intValue(), 2));
            textView6.setText(sb2.toString());
            LinearLayout linearLayout = (LinearLayout) holder.getViewById(R.id.time_layout);
            linearLayout.setVisibility(0);
        } else {
            LinearLayout linearLayout2 = (LinearLayout) holder.getViewById(R.id.time_layout);
            linearLayout2.setVisibility(8);
        }
        LinearLayout linearLayout3 = (LinearLayout) holder.getViewById(R.id.repeating_layout);
        linearLayout3.setVisibility(goal.repeatingOn ? 0 : 8);
        if (goal.completed) {
            // A completed goal always shows full progress, and this writes 100 into the goal
            // itself, not only into the view.
            goal.progressionPercent = 100;
            ProgressBar progressBar3 = (ProgressBar) holder.getViewById(R.id.progress_bar);
            progressBar3.setVisibility(8);
            ImageView imageView = (ImageView) holder.getViewById(R.id.checkButton);
            imageView.getDrawable().mutate().setTint(ContextCompat.getColor(holder.getAdapter().context, R.color.green_700));
            TextView textView7 = (TextView) holder.getViewById(R.id.itemGoalText);
            TextView textView8 = (TextView) holder.getViewById(R.id.itemGoalText);
            // Strike through the text of completed goals
            textView7.setPaintFlags(textView8.getPaintFlags() | 16);
            ((LinearLayout) holder.getViewById(R.id.main_layout)).setBackgroundColor(ContextCompat.getColor(holder.getAdapter().context, R.color.background_color_lighter));
        } else {
            if (goal.progressbarOn) {
                ProgressBar progressBar4 = (ProgressBar) holder.getViewById(R.id.progress_bar);
                progressBar4.setVisibility(0);
            }
            ImageView imageView2 = (ImageView) holder.getViewById(R.id.checkButton);
            imageView2.getDrawable().mutate().setTint(ContextCompat.getColor(holder.getAdapter().context, R.color.grey_400));
            TextView textView9 = (TextView) holder.getViewById(R.id.itemGoalText);
            TextView textView10 = (TextView) holder.getViewById(R.id.itemGoalText);
            // Clears bit 16 (Paint.STRIKE_THRU_TEXT_FLAG) and keeps all other flags, so a view
            // recycled from a completed goal loses its strike-through.
            textView9.setPaintFlags(textView10.getPaintFlags() & -17);
            ((LinearLayout) holder.getViewById(R.id.main_layout)).setBackgroundColor(ContextCompat.getColor(holder.getAdapter().context, R.color.white));
        }
        ProgressBar progressBar5 = (ProgressBar) holder.getViewById(R.id.progress_bar);
        // Set after the completed branch so a completed goal shows 100.
        progressBar5.setProgress(goal.progressionPercent);
        ((ImageView) holder.getViewById(R.id.checkButton)).setOnClickListener(new GoalCheckListener(holder, goal));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself; the parent is
        // still passed so layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goal_item_view, viewGroup, false);
        return new GoalViewHolder(view);
    }

    public GoalsAdapter(AppCompatActivity context) {
        this.context = context;
    }
}
