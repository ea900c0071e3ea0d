/*
 * A LinearLayout that is built in code from a Context alone; TabContainer extends it.
 */
package app.ui.base;

import android.content.Context;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    public BaseLinearLayout(Context context) {
        super(context);
    }
}
