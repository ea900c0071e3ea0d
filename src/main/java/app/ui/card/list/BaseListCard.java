/*
 * Runs one paged list inside a flat, white card. The constructor creates and configures the
 * presenter before it builds the list, the status text and the spinner. The presenter reports back
 * as this card's model. reset clears rows, loadPage replaces or appends them and sets the footer
 * from hasNextPage, loadInitial reports a failure, and loadMore(result) ends a next-page request.
 * Scrolling to the end or tapping the footer calls loadMore, and the loadingMore flag allows only
 * one next-page request to be pending. Subclasses supply the presenter, layout manager, item views
 * and holders.
 */
package app.ui.card.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.plugin.speed.bean.ArrayDataBean;

import app.lifecycle.ItemActionListener;
import app.lifecycle.ViewHolderBinder;
import app.model.ApiResult;
import app.model.ViewTypeItem;
import app.pagedata.DataSource;
import app.presenter.BasePresenter;
import app.presenter.PagedPresenter;
import app.drawable.ColorPalette;
import app.drawable.ConfigManager;
import app.drawable.DrawableCache;
import app.ui.base.BaseFrameLayout;
import app.ui.base.BaseViewHolder;
import app.ui.base.ItemAdapter;
import app.ui.base.ListRecyclerView;
import app.ui.base.LoadMoreView;
import app.ui.base.LoadingDrawable;
import app.ui.base.StyledTextView;
import app.util.DensityUtils;
import app.util.HandlerUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card that shows one paged list: a RecyclerView over dataList, a centred status text and a
 * loading spinner, all in one frame. The presenter drives paging and reports back through
 * loadInitial, loadPage and loadMore.
 */
public abstract class BaseListCard<Presenter extends PagedPresenter, T extends ViewTypeItem, Manager extends RecyclerView.LayoutManager>
        extends CardView
        implements ViewHolderBinder<T>,  ItemActionListener, DataSource<T> {
    private static final String TAG = BaseListCard.class.getSimpleName();
    private TextView emptyView;
    public LoadMoreView footerView = null;
    private ListRecyclerView listView;
    private LoadingDrawable loadingDrawable;
    private ImageView loadingIv;
    public List<T> dataList = new ArrayList<>();
    public Presenter presenter;
    /**
     * hasMore copies the presenter's hasNextPage after each page. loadingMore blocks a second
     * next-page request until loadMore(result) clears it. hasLoaded gates lazyLoad.
     */
    public boolean hasMore, loadingMore, hasLoaded;
    public ItemAdapter<T> adapter;
    public Context context;
    /**
     * The presenter and the adapter both get this handler, so onDestroy can drop every callback
     * either of them posted on it.
     */
    public Handler handler = new Handler();

    /**
     * The adapter also gets this map and fills it through bindHolder and cacheHolder. It maps each
     * item's holder key to the holder that last bound that item.
     */
    public HashMap<String, BaseViewHolder> holderMap = new HashMap<>();

    public Manager layoutManager = null;
    public ViewHolderBinder<T> itemClickListener = null;
    /**
     * Passes RecyclerView scroll events on to onScrollStateChange and onScrolledCallback, where a
     * subclass decides when to fetch the next page.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onScrollStateChange(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledCallback(recyclerView, dx, dy);
        }
    };

    public abstract BaseViewHolder createHolder(View view, int viewType);

    /**
     * This method and createPresenter are called while this class's constructor runs, before
     * subclass field initialisers, so an override must not depend on subclass fields.
     */
    public abstract Manager getLayoutManager();

    public abstract Presenter createPresenter();

    public abstract int getOrientation();

    public abstract int getSpanCount();

    public abstract View createItemView(Context context, int viewType);

    public abstract void onScrolledCallback(RecyclerView recyclerView, int dx, int dy);


    /**
     * Default text for an empty result. A subclass can override it with its own wording.
     */
    public CharSequence getNoneText() {
        return ConfigManager.getInstance().getConfig().noneText;
    };

    public BaseListCard(Context context) {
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
        // The presenter is set up before createRecyclerView, so adapter, listView and the status
        // views do not exist yet when onResume runs.
        presenter = createPresenter();

        presenter.setModel(this);
        presenter.setHandler(handler);
        presenter.setActivity((Activity) context);
        presenter.onResume();

        // Children are added in this order, so the status text draws above the list and the
        // spinner draws above both.
        createRecyclerView(context, contentView);
        createEmptyView(context, contentView);
        createLoadingView(context, contentView);

        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);

    }

    private void createEmptyView(Context context, FrameLayout contentView) {
        emptyView = new StyledTextView(context);
        emptyView.setTextSize(10);
        emptyView.setTextColor(ColorPalette.COLOR_GRAY);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setCompoundDrawablePadding(DensityUtils.getInstance().dp(7));
        emptyView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        // Tapping the status text reloads from page one. setLoadingViewClickListener can replace
        // this listener.
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });

        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingLp.gravity = Gravity.CENTER;
        contentView.addView(emptyView, loadingLp);

    }

    private void createLoadingView(Context context, FrameLayout contentView) {
        int loadingSize = DensityUtils.getInstance().dp(32);
        loadingDrawable = new LoadingDrawable();
        loadingDrawable.setCallback(this);
        loadingDrawable.setSize(loadingSize);
        // The spinner starts visible and animating, so a new card shows loading until a result or
        // a state change hides it.
        loadingDrawable.setAnimating(true);

        loadingIv = new ImageView(context);
        loadingIv.setImageDrawable(loadingDrawable);
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingLp.gravity = Gravity.CENTER;
        contentView.addView(loadingIv, loadingLp);

    }

    private void createRecyclerView(Context context, FrameLayout contentView) {

        listView = new ListRecyclerView(context);

        // Adapter callbacks come back to this card: binding caches the holder, and creating
        // holders, creating item views and choosing view types go to this card's methods. The card
        // changes dataList and then calls a notify method on the adapter.
        adapter = new ItemAdapter<T>() {

            @Override
            public void bindHolder(BaseViewHolder viewHolder, T item) {
                cacheHolder(viewHolder, item);
            }

            @Override
            public BaseViewHolder createHolder(View view, int viewType) {

                return BaseListCard.this.createHolder(view, viewType);
            }

            @Override
            public View createItemView(Context context, int viewType) {

                return BaseListCard.this.createItemView(context, viewType);
            }

            @Override
            public int getItemViewType(int position) {

                return BaseListCard.this.getItemViewType(position);
            }
        }.setDataList(dataList);

        adapter.setHandler(handler);
        adapter.setContext(context);
        adapter.setHolderMap(holderMap);

        adapter.setItemClickListener(BaseListCard.this);

        layoutManager = getLayoutManager();
        listView.setLayoutManager(layoutManager);

        listView.setAdapter(adapter);
        listView.addOnScrollListener(scrollListener);
        listView.setOnDividerDecorationListener(this);
        // Empty hook, called once here after the adapter and layout manager are set, where a
        // subclass can add dividers.
        onDividerReady(listView);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(listView, flp);

    }

    public void onDividerReady(ListRecyclerView listView) {

    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the status text and the spinner and stops the spinner's animation. Any exception
     * thrown here is dropped, so the caller carries on.
     */
    public void hideEmptyView() {

        try {
            emptyView.setVisibility(View.INVISIBLE);
            loadingIv.setVisibility(View.INVISIBLE);
            loadingDrawable.setAnimating(false);
        } catch (Exception e) {

        }
    }

    /**
     * Only the first call loads. Later calls do nothing until resetLoaded, or a failed first page,
     * clears hasLoaded.
     */
    public void lazyLoad() {
        Logger.debug(TAG, "lazyLoad", "hasLoaded", hasLoaded);
        if (!hasLoaded) {
            loadData();
        }
        hasLoaded = true;

    }

    /**
     * Starts over from an empty list: it hides the footer, clears the rows, shows the spinner and
     * asks the presenter to load. lazyLoad and the retry tap both use it.
     */
    public void loadData() {
        Logger.debug(TAG, "lazyLoad", "loadData");
        if (null != footerView) {
            footerView.setVisibility(View.GONE);
        }
        dataList.clear();
        adapter.notifyDataSetChanged();
        showLoadingState();
        presenter.loadIfNeeded();
    }

    public void onLoadMore() {
        loadMore();
    }


    /**
     * Stops the spinner, destroys the presenter if there is one and removes every callback posted
     * on the shared handler.
     */
    public void onDestroy() {
        hideLoadingImage();
        if (presenter != null) {
            presenter.destroy();
        }
        HandlerUtils.removeAllCallbacks(handler);
    }

    public void onRetryClick() {
        loadData();
    }

    @Override
    public void bindItem(View view, int position, T item) {
        if (null != itemClickListener) {
            itemClickListener.bindItem(view, position, item);
        }
    }

    public void cacheHolder(BaseViewHolder holder, T item) {

        // An item with a null or empty key is not cached. A repeated key replaces the earlier
        // holder with the newer one.
        String key = item.getHolderMapKey();
        if (!TextUtils.isEmpty(key)) {
            holderMap.put(key, holder);
        }

    }

    /**
     * Returns at once while the list is empty, because there is no first page to follow. Otherwise
     * the loadingMore flag lets only the first of several scroll or tap triggers call getNextData
     * until loadMore(result) clears the flag.
     */
    public void loadMore() {
        if (dataList.isEmpty()) {
            return;
        }
        if (!loadingMore) {
            loadingMore = true;
            getNextData();
        }
    }

    /**
     * Empty hooks that run before dataList changes. onFirstData sees a first page that arrives
     * into an empty list, onMoreData sees each appended page, and onBeforeLoad sees each replacing
     * page.
     */
    public void onFirstData(List<T> dataList) {

    }

    public void onMoreData(List<T> dataList) {

    }

    public void onBeforeLoad(List<T> dataList) {

    }

    public void onScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    public void setItemClickListener(ViewHolderBinder<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean onItemAction(int action, RecyclerView recyclerView) {
        return false;
    }

    public void setLoadingViewClickListener(OnClickListener listener) {
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    public void resetLoaded() {
        hasLoaded = false;
    }

    /**
     * Failure callback. A failed first page with no rows shows the error text and clears hasLoaded
     * so lazyLoad can try again. A failed later page keeps its rows and switches the footer to its
     * failed look.
     */
    @Override
    public void loadInitial(ApiResult<ArrayDataBean<T>> result) {
        if (this.presenter.getCurrentPage() == 1 && !loadingMore) {// 如果第一次加载失败，显示失败页面
            if (dataList.isEmpty()) {
                showErrorState();
            } else {
                hideEmptyView();
            }
            hasLoaded = false;
        } else {
            hideEmptyView();
            if (null != footerView) {
                footerView.setShowLoadFail(true);
            }
        }

    }

    /**
     * Clears the flag that loadMore() sets, so the next scroll or footer tap can ask for another
     * page. Nothing else in this class clears it.
     */
    @Override
    public void loadMore(ApiResult<ArrayDataBean<T>> result) {
        // 加载完成
        loadingMore = false;
    }

    /**
     * A request is starting: the old rows go before the new ones arrive.
     */
    @Override
    public void reset() {
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadPage(ApiResult<ArrayDataBean<T>> result, boolean pull) {
        // Takes the append branch when the presenter has finished loading and it is either past
        // page 1 or a next-page request is still pending. Anything else, such as a first load, a
        // retry or a pull, replaces the rows.
        if (!presenter.isLoading() && (presenter.getCurrentPage() > 1 || loadingMore)) {
            onMoreData(result.data.list);
            // Example: with 20 rows and a page of 10, originSize is 20 and newSize is 30, so an
            // insert of 10 is notified. An empty page notifies nothing.
            int originSize = this.dataList.size();
            this.dataList.addAll(result.data.list);
            int newSize = this.dataList.size();
            if (newSize > originSize) {
                // 通知数据源改变
                adapter.notifyItemRangeInserted(originSize + 1, newSize - originSize);
            }
            hideEmptyView();
        } else {
            onBeforeLoad(result.data.list);
            // firstData records whether the list was empty before this page arrived. In both
            // branches below, a non-empty result hides the status text and an empty result shows
            // the none text.
            boolean firstData = dataList.isEmpty();
            if (firstData) {
                onFirstData(result.data.list);
            }
            dataList.clear();
            dataList.addAll(result.data.list);
            adapter.notifyDataSetChanged();

            if (!firstData && !dataList.isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyOrNone();
            }

        }

        // After either branch the footer follows the presenter: it is shown while another page
        // exists and hidden once the last page is in.
        hasMore = presenter.hasNextPage();
        if (hasMore) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    /**
     * The footer is built once, on the first page that has a successor, and added to the list.
     * Later calls only make it visible again, and tapping it requests the next page just as
     * scrolling to the end does.
     */
    public void showFooter() {
        if (null == footerView) {
            footerView = new LoadMoreView(getContext());
            footerView.setMinHeight(DensityUtils.getInstance().dp(40));
            footerView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoadMore();

                }
            });

            listView.addFooterView(footerView);
        } else {
            footerView.setVisibility(VISIBLE);
        }
    }

    public void hideLoadingImage() {
        if (null == loadingIv) {
            return;
        }
        loadingIv.setVisibility(View.INVISIBLE);
        loadingDrawable.setAnimating(false);
    }


    /**
     * Empties the list, and because the list is now empty it shows the none text and stops the
     * spinner.
     */
    public void refresh() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        showEmptyOrNone();
    }

    /**
     * The failure look has the fail icon and text and is made clickable, so the retry listener
     * from createEmptyView fires. The touch listener returns false, so it never consumes a touch
     * before the click handling sees it.
     */
    public void showErrorState() {
        hideLoadingImage();
        if (null == emptyView) {
            return;
        }
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(ConfigManager.getInstance().getConfig().failText);
        emptyView.setClickable(true);
        emptyView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, DrawableCache.getInstance().getFailIcon(), null, null);
    }


    /**
     * Hides the status text and makes it unclickable, so a tap during loading cannot start a
     * second load. Then it restarts the spinner.
     */
    public void showLoadingState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
            emptyView.setClickable(false);
        }
        if (loadingIv != null) {
            loadingDrawable.setAnimating(true);
            loadingIv.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyOrNone() {
        if (BasePresenter.isListNotEmpty(dataList)) {
            hideEmptyView();
        } else {
            showNoneView();
        }
    }

    /**
     * Unlike the failure look, the none look is not clickable, so an empty result gives no retry
     * tap.
     */
    public void showNoneView() {
        hideLoadingImage();
        if (null == emptyView) {
            return;
        }
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(getNoneText());
        emptyView.setClickable(false);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, DrawableCache.getInstance().getNoneIcon(), null, null);
    }

    /**
     * Shows the footer in its loading look and clears any earlier failure look before asking the
     * presenter for the next page.
     */
    public void getNextData() {
        if (null != footerView) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setShowLoadFail(false);
        }
        presenter.loadNextPage();
    }

}
