/*
 * Gives Gson the List-of-Goal generic type needed to read JSON arrays.
 */
package app.goal.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GoalListType extends TypeToken<List<? extends Goal>> {}
