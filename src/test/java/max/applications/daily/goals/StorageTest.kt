/*
 * Checks persistence. MainActivity writes every GoalStorage store when paused, and initStorage
 * loads them back. Empty or missing files load as empty stores, and Goal and GoalNotif survive a
 * Parcel. Repeat days are described in words, and a few helper functions keep their results.
 */
package max.applications.daily.goals

import android.os.Parcel
import app.alarms.AlarmUtilsKt
import app.alarms.AlarmUtilsKt.toGoalNotif
import app.goal.ui.Goal
import app.goal.ui.GoalNotif
import app.goal.ui.GoalStorage
import app.goal.ui.describeRepeatDays
import com.google.android.material.MaterialHelpers
import max.applications.daily.goals.Activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneOffset
import org.threeten.bp.zone.ZoneOffsetRules
import org.threeten.bp.zone.ZoneRules
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun theMainScreenSavesEveryStoreOnPauseAndTheyLoadBackAtStart() {
        freshLaunch()
        val today = LocalDate.now().toString()
        // Sets repeat days, until-complete, a description and a progress value, so all of them go
        // through the save.
        val weekly = goal(2, "weekly", repeat = arrayListOf(2, 4), untilComplete = true).apply { description = "d"; progressionPercent = 30 }
        GoalStorage.events[today] = listOf(goal(1, "a", size = 5, done = true, time = 21 to 45), weekly)
        GoalStorage.repeatedEvents["2"] = listOf(weekly)
        GoalStorage.nonFinishedGoals = arrayListOf(weekly)
        GoalStorage.notifs[2] = toGoalNotif(weekly)
        // Copies taken before the pause, so the comparison below uses fixed values instead of the
        // live stores.
        val saved = listOf(GoalStorage.events.toMap(), GoalStorage.repeatedEvents.toMap(), GoalStorage.nonFinishedGoals.toList(), GoalStorage.notifs.toMap())
        // setup() runs create, start and resume; the test then pauses the screen so it writes the
        // stores.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause()

        clearStores()
        // Reloading from the files must rebuild all four stores equal to the copies.
        GoalStorage.helper.initStorage(app())
        assertEquals(saved, listOf(GoalStorage.events, GoalStorage.repeatedEvents, GoalStorage.nonFinishedGoals, GoalStorage.notifs))
    }

    @Test
    fun missingOrEmptyStorageFilesGiveEmptyStores() {
        freshLaunch()
        // A file that exists but is empty must load as an empty map.
        File(GoalStorage.eventsFile).writeText("")
        assertTrue(GoalStorage.helper.loadGoalMap(GoalStorage.eventsFile).isEmpty())
        // A path that does not exist also gives an empty map.
        assertTrue(GoalStorage.helper.loadNotifMap(GoalStorage.notifsFile + ".missing").isEmpty())
        GoalStorage.helper.initStorage(app())
        assertTrue(GoalStorage.events.isEmpty() && GoalStorage.nonFinishedGoals.isEmpty() && GoalStorage.notifs.isEmpty())
    }

    @Test
    fun goalsAndNotifsSurviveAParcel() {
        freshLaunch()
        fun <T> roundTrip(value: android.os.Parcelable, creator: android.os.Parcelable.Creator<*>): T {
            val parcel = Parcel.obtain()
            value.writeToParcel(parcel, 0)
            // Rewound to the start so createFromParcel reads what was just written.
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            return creator.createFromParcel(parcel) as T
        }
        // repeatDays null, empty and with two days: each case must come back equal.
        for (days in listOf(null, arrayListOf(), arrayListOf(1, 7))) {
            val goal = goal(3, "g", size = 4, done = true, time = 6 to 5, untilComplete = true).apply { repeatDays = days }
            assertEquals(goal, roundTrip<Goal>(goal, Goal.CREATOR))
            assertEquals(toGoalNotif(goal), roundTrip<GoalNotif>(toGoalNotif(goal), GoalNotif.CREATOR))
        }
    }

    @Test
    fun repeatDaysAreDescribedInWords() {
        val context = freshLaunch()
        assertEquals("No day selected", describeRepeatDays(context, listOf()))
        assertEquals("Repeats every Sunday", describeRepeatDays(context, listOf(1)))
        // Days are named in week order, whatever order they are given in.
        assertEquals("Repeats every Monday and Wednesday", describeRepeatDays(context, listOf(4, 2)))
        // Three or more days are joined with commas and a final "and".
        assertEquals("Repeats every Monday, Tuesday, Friday and Saturday", describeRepeatDays(context, listOf(2, 3, 6, 7)))
    }

    @Test
    fun bundledHelpersKeepTheirResults() {
        freshLaunch()
        // takeLast keeps the last n characters, or the whole string when n exceeds its length:
        // "abc" with 5 stays "abc".
        assertEquals(listOf("05", "12", "abc"), listOf(AlarmUtilsKt.takeLast("05", 2), AlarmUtilsKt.takeLast("012", 2), AlarmUtilsKt.takeLast("abc", 5)))
        // A leap day maps to its own month, and next crosses from December into January of the
        // next year.
        assertEquals(YearMonth.of(2024, 2), MaterialHelpers.yearMonth(LocalDate.of(2024, 2, 29)))
        assertEquals(YearMonth.of(2025, 1), MaterialHelpers.next(YearMonth.of(2024, 12)))
        assertEquals("MMM d, yyyy h:mm a", (MaterialHelpers.getUsDateTimeFormat(2, 3) as java.text.SimpleDateFormat).toPattern())
        // Fixed rules give the same offset at any instant and compare equal to ZoneRules.of with
        // that offset.
        val plusOne = ZoneOffsetRules.Fixed(ZoneOffset.ofHours(1))
        assertEquals(ZoneOffset.ofHours(1), plusOne.getOffset(Instant.now()))
        assertTrue(plusOne.equals(ZoneRules.of(ZoneOffset.ofHours(1))))
        assertEquals("FixedRules:+01:00", plusOne.toString())
    }
}
