/*
 * A two-tab bar whose labels come from the shared config and whose visible tabs depend on the
 * plugin page flags. A click selects a tab and reports its index to the listener, but only when
 * both tabs are shown. setSelect restyles the pair: the chosen tab becomes bold, loses its
 * background and gets slightly less width. The other tab gets a drawable from DrawableCache.
 */
package app.ui.tabstrip;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.ColorPalette;
import app.drawable.ConfigManager;
import app.drawable.DrawableCache;
import app.lifecycle.ViewHolderBinder;
import app.settings.SpeedPluginManager;
import app.util.DensityUtils;

public class SegmentedTabBar extends LinearLayout {

    /**
     * Indices passed to the listener and to setSelect; they match the child order when both tabs
     * are added.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    private TextView leftTab, rightTab;
    private ViewHolderBinder<Integer> itemClickListener;

    public SegmentedTabBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        leftTab = createTab(context, ConfigManager.getInstance().getConfig().firstTabText);
        rightTab = createTab(context, ConfigManager.getInstance().getConfig().secondTabText);

        leftTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTabClick(v, TAB_FIRST);
            }
        });
        rightTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTabClick(v, TAB_SECOND);
            }
        });
        // Uses the same flags and order as BottomTabLayout.initTabs, so each shown tab sits at the
        // index of its page.
        if (SpeedPluginManager.getInstance().showsBothPages()) {
            addView(leftTab);
            addView(rightTab);
        } else {
            if (SpeedPluginManager.getInstance().loadConfig().isRightOnly()) {
                addView(rightTab);
            } else if (SpeedPluginManager.getInstance().loadConfig().isLeftOnly()) {
                addView(leftTab);
            }
        }
    }

    // 创建单个 Tab
    private TextView createTab(Context context, String text) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tab.setTypeface(null, Typeface.BOLD);
        tab.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        tab.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        tab.setText(text);
        tab.setTextSize(12);
        tab.setSelected(false);
        tab.setPaddingRelative(0, DensityUtils.getInstance().dp(12.0F), 0, 0);
        // Zero width with weight 1 splits the bar's width equally between the tabs.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        tab.setLayoutParams(layoutParams);
        return tab;
    }

    private void handleTabClick(View v, int index) {
        // With one tab shown there is nothing to switch to, so clicks are dropped.
        if (!SpeedPluginManager.getInstance().showsBothPages()) {
            return;
        }
        setSelect(index);
        if (itemClickListener != null) {
            // The index is passed both as action and as position.
            itemClickListener.bindItem(v, index, index);
        }
    }

    // 选中一个标签，另一个恢复未选中样式
    private void highlightTab(TextView highlight, TextView other, Drawable otherDrawable) {
        highlight.setSelected(true);
        highlight.setTypeface(null, Typeface.BOLD);
        highlight.setBackgroundResource(0);
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 0.9 against 1.0 gives the selected tab about 47 percent of the width.
        layoutParams.weight = 0.9f;
        highlight.setLayoutParams(layoutParams);
        other.setSelected(false);
        other.setTypeface(null, Typeface.NORMAL);
        other.setBackground(otherDrawable);
        layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        other.setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(ViewHolderBinder<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelect(int index) {
        int childCount = getChildCount();
        // With fewer than two children the bar has a single tab and nothing is restyled. An index
        // at or past the child count is ignored too.
        if (childCount < 2) {
            return;
        }
        if (childCount <= index) {
            return;
        }
        View childAt = getChildAt(index);
        // Selecting the tab that is already selected does nothing, so repeated calls do not
        // reapply styles.
        if (childAt.isSelected()) {
            return;
        }
        // Any index other than 0 selects the right tab.
        if (index == 0) {
            highlightTab(leftTab, rightTab, DrawableCache.getInstance().getTabIcon(false));
        } else {
            highlightTab(rightTab, leftTab, DrawableCache.getInstance().getTabIcon(true));
        }
    }
}
