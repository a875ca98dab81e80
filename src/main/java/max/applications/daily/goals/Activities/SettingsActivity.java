package max.applications.daily.goals.Activities;

import app.goal.ui.GoalUtilsKt;
import app.text.MessageBuilder;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import d.b.c.a_2;
import d.b.c.j;
import d.j.b.r;
import d.j.b.z;
import d.n.f_2;
import d.n.i;

import e.o.c.h;

import java.util.Calendar;

import max.applications.daily.objectives.R;

public final class SettingsActivity extends j
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        o().x(toolbar);
        final a_2 actionBar = p();
        if (actionBar != null)
        {
            actionBar.p(getString(R.string.action_settings));
        }
        a_2 supportActionBar = p();
        if (supportActionBar != null)
        {
            supportActionBar.m(true);
        }
        Window window = this.getWindow();
        h.d(window, "window");
        window.setStatusBarColor(GoalUtilsKt.getCompatColor(this, R.color.background_color));
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null)
        {
            final r fragmentManager = k();
            final z transaction = new d.j.b.a_2(fragmentManager);
            transaction.e(R.id.settings, new SettingsFragment());
            transaction.c();
        }
        a_2 actionBar2 = p();
        if (actionBar2 != null)
        {
            actionBar2.m(true);
        }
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

    public static final class SettingsFragment extends f_2
    {
        @Override
        public void v0(Bundle savedInstanceState, String rootKey)
        {
            // V must already exist, so this may only run after super.onCreate.
            d.n.j preferenceManager = V;
            if (preferenceManager == null)
            {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = m();
            // e stays true only while the XML is inflated and attached, and is reset before the
            // root screen is chosen.
            preferenceManager.e = true;
            i inflater = new i(context, preferenceManager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
            Preference inflated;
            try
            {
                inflated = inflater.c(parser, null);
            } finally
            {
                parser.close();
            }
            PreferenceScreen root = (PreferenceScreen) inflated;
            Preference screenPreference = root;
            screenPreference.o(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            // A pending editor from inflation is applied only if one exists.
            if (editor != null)
            {
                editor.apply();
            }
            boolean changed = false;
            preferenceManager.e = false;
            // With a rootKey, the sub-screen with that key becomes the root. Anything that is not
            // a PreferenceScreen, including a null result, throws IllegalArgumentException.
            if (rootKey != null)
            {
                screenPreference = root.H(rootKey);
                if (!(screenPreference instanceof PreferenceScreen))
                {
                    throw new IllegalArgumentException(MessageBuilder.concat("Preference object with key ", rootKey,
                            " is not a PreferenceScreen"));
                }
            }
            PreferenceScreen screen = (PreferenceScreen) screenPreference;
            d.n.j manager = V;
            PreferenceGroup current = manager.g;
            // When the screen is replaced, s() is called on the previous one first. Setting the
            // same screen again changes nothing and posts nothing.
            if (screen != current)
            {
                if (current != null)
                {
                    current.s();
                }
                manager.g = screen;
                changed = true;
            }
            if (changed && screen != null)
            {
                X = true;
                // Message 1 is posted only when Y holds and none is already queued, so repeated
                // calls enqueue at most one.
                if (Y && !a0.hasMessages(1))
                {
                    a0.obtainMessage(1).sendToTarget();
                }
            }
        }

        @Override
        public void b(Preference preference)
        {
            Preference preferenceProcess;
            // Only the two time-picker preference types open the time dialog. Every other
            // preference goes to super.b.
            if (preference instanceof TimepickerPreferenceDailyNotif)
            {
                preferenceProcess = preference;
            } else if (preference instanceof TimepickerPreferenceNotifSchedule)
            {
                preferenceProcess = preference;
            } else
            {
                super.b(preference);
                return;
            }
            Context context = preferenceProcess.c_4;
            h.d(context, "preference.context");
            showTimePicker(context, preferenceProcess);
        }

        public final void showTimePicker(Context context, Preference preference)
        {
            TimeSetListener timeSetListener = new TimeSetListener(preference, context);
            // The Calendar starts at the current time, so a key other than the two below opens the
            // picker at now.
            Calendar calendar = Calendar.getInstance();
            // 11 = HOUR_OF_DAY, 12 = MINUTE
            if (h.a(preference.m_2, "daily_notification_time"))
            {
                calendar.set(11, ((Number) LaunchActivity.Companion.getDailyNotifHourMinutes().c).intValue());
                calendar.set(12, ((Number) LaunchActivity.Companion.getDailyNotifHourMinutes().d).intValue());
            } else if (h.a(preference.m_2, "pref_notification_time"))
            {
                calendar.set(11, ((Number) LaunchActivity.Companion.getSelectedHourMinutes().c).intValue());
                calendar.set(12, ((Number) LaunchActivity.Companion.getSelectedHourMinutes().d).intValue());
            }
            // create a new time picker dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeSetListener, calendar.get(11), calendar.get(12), DateFormat.is24HourFormat(context));
            Window window = timePickerDialog.getWindow();
            // getWindow may return null. The rounded background is applied only when a window
            // exists.
            if (window != null)
            {
                window.setBackgroundDrawableResource(R.drawable.rounded_corners);
            }
            timePickerDialog.show();
        }

    }

}
