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
    public static final void closeSuppressed(Closeable closeable, Throwable cause) throws IOException, IllegalAccessException, InvocationTargetException {
        // With no pending failure, an exception from close propagates to the caller.
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeException) {
            // Keep the original failure and attach the close failure to it
            if (cause != closeException) {
                ExceptionsKt.addSuppressed(cause, closeException);
            }
        }
    }

    public static final PendingIntent createGoalAlarmIntent(Context context, GoalNotif goalNotif) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", goalNotif.goalId);
        intent.putExtra("title", goalNotif.text);
        intent.putExtra("description", goalNotif.description);
        intent.putExtra("date", goalNotif.date);
        intent.putExtra("repeatingOn", goalNotif.repeatingOn);
        intent.putExtra("hour", ((Number) goalNotif.scheduleHourMin.getFirst()).intValue());
        intent.putExtra("min", ((Number) goalNotif.scheduleHourMin.getSecond()).intValue());
        if (goalNotif.repeatingOn) {
            Collection<Integer> collection = goalNotif.repeatDays;
            int[] days = null;
            if (collection != null) {
                days = new int[collection.size()];
                int index = 0;
                for (Integer day : collection) {
                    days[index] = day.intValue();
                    index++;
                }
            }
            // A null repeatDays collection puts a null array under this key, and the key is only
            // present when repeating is on.
            intent.putExtra("repeatDays", days);
        }
        intent.setAction("com.maxapp.dailyobjectives.ALARM_NOTIF");
        // The goal id is the request code, so each goal gets its own PendingIntent, and scheduling
        // the same goal again reuses the earlier one with its extras replaced (FLAG_UPDATE_CURRENT).
        PendingIntent broadcast = PendingIntent.getBroadcast(context, goalNotif.goalId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }

    public static final void scheduleDailyReminder(Context context, boolean cancelExisting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("maxapp.dailyobjectives.preferences", 0);
        LaunchActivity.Companion companion = LaunchActivity.Companion;
        // The preference values override the defaults from LaunchActivity.
        int hour = sharedPreferences.getInt("dailyDefaultScheduledHour", ((Number) companion.getDailyNotifHourMinutes().getFirst()).intValue());
        int minute = sharedPreferences.getInt("dailyDefaultScheduledMin", ((Number) companion.getDailyNotifHourMinutes().getSecond()).intValue());
        Object systemService = context.getSystemService("alarm");
        if (!(systemService instanceof AlarmManager)) {
            systemService = (Object) null;
        }
        AlarmManager alarmManager = (AlarmManager) systemService;
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.setAction("com.maxapp.dailyobjectives.ALARM_DAILY_NOTIF");
        // Cancelling needs the same request code and action that were used when scheduling.
        PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), 12345678, intent, 0);
        if (cancelExisting && alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
        Calendar instance = Calendar.getInstance();
        // Calendar field 11 is HOUR_OF_DAY, 12 is MINUTE, 5 is DAY_OF_MONTH and 13 is SECOND.
        instance.set(11, hour);
        instance.set(12, minute);
        // If today's time has already passed, start tomorrow
        if (instance.before(Calendar.getInstance())) {
            instance.add(5, 1);
        }
        if (alarmManager != null) {
            // RTC (1) does not wake the device, and the system may shift each daily fire time.
            alarmManager.setInexactRepeating(1, instance.getTimeInMillis(), 86400000, broadcast);
        }
    }

    public static final void scheduleGoalAlarm(Context context, GoalNotif goalNotif, AlarmManager alarmManager, boolean startTomorrow) {
        // A null manager is looked up from the context, and if that also fails nothing is
        // scheduled.
        if (alarmManager == null) {
            Object systemService = context.getSystemService("alarm");
            if (!(systemService instanceof AlarmManager)) {
                systemService = (Object) null;
            }
            alarmManager = (AlarmManager) systemService;
        }
        PendingIntent createGoalAlarmIntent = createGoalAlarmIntent(context, goalNotif);
        Calendar calendar = GoalUtilsKt.toCalendar(org.threeten.bp.LocalDate.parse(goalNotif.date));
        calendar.set(11, ((Number) goalNotif.scheduleHourMin.getFirst()).intValue());
        calendar.set(12, ((Number) goalNotif.scheduleHourMin.getSecond()).intValue());
        if (goalNotif.repeatingOn) {
            Collection<Integer> collection = goalNotif.repeatDays;
            if (!(collection == null || collection.isEmpty())) {
                Calendar instance = Calendar.getInstance();
                instance.set(11, ((Number) goalNotif.scheduleHourMin.getFirst()).intValue());
                instance.set(12, ((Number) goalNotif.scheduleHourMin.getSecond()).intValue());
                if (startTomorrow) {
                    // Skips today's slot by adding exactly one day in milliseconds before the
                    // weekday search starts.
                    instance.setTimeInMillis(instance.getTimeInMillis() + 86400000);
                }
                // Advance day by day until the weekday is one of the repeat days
                for (int tries = 0; !goalNotif.repeatDays.contains(Integer.valueOf(instance.get(7))) && tries < 8; tries++) {
                    instance.setTimeInMillis(instance.getTimeInMillis() + 86400000);
                }
                // The repeating path builds on today's date, so goalNotif.date only applies to
                // one-off goals or empty repeat lists.
                calendar = instance;
            }
        }
        // Above API 23 the alarm uses RTC_WAKEUP (0) and may fire while the device is idle, while
        // older versions use plain set.
        if (Build.VERSION.SDK_INT > 23) {
            if (alarmManager != null) {
                alarmManager.setExactAndAllowWhileIdle(0, calendar.getTimeInMillis(), createGoalAlarmIntent);
            }
        } else if (alarmManager != null) {
            alarmManager.set(0, calendar.getTimeInMillis(), createGoalAlarmIntent);
        }
    }

    public static final GoalNotif toGoalNotif(Goal goal) {
        return new GoalNotif(goal.goalId, goal.text, goal.date, goal.description, goal.repeatingOn, goal.scheduleHourMin, goal.repeatDays);
    }

    public static final <T> boolean addAllTo(Collection<? super T> collection, Iterable<? extends T> iterable) {
        // Collections are added in one call, and the result is true if any element was added.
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

    public static final void requireSizeAndStep(int size, int step) {
        String message;
        if (!(size > 0 && step > 0)) {
            // When size and step are equal, only the size is named in the message, e.g. 0 and 0.
            if (size != step) {
                message = "Both size " + size + " and step " + step + " must be greater than zero.";
            } else {
                message = "size " + size + " must be greater than zero.";
            }
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        // Iterables that are not collections have no known size, so the caller's default is used.
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    public static final <T> Comparator<T> compareBySelectors(Function1<? super T, ? extends Comparable<?>>... selectors) {
        boolean hasSelectors = true;
        // An empty selector list throws IllegalArgumentException.
        if (!(selectors.length > 0)) {
            hasSelectors = false;
        }
        if (hasSelectors) {
            return ComparisonsKt.compareBy(selectors);
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    public static final <T extends Comparable<?>> int compareNullable(T first, T second) {
        if (first == second) {
            return 0;
        }
        // Null sorts before any non-null value, and two nulls are equal.
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable) first).compareTo(second);
    }

    public static final boolean equalsChar(char first, char second, boolean ignoreCase) {
        boolean upperEqual;
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both upper and lower case are compared because some characters only match in one of the
        // two forms.
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            upperEqual = true;
        } else {
            upperEqual = false;
        }
        if (upperEqual) {
            return true;
        }
        if (Character.toLowerCase(first) == Character.toLowerCase(second)) {
            return true;
        }
        return false;
    }

    public static final <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> iterable) {
        // Always returns a new mutable list with the inner elements in order.
        ArrayList arrayList = new ArrayList();
        for (Iterable<? extends T> elements : iterable) {
            addAllTo(arrayList, elements);
        }
        return arrayList;
    }

    // Maps a primitive class to its boxed counterpart
    public static final <T> Class<T> toJavaObjectType(KClass<T> kClass) {
        Class cls = ((ClassBasedDeclarationContainer) kClass).getJClass();
        // Non-primitive classes are returned unchanged.
        if (!cls.isPrimitive()) {
            return cls;
        }
        String name = cls.getName();
        // Hash codes pick the case, and equals guards against another name with the same hash
        // code.
        switch (name.hashCode()) {
            case -1325958191:
                if (name.equals("double")) {
                    return (Class) Double.class;
                }
                return cls;
            case 104431:
                if (name.equals("int")) {
                    return (Class) Integer.class;
                }
                return cls;
            case 3039496:
                if (name.equals("byte")) {
                    return (Class) Byte.class;
                }
                return cls;
            case 3052374:
                if (name.equals("char")) {
                    return (Class) Character.class;
                }
                return cls;
            case 3327612:
                if (name.equals("long")) {
                    return (Class) Long.class;
                }
                return cls;
            case 3625364:
                if (name.equals("void")) {
                    return (Class) Void.class;
                }
                return cls;
            case 64711720:
                if (name.equals("boolean")) {
                    return (Class) Boolean.class;
                }
                return cls;
            case 97526364:
                if (name.equals("float")) {
                    return (Class) Float.class;
                }
                return cls;
            case 109413500:
                if (name.equals("short")) {
                    return (Class) Short.class;
                }
                return cls;
            default:
                return cls;
        }
    }

    public static final <T> Lazy<T> lazyOf(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static final <T> List<T> singletonListOf(T t) {
        // The returned list cannot be changed.
        List<T> singletonList = Collections.singletonList(t);
        return singletonList;
    }

    // Capacity for a hash map that holds the given number of entries without resizing
    public static final int hashMapCapacity(int expectedSize) {
        // Negative sizes are returned unchanged, and sizes of 2^30 and above give
        // Integer.MAX_VALUE.
        if (expectedSize < 0) {
            return expectedSize;
        }
        // Sizes 0 to 2 just get one extra slot.
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            // Divides by the default 0.75 load factor, e.g. 12 entries gives 12 / 0.75 + 1 = 17.
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static final int positiveMod(int value, int modulus) {
        int remainder = value % modulus;
        // Keeps the result in 0 to modulus - 1, e.g. -7 % 3 = -1 becomes 2.
        return remainder < 0 ? remainder + modulus : remainder;
    }

    public static final void scheduleMidnightAlarm(Context context) {
        Object systemService = context.getSystemService("alarm");
        if (!(systemService instanceof AlarmManager)) {
            systemService = (Object) null;
        }
        AlarmManager alarmManager = (AlarmManager) systemService;
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.maxapp.dailyobjectives.ALARM_MIDNIGHT");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 1234567, intent, 0);
        Calendar instance = Calendar.getInstance();
        // Targets 23:59:30 today, repeating every 86400000 ms, which is one day.
        instance.set(11, 23);
        instance.set(12, 59);
        instance.set(13, 30);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(1, instance.getTimeInMillis(), 86400000, broadcast);
        }
    }

    public static final String takeLast(String str, int count) {
        if (!(count >= 0)) {
            String message = "Requested character count " + count + " is less than zero.";
            throw new IllegalArgumentException(message.toString());
        }
        int length = str.length();
        // A count longer than the string returns the whole string, e.g. "abc" with count 5 gives
        // "abc".
        if (count > length) {
            count = length;
        }
        String substring = str.substring(length - count);
        return substring;
    }
}
