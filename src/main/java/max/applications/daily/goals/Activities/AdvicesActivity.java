package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import d.b.c.a_2;
import d.b.c.j;

import e.o.c.h;

import java.util.HashMap;

import max.applications.daily.objectives.R;

public final class AdvicesActivity extends j
{

    /**
     * Maps a boxed Integer view id to its View. It is created lazily by findCachedView.
     */
    public HashMap viewCache;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advices);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        o().x(toolbar);
        final a_2 actionBar = p();
        // The title and the home button each re-read p() and are skipped when it is null.
        if (actionBar != null)
        {
            actionBar.p(getString(R.string.advices));
        }
        final a_2 homeActionBar = p();
        if (homeActionBar != null)
        {
            homeActionBar.m(true);
        }
        Window window = this.getWindow();
        h.d(window, "window");
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.colorPrimaryDark));
        // Each text comes from a string resource and passes through GoalUtilsKt.fromHtml before it
        // is set.
        final TextView feedback_text = (TextView) findCachedView(R.id.feedback_text);
        h.d(feedback_text, "feedback_text");
        String feedback = getString(R.string.feedback_text);
        h.d(feedback, "getString(R.string.feedback_text)");
        feedback_text.setText(GoalUtilsKt.fromHtml(feedback));
        final TextView best_practices = (TextView) findCachedView(R.id.best_practices);
        h.d(best_practices, "best_practices");
        String practices = getString(R.string.practices_text);
        h.d(practices, "getString(R.string.practices_text)");
        best_practices.setText(GoalUtilsKt.fromHtml(practices));
        final TextView why_daily_goals = (TextView) findCachedView(R.id.why_daily_goals_text);
        h.d(why_daily_goals, "why_daily_goals_text");
        String goals = getString(R.string.goals_text);
        h.d(goals, "getString(R.string.goals_text)");
        why_daily_goals.setText(GoalUtilsKt.fromHtml(goals));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        h.e(item, "item");
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Memoizes findViewById by id. A null lookup is stored, but a null get counts as a miss, so an
     * absent id is looked up again on every call.
     */
    public View findCachedView(int i)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null)
        {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
            return view;
        }
        return view;
    }

}
