package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import d.b.c.a_2;
import d.b.c.j;

import e.o.c.h;

import max.applications.daily.objectives.R;

public final class AboutActivity extends j
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        o().x(toolbar);
        final a_2 actionBar = p();
        h.c(actionBar);
        actionBar.p(getString(R.string.about));
        final a_2 homeActionBar = p();
        h.c(homeActionBar);
        homeActionBar.m(true);
        Window window = getWindow();
        h.d(window, "window");
        // The status bar takes background_color, as in SettingsActivity.
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        h.e(item, "item");
        // The toolbar home arrow closes this screen. The item still reaches the superclass, and
        // its result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
