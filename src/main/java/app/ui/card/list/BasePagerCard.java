/*
 * Shows the presenter's views in a ViewPager inside a flat, white card and keeps an optional tab
 * strip in step with it. The constructor configures the presenter before initPager, because the
 * pager reads its views, count and start position from the presenter. A page change, whether from
 * a swipe or a tab tap, reaches setCurrentFragment. That method stores the position in the
 * presenter, tells the presenter the view is shown and moves the tab highlight.
 */
package app.ui.card.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.lifecycle.ViewHolderBinder;
import app.pagedata.PagedListView;
import app.presenter.ViewListPresenter;
import app.ui.base.BaseFrameLayout;
import app.ui.pager.PagerView;
import app.ui.pager.TabPagerAdapter;
import app.ui.tabstrip.ScrollTabStrip;
import app.util.DensityUtils;

public abstract class BasePagerCard<Presenter extends ViewListPresenter> extends CardView
        implements PagedListView {

    public ScrollTabStrip tabLayout;
    public TabPagerAdapter pagerAdapter;
    public Presenter presenter;
    public ViewPager viewPager;
    public Context context;
    public Handler handler = new Handler();

    public BasePagerCard(Context context) {
        super(context);
        this.context = context;
        setCardBackgroundColor(Color.WHITE);
        setRadius(DensityUtils.getInstance().dp(3));
        setCardElevation(0);
        setMaxCardElevation(0);
        BaseFrameLayout contentView = new BaseFrameLayout(context);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);

        // createPresenter runs inside this constructor, before subclass field initialisers, so it
        // cannot rely on subclass fields.
        presenter = createPresenter();

        presenter.setModel(this);
        presenter.setHandler(handler);
        presenter.setActivity((Activity) context);
        presenter.onResume();

        initPager(context, contentView);

        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);

    }

    public abstract Presenter createPresenter();


    private void initPager(Context context, FrameLayout contentView) {
        // initTabs runs before viewPager is created, so an implementation sees viewPager as null.
        initTabs();
        viewPager = new PagerView(context);
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        pagerAdapter = new TabPagerAdapter(presenter.getViews());
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the view count keeps every page alive instead of
        // rebuilding pages far from the current one.
        viewPager.setOffscreenPageLimit(presenter.getViewCount());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(presenter.getPosition());
        contentView.addView(viewPager, vlp);
    }

    public String[] getTabTitles() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCurrentFragment(int position) {
        presenter.setPosition(position);
        presenter.notifyViewShown();

        if (null != tabLayout) {
            tabLayout.setSelect(position);
        }

    }

    abstract public void initTabs();

    @Override
    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Once a tab strip is set, a tab tap moves the pager, and the pager's selection callback then
     * updates the presenter and the highlight.
     */
    public void setHorizontalListTabLayout(ScrollTabStrip horizontalListTabLayout) {

        this.tabLayout = horizontalListTabLayout;
        this.tabLayout.setOnItemClickListener(new ViewHolderBinder<Integer>() {
            @Override
            public void bindItem(View view, int position, Integer o) {
                setCurrentItem(position);
            }
        });

    }

    /**
     * Calls setCurrentFragment directly, because setting the item the pager already shows does not
     * raise onPageSelected.
     */
    public void refreshCurrent() {
        setCurrentItem(presenter.getPosition());
        setCurrentFragment(presenter.getPosition());
    }
}
