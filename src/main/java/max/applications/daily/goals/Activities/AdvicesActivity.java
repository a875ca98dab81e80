package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import max.applications.daily.objectives.R;

public final class AdvicesActivity extends AppCompatActivity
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
        Window window = this.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.colorPrimaryDark));
        // Each text comes from a string resource and passes through GoalUtilsKt.fromHtml before it
        // is set.
        final TextView feedback_text = (TextView) findCachedView(R.id.feedback_text);
        Intrinsics.checkNotNullExpressionValue(feedback_text, "feedback_text");
        String feedback = getString(R.string.feedback_text);
        Intrinsics.checkNotNullExpressionValue(feedback, "getString(R.string.feedback_text)");
        feedback_text.setText(GoalUtilsKt.fromHtml(feedback));
        final TextView best_practices = (TextView) findCachedView(R.id.best_practices);
        Intrinsics.checkNotNullExpressionValue(best_practices, "best_practices");
        String practices = getString(R.string.practices_text);
        Intrinsics.checkNotNullExpressionValue(practices, "getString(R.string.practices_text)");
        best_practices.setText(GoalUtilsKt.fromHtml(practices));
        final TextView why_daily_goals = (TextView) findCachedView(R.id.why_daily_goals_text);
        Intrinsics.checkNotNullExpressionValue(why_daily_goals, "why_daily_goals_text");
        String goals = getString(R.string.goals_text);
        Intrinsics.checkNotNullExpressionValue(goals, "getString(R.string.goals_text)");
        why_daily_goals.setText(GoalUtilsKt.fromHtml(goals));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intrinsics.checkNotNullParameter(item, "item");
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
