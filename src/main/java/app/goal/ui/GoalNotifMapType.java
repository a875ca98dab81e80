/*
 * Gives Gson the type of a map from Integer keys to GoalNotif.
 */
package app.goal.ui;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class GoalNotifMapType extends TypeToken<Map<Integer, ? extends GoalNotif>> {}
