/*
 * A FrameLayout that is built in code from a Context alone.
 */
package app.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
    }
}
