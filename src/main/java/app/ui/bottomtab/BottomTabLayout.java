/*
 * Shows the adjust and plan panels as pages of a pager card and keeps them in step with a
 * SegmentedTabBar. Tab clicks reach setCurrentItem through the listener installed in setTabLayout.
 * Page changes made through setCurrentFragment move the bar's selection, so both sides share one
 * index. initTabs and the bar read the same plugin flags, so page indices line up with the bar's
 * children.
 */
package app.ui.bottomtab;

import android.content.Context;
import android.view.View;

import app.lifecycle.ViewHolderBinder;
import app.pagedata.planview.PlanPagedView;
import app.presenter.item.ItemPresenter;
import app.settings.SpeedPluginManager;
import app.ui.banner.plan.AdjustPanel;
import app.ui.banner.plan.PlanPanel;
import app.ui.card.list.BasePagerCard;
import app.ui.tabstrip.SegmentedTabBar;
import app.util.DensityUtils;

public class BottomTabLayout  extends BasePagerCard<ItemPresenter> implements PlanPagedView {

    private SegmentedTabBar tabBar;

    public BottomTabLayout(Context context) {
        super(context);
        // Corners are rounded by 8 dp converted to pixels.
        setRadius(DensityUtils.getInstance().dp(8.0F));
    }

    @Override
    public void initTabs() {
        // Both pages: adjust then plan, matching left then right tabs. Otherwise right-only
        // adds only the plan panel and left-only only the adjust panel. With neither flag, no
        // pages are added.
        if (SpeedPluginManager.getInstance().showsBothPages()) {
            AdjustPanel adjustPanel = new AdjustPanel(context);
            presenter.addView(adjustPanel);
            presenter.addView(PlanPanel.create(context));
        } else {
            if (SpeedPluginManager.getInstance().loadConfig().isRightOnly()) {
                presenter.addView(PlanPanel.create(context));
            } else if (SpeedPluginManager.getInstance().loadConfig().isLeftOnly()) {
                AdjustPanel adjustPanel = new AdjustPanel(context);
                presenter.addView(adjustPanel);
            }
        }
    }

    @Override
    public void setCurrentFragment(int position) {
        super.setCurrentFragment(position);
        // Until setTabLayout runs there is no bar, so only the page changes.
        if (tabBar != null) {
            tabBar.setSelect(position);
        }
    }

    public void setTabLayout(SegmentedTabBar tabBar) {
        // The bar must be non-null, since the listener is set on it at once.
        this.tabBar = tabBar;
        this.tabBar.setOnItemClickListener(new ViewHolderBinder<Integer>() {
            @Override
            public void bindItem(View cell, int action, Integer position) {
                // The bar passes the tab index as action, and it is used directly as the page
                // index.
                BottomTabLayout.this.setCurrentItem(action);
            }
        });
    }

    @Override
    public ItemPresenter createPresenter() {
        // initTabs adds its pages to the presenter created here.
        return new ItemPresenter();
    }
}
