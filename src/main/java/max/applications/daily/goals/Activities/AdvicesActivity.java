/*
 * Shows the advices screen: a toolbar with a back arrow, plus three text views filled from HTML
 * string resources for feedback, best practices and why daily goals. Views are found through
 * findCachedView, which keeps each found view in a map keyed by id that is created on first use.
 */
package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import max.applications.daily.objectives.R;

public final class AdvicesActivity extends AppCompatActivity
{

    /**
     * Maps view ids to views; it stays null until the first findCachedView call creates it.
     */
    public HashMap<Integer, View> viewCache;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advices);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // The title and the home button each re-read getSupportActionBar() and are skipped when it is null.
        if (actionBar != null)
        {
            actionBar.setTitle(getString(R.string.advices));
        }
        final ActionBar homeActionBar = getSupportActionBar();
        if (homeActionBar != null)
        {
            homeActionBar.setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.colorPrimaryDark));
        // Each cast assumes the id names a TextView in activity_advices; if the id is missing,
        // findCachedView gives null here.
        final TextView feedbackText = (TextView) findCachedView(R.id.feedback_text);
        feedbackText.setText(GoalUtilsKt.fromHtml(getString(R.string.feedback_text)));
        final TextView bestPractices = (TextView) findCachedView(R.id.best_practices);
        bestPractices.setText(GoalUtilsKt.fromHtml(getString(R.string.practices_text)));
        final TextView whyDailyGoals = (TextView) findCachedView(R.id.why_daily_goals_text);
        whyDailyGoals.setText(GoalUtilsKt.fromHtml(getString(R.string.goals_text)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the cached view for id, or else calls findViewById and stores what it returns. A
     * null result is stored too, but get then gives null again, so a missing view is searched for
     * on every call.
     */
    public View findCachedView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
            return view;
        }
        return view;
    }

}
