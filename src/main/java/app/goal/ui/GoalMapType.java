/*
 * Gives Gson the type of a map from string keys to Goal lists.
 */
package app.goal.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class GoalMapType extends TypeToken<Map<String, ? extends List<? extends Goal>>> {}
