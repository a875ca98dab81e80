package app.goal.ui.colors

/**
 * The colour of each goal size, 1 to 5 points, as parsed by Color.parseColor.
 */
object GoalColors {
    @JvmField
    val sizeColors = mapOf(1 to "#43A047", 2 to "#1E88E5", 3 to "#FDD835", 4 to "#FB8C00", 5 to "#E53935")
}
