/*
 * State arrays for state lists: selected, and an empty set that matches every state.
 */
package app.util;

public class StateSets {
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_DEFAULT = {};
}
