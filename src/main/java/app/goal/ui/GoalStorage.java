/*
 * Keeps goal data in static, process-wide collections and saves and loads each one as a JSON file
 * in the Context's files directory using Gson. There are four stores: two maps from string keys to
 * goal lists, one list of goals, and a map from Integer keys to GoalNotif, each paired with a file
 * path. GoalStorageHelper.initStorage must run with a Context first, since the paths start empty;
 * it fills in blank paths and then loads only the stores that are still empty. Read and write
 * errors are printed and swallowed, so a missing or malformed file yields an empty store.
 */
package app.goal.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoalStorage {

    /**
     * These are insertion-ordered maps, so iteration follows the order in which keys were added or
     * loaded.
     */
    @NonNull public static Map<String, List<Goal>> events = new LinkedHashMap<>();
    @NonNull public static Map<String, List<Goal>> repeatedEvents = new LinkedHashMap<>();

    @NonNull public static List<Goal> nonFinishedGoals = new ArrayList<>();

    @NonNull public static Map<Integer, GoalNotif> notifs = new LinkedHashMap<>();

    /**
     * Stays empty until initStorage sets it to a path under the Context's files directory, and a
     * blank value is read as not yet set.
     */
    @NonNull public static String eventsFile = "";
    @NonNull public static String repeatedEventsFile = "";
    @NonNull public static String nonFinishedFile = "";
    @NonNull public static String notifsFile = "";

    /**
     * The single shared helper; its methods work on GoalStorage's static fields and keep no state
     * of their own.
     */
    public static final GoalStorageHelper helper = new GoalStorageHelper();

    /** Returns true if the string is empty or holds only whitespace. */
    private static boolean isBlank(String value) {
        // A character counts as blank if either Character.isWhitespace or Character.isSpaceChar
        // accepts it, so no-break spaces, which isWhitespace rejects, still count as blank.
        for (int index = 0; index < value.length(); index++) {
            char ch = value.charAt(index);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    public static final class GoalStorageHelper {
        public GoalStorageHelper() {}

        /**
         * Can run more than once: paths already set and stores already holding data are left
         * alone, so later calls reload only stores that are empty.
         */
        public final void initStorage(@NonNull Context context) {
            // saved files
            if (isBlank(eventsFile)) {
                GoalStorage.eventsFile = context.getFilesDir().getAbsolutePath() + "/my_events.json";
            }
            if (isBlank(repeatedEventsFile)) {
                GoalStorage.repeatedEventsFile = context.getFilesDir().getAbsolutePath() + "/my_repeated_events.json";
            }
            if (isBlank(nonFinishedFile)) {
                GoalStorage.nonFinishedFile = context.getFilesDir().getAbsolutePath() + "/my_nonfinished_events.json";
            }
            if (isBlank(notifsFile)) {
                setNotifsFile(context.getFilesDir().getAbsolutePath() + "/my_notifs.json");
            }

            // goal stores
            if (events == null || events.isEmpty()) {
                Map<String, List<Goal>> map = loadGoalMap(GoalStorage.eventsFile);
                // The loaded map is copied into a new LinkedHashMap, which keeps the loaded
                // iteration order.
                GoalStorage.events = new LinkedHashMap<>(map);
            }
            if (repeatedEvents == null || repeatedEvents.isEmpty()) {
                Map<String, List<Goal>> map = loadGoalMap(GoalStorage.repeatedEventsFile);
                GoalStorage.repeatedEvents = new LinkedHashMap<>(map);
            }
            if (nonFinishedGoals == null || nonFinishedGoals.isEmpty()) {
                List<Goal> newGoals = new ArrayList<>();
                // A missing file or malformed JSON goes to the catch and leaves newGoals empty;
                // Gson returns null for input with no content, and the null check below also turns
                // that into an empty list.
                try (FileReader reader = new FileReader(nonFinishedFile)) {
                    Type listType = (new GoalListType()).getType();
                    List<Goal> goals = (new Gson()).fromJson(reader, listType);
                    if (goals != null) {
                        newGoals = goals;
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loaded list is copied into a fresh ArrayList before it is stored.
                setNonFinishedGoals(new ArrayList<>(newGoals));
            }

            // notifs
            if (notifs == null || notifs.isEmpty()) {
                Map<Integer, GoalNotif> map = loadNotifMap(GoalStorage.notifsFile);
                setNotifs(new LinkedHashMap<>(map));
            }
        }

        @NonNull
        public final Map<String, List<Goal>> loadGoalMap(@NonNull String fileName) {
            // Starts as an empty map, so any failure, including a missing file, still returns a
            // non-null result.
            Map<String, List<Goal>> map = new LinkedHashMap<>();
            try (FileReader reader = new FileReader(fileName)) {
                Type mapType = (new GoalMapType()).getType();
                Map<String, List<Goal>> loaded = (new Gson()).fromJson(reader, mapType);
                if (loaded != null) {
                    map = loaded;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @NonNull
        public final Map<Integer, GoalNotif> loadNotifMap(@NonNull String fileName) {
            Map<Integer, GoalNotif> map = new LinkedHashMap<>();
            try (FileReader reader = new FileReader(fileName)) {
                Type mapType = (new GoalNotifMapType()).getType();
                // Gson turns the JSON object's string member names back into Integer keys using
                // the map type.
                Map<Integer, GoalNotif> loaded = (new Gson()).fromJson(reader, mapType);
                if (loaded != null) {
                    map = loaded;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }


        public final void writeGoals(@NonNull String fileName, @NonNull List<Goal> goals) {
            // FileWriter truncates the file first, so each call replaces the whole stored content;
            // errors are printed rather than rethrown, so callers cannot tell that a write failed.
            try (FileWriter writer = new FileWriter(fileName)) {
                (new GsonBuilder()).create().toJson(goals, writer);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Does the same full-file replacement as writeGoals, for the string-keyed goal maps.
         */
        public final void writeGoalMap(@NonNull String fileName, @NonNull Map<String, ? extends List<Goal>> goalMap) {
            try (FileWriter writer = new FileWriter(fileName)) {
                (new GsonBuilder()).create().toJson(goalMap, writer);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void writeNotifMap(@NonNull String fileName, @NonNull Map<Integer, GoalNotif> notifMap) {
            // Integer keys are written as JSON member names, which loadNotifMap turns back into
            // Integers.
            try (FileWriter writer = new FileWriter(fileName)) {
                (new GsonBuilder()).create().toJson(notifMap, writer);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the shared list reference, storing the list passed in as is rather than copying
         * it.
         */
        public final void setNonFinishedGoals(@NonNull List<Goal> goals) {
            GoalStorage.nonFinishedGoals = goals;
        }

        public final void setNotifs(@NonNull Map<Integer, GoalNotif> notifs) {
            GoalStorage.notifs = notifs;
        }

        public final void setNotifsFile(@NonNull String notifsFile) {
            GoalStorage.notifsFile = notifsFile;
        }
    }

    public GoalStorage() {
    }
}
