/*
 * A horizontally scrolling row of small rounded text tabs, one for each string in the list given
 * to the constructor. The tabs sit in a TabContainer inside a HorizontalScrollView. The container
 * handles click reporting and selection, and setSelect also scrolls the row so the chosen tab
 * comes into view.
 */
package app.ui.tabstrip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.drawable.ColorPalette;
import app.lifecycle.ViewHolderBinder;
import app.ui.base.BaseLinearLayout;
import app.ui.base.TabContainer;
import app.util.DensityUtils;
import app.util.StateSets;

import java.util.List;

public class ScrollTabStrip extends BaseLinearLayout {


    private HorizontalScrollView scrollView;

    private GradientDrawable createRoundedBackground(int color) {
        GradientDrawable bg = new GradientDrawable();
        //设置为矩形
        bg.setShape(GradientDrawable.RECTANGLE);
        //设置颜色
        bg.setColor(color);
        //设置圆角
        bg.setCornerRadius(DensityUtils.getInstance().dp(3.0F));
        return bg;
    }

    public TextView createTabView(Context context, String text) {
        // StateListDrawable uses the first entry whose states match, so the selected background is
        // listed before the default one.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(StateSets.STATE_SELECTED, createRoundedBackground(ColorPalette.COLOR_PRIMARY));
        selector.addState(StateSets.STATE_DEFAULT, createRoundedBackground(Color.TRANSPARENT));
        TextView tab = new TextView(context);
        tab.setBackground(selector);
        int top = DensityUtils.getInstance().dp(2.0F);
        int side = DensityUtils.getInstance().dp(6.0F);
        // Padding is 6 dp at start and end and 2 dp above and below; it is relative, so start and
        // end follow layout direction.
        tab.setPaddingRelative(side, top, side, top);
        tab.setGravity(Gravity.CENTER);
        tab.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        tab.setTextColor(Color.WHITE);
        tab.setTextSize(11);
        tab.setText(text);
        return tab;
    }

    private TabContainer tabContainer;

    public ScrollTabStrip(Context context, List<String> list) {
        super(context);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tabContainer = new TabContainer(context);
        // Tabs are added in list order, so a tab's child index equals its position in the list.
        for (String text : list) {
            TextView tab = createTabView(context, text);
            tabContainer.addView(tab);
        }
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(tabContainer);
        addView(scrollView);
    }

    public void setOnItemClickListener(ViewHolderBinder<Integer> itemClickListener) {
        if (tabContainer != null) {
            tabContainer.setOnItemClickListener(itemClickListener);
        }
    }

    public void setSelect(int index) {
        if (tabContainer != null) {
            tabContainer.setSelectView(index);
        }
        // If the index is more than one past the last tab, getChildAt returns null. The exception
        // that follows is caught, and the scroll is left as it was.
        try {
            // The strip scrolls so the tab before the chosen one sits at the left edge, keeping
            // that neighbour in view. Index 0 scrolls back to the start.
            if (index != 0) {
                View childAt = tabContainer.getChildAt(index - 1);
                scrollView.scrollTo(childAt.getLeft(), 0);
            } else {
                scrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {

        }
    }
}
