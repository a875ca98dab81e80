package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import max.applications.daily.objectives.R;

public final class AboutActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle(getString(R.string.about));
        final ActionBar homeActionBar = getSupportActionBar();
        Intrinsics.checkNotNull(homeActionBar);
        homeActionBar.setDisplayHomeAsUpEnabled(true);
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // The status bar takes background_color, as in SettingsActivity.
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toolbar home arrow closes this screen. The item still reaches the superclass, and
        // its result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
