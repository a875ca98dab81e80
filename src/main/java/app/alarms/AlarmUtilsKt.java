/*
 * Schedules the app's alarms through AlarmManager: an exact alarm for each goal, a repeating daily
 * reminder at a time read from shared preferences, and a repeating late-evening alarm. Each of the
 * three sends its broadcast to AlarmReceiver with its own action string and request code. A goal
 * alarm is built by turning a Goal into a GoalNotif, packing its fields into intent extras, and
 * choosing a fire time from the goal's date or from the next matching repeat weekday. The
 * remaining methods are small collection, comparison and string helpers that do not touch the
 * scheduling code.
 */
package app.alarms;

import app.goal.ui.Goal;
import app.goal.ui.GoalNotif;
import app.goal.ui.GoalUtilsKt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateUtils;

import kotlin.ExceptionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import max.applications.daily.goals.Activities.LaunchActivity;
import max.applications.daily.goals.Notifications.AlarmReceiver;

public final class AlarmUtilsKt {
    /**
     * With no cause, a failure from close reaches the caller. With a cause, close failures are
     * swallowed here, and this method never rethrows cause itself.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable cause) throws IOException, IllegalAccessException, InvocationTargetException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            // Keep the original failure and attach the close failure to it
            if (cause != closeException) {
                // Skipped when the close failure is the same object as cause, because
                // Throwable.addSuppressed rejects a throwable suppressing itself.
                ExceptionsKt.addSuppressed(cause, closeException);
            }
        }
    }

    /**
     * scheduleHourMin is read as a pair of hour (first) and minute (second), and each is put as
     * its own int extra.
     */
    public static final PendingIntent createGoalAlarmIntent(Context context, GoalNotif goalNotif) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", goalNotif.goalId);
        intent.putExtra("title", goalNotif.text);
        intent.putExtra("description", goalNotif.description);
        intent.putExtra("date", goalNotif.date);
        intent.putExtra("repeatingOn", goalNotif.repeatingOn);
        intent.putExtra("hour", goalNotif.scheduleHourMin.getFirst().intValue());
        intent.putExtra("min", goalNotif.scheduleHourMin.getSecond().intValue());
        if (goalNotif.repeatingOn) {
            Collection<Integer> repeatDays = goalNotif.repeatDays;
            // A repeating goal whose repeatDays is null still gets a "repeatDays" extra, with a
            // null array value.
            int[] days = null;
            if (repeatDays != null) {
                // Copies the boxed days in iteration order; for example, {2, 4} becomes int[]{2,
                // 4}.
                days = new int[repeatDays.size()];
                int index = 0;
                for (Integer day : repeatDays) {
                    days[index] = day.intValue();
                    index++;
                }
            }
            intent.putExtra("repeatDays", days);
        }
        intent.setAction("com.maxapp.dailyobjectives.ALARM_NOTIF");
        // The goal id is the request code, so each goal gets its own PendingIntent, and scheduling
        // the same goal again reuses the earlier one with its extras replaced (FLAG_UPDATE_CURRENT).
        return PendingIntent.getBroadcast(context, goalNotif.goalId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The hour and minute come from preferences, or from LaunchActivity's defaults when unset. If
     * no AlarmManager is available, nothing is cancelled or scheduled.
     */
    public static final void scheduleDailyReminder(Context context, boolean cancelExisting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("maxapp.dailyobjectives.preferences", Context.MODE_PRIVATE);
        int hour = sharedPreferences.getInt("dailyDefaultScheduledHour", LaunchActivity.Companion.getDailyNotifHourMinutes().getFirst());
        int minute = sharedPreferences.getInt("dailyDefaultScheduledMin", LaunchActivity.Companion.getDailyNotifHourMinutes().getSecond());
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        if (!(systemService instanceof AlarmManager)) {
            systemService = null;
        }
        AlarmManager alarmManager = (AlarmManager) systemService;
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.setAction("com.maxapp.dailyobjectives.ALARM_DAILY_NOTIF");
        // Request code 12345678 and an equal intent give back the same PendingIntent on each call,
        // which lets cancel remove the alarm set by an earlier call.
        PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), 12345678, intent, 0);
        if (cancelExisting && alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
        // Only the hour and minute are overwritten, so the current seconds and milliseconds stay
        // in the start time.
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minute);
        // If today's time has already passed, start tomorrow
        if (alarmTime.before(Calendar.getInstance())) {
            // For example, a 21:00 reminder set at 22:15 first fires at 21:00 the next day.
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (alarmManager != null) {
            // RTC does not wake the device, and the system may shift each daily fire time.
            alarmManager.setInexactRepeating(AlarmManager.RTC, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
        }
    }

    /**
     * A null alarmManager argument is replaced by the system service, and if that is also missing,
     * no alarm is set.
     */
    public static final void scheduleGoalAlarm(Context context, GoalNotif goalNotif, AlarmManager alarmManager, boolean startTomorrow) {
        if (alarmManager == null) {
            Object systemService = context.getSystemService(Context.ALARM_SERVICE);
            if (!(systemService instanceof AlarmManager)) {
                systemService = null;
            }
            alarmManager = (AlarmManager) systemService;
        }
        PendingIntent alarmIntent = createGoalAlarmIntent(context, goalNotif);
        // The stored date is parsed as an ISO local date, and the goal's hour and minute are
        // applied to it.
        Calendar calendar = GoalUtilsKt.toCalendar(org.threeten.bp.LocalDate.parse(goalNotif.date));
        calendar.set(Calendar.HOUR_OF_DAY, goalNotif.scheduleHourMin.getFirst());
        calendar.set(Calendar.MINUTE, goalNotif.scheduleHourMin.getSecond());
        // For a repeating goal with at least one repeat day, the stored date is dropped and the
        // next matching weekday from today is used.
        if (goalNotif.repeatingOn) {
            Collection<Integer> repeatDays = goalNotif.repeatDays;
            if (!(repeatDays == null || repeatDays.isEmpty())) {
                // Starts from today at the scheduled time; startTomorrow moves the start forward
                // by one day so that today is never chosen.
                Calendar repeatTime = Calendar.getInstance();
                repeatTime.set(Calendar.HOUR_OF_DAY, goalNotif.scheduleHourMin.getFirst());
                repeatTime.set(Calendar.MINUTE, goalNotif.scheduleHourMin.getSecond());
                if (startTomorrow) {
                    repeatTime.setTimeInMillis(repeatTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                }
                // Advance day by day until the weekday is one of the repeat days
                for (int tries = 0; !goalNotif.repeatDays.contains(repeatTime.get(Calendar.DAY_OF_WEEK)) && tries < 8; tries++) {
                    repeatTime.setTimeInMillis(repeatTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                }
                calendar = repeatTime;
            }
        }
        // Above API 23 the alarm uses RTC_WAKEUP and may fire while the device is idle, while
        // older versions use plain set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (alarmManager != null) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            }
        } else if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    /**
     * Copies the fields the alarm path needs; the GoalNotif constructor takes date before
     * description.
     */
    public static final GoalNotif toGoalNotif(Goal goal) {
        return new GoalNotif(goal.goalId, goal.text, goal.date, goal.description, goal.repeatingOn, goal.scheduleHourMin, goal.repeatDays);
    }

    /**
     * Collections use addAll directly; other iterables are added one element at a time. The result
     * is true if any add changed the target.
     */
    public static final <T> boolean addAllTo(Collection<? super T> collection, Iterable<? extends T> iterable) {
        if (iterable instanceof Collection) {
            return collection.addAll((Collection) iterable);
        }
        boolean changed = false;
        for (T element : iterable) {
            if (collection.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Both size 0 and step 0 give the single "size" message, while size 0 with step 2 gives the
     * message naming both values.
     */
    public static final void requireSizeAndStep(int size, int step) {
        String message;
        if (!(size > 0 && step > 0)) {
            if (size != step) {
                message = "Both size " + size + " and step " + step + " must be greater than zero.";
            } else {
                message = "size " + size + " must be greater than zero.";
            }
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Gives the real size for collections and defaultSize for other iterables, whose size is not
     * known without iterating.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /**
     * The selectors must not be empty. The comparator compares by each selector in turn and moves
     * to the next only on a tie.
     */
    public static final <T> Comparator<T> compareBySelectors(Function1<? super T, ? extends Comparable<?>>... selectors) {
        if (selectors.length > 0) {
            return ComparisonsKt.compareBy(selectors);
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Null sorts before any non-null value; the same reference, including two nulls, compares
     * equal.
     */
    public static final <T extends Comparable<?>> int compareNullable(T first, T second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable) first).compareTo(second);
    }

    /**
     * Both case mappings are tried because two characters can match under one mapping and not
     * under the other.
     */
    public static final boolean equalsChar(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            return true;
        }
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    /**
     * Concatenates the inner iterables in order into a new ArrayList; an empty outer iterable
     * gives an empty list.
     */
    public static final <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> iterable) {
        List<T> list = new ArrayList<>();
        for (Iterable<? extends T> elements : iterable) {
            addAllTo(list, elements);
        }
        return list;
    }

    // Maps a primitive class to its boxed counterpart
    public static final <T> Class<T> toJavaObjectType(KClass<T> kClass) {
        // The cast requires kClass to implement ClassBasedDeclarationContainer. Non-primitive
        // classes are returned unchanged.
        Class cls = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!cls.isPrimitive()) {
            return cls;
        }
        // A primitive class's name is its keyword, so "int" maps to Integer.class.
        String name = cls.getName();
        switch (name) {
            case "double":
                return (Class) Double.class;
            case "int":
                return (Class) Integer.class;
            case "byte":
                return (Class) Byte.class;
            case "char":
                return (Class) Character.class;
            case "long":
                return (Class) Long.class;
            case "void":
                return (Class) Void.class;
            case "boolean":
                return (Class) Boolean.class;
            case "float":
                return (Class) Float.class;
            case "short":
                return (Class) Short.class;
            default:
                return cls;
        }
    }

    public static final <T> Lazy<T> lazyOf(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * The list from Collections.singletonList is immutable.
     */
    public static final <T> List<T> singletonListOf(T t) {
        return Collections.singletonList(t);
    }

    // Capacity for a hash map that holds the given number of entries without resizing
    public static final int hashMapCapacity(int expectedSize) {
        // Negative sizes are returned unchanged.
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            // For example, 10 expected entries give 10 / 0.75 + 1 = 14.33, which truncates to 14.
            // Sizes of 2^30 and above give Integer.MAX_VALUE.
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static final int positiveMod(int value, int modulus) {
        // Java's % keeps the sign of value, so -3 % 5 is -3, which is shifted to 2. A modulus of
        // zero throws ArithmeticException.
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    public static final void scheduleMidnightAlarm(Context context) {
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        if (!(systemService instanceof AlarmManager)) {
            systemService = null;
        }
        AlarmManager alarmManager = (AlarmManager) systemService;
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.maxapp.dailyobjectives.ALARM_MIDNIGHT");
        // Request code 1234567 keeps this PendingIntent apart from the daily reminder's.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 1234567, intent, 0);
        Calendar alarmTime = Calendar.getInstance();
        // Targets 23:59:30 today, repeating every day.
        alarmTime.set(Calendar.HOUR_OF_DAY, 23);
        alarmTime.set(Calendar.MINUTE, 59);
        alarmTime.set(Calendar.SECOND, 30);
        // No step moves the start to tomorrow, so a call after 23:59:30 passes a start time that
        // has already gone by, and AlarmManager fires such a trigger right away.
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.RTC, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
        }
    }

    public static final String takeLast(String str, int count) {
        // A negative count throws; a count beyond the string's length is clamped, which returns
        // the whole string.
        if (!(count >= 0)) {
            String message = "Requested character count " + count + " is less than zero.";
            throw new IllegalArgumentException(message);
        }
        int length = str.length();
        if (count > length) {
            count = length;
        }
        // For example, "alarm" with count 3 gives substring(2), which is "arm".
        return str.substring(length - count);
    }
}
