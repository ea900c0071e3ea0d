/*
 * Every instance orders its layout and text by the locale's direction, so right-to-left locales
 * get a mirrored layout.
 */
package app.ui.base;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view that follows the locale's layout and text direction.
 */
public class StyledTextView extends TextView {
    public StyledTextView(Context context) {
        super(context);
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }
}
