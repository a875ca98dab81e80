/*
 * Shows the about screen with a toolbar used as the action bar, a back arrow that closes the
 * activity, and a status bar tinted with the background color.
 */
package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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
        actionBar.setTitle(getString(R.string.about));
        actionBar.setDisplayHomeAsUpEnabled(true);
        getWindow().setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow finishes the activity, but the item is still passed to super, and super's
        // result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
