/*
 * A ViewPager that is built in code from a Context alone.
 */
package app.ui.pager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class PagerView extends ViewPager {
    public PagerView(Context context) {
        super(context);
    }
}
