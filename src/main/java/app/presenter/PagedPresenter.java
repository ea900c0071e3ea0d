/*
 * Drives paged list loading and hands each page to a model that implements DataSource. A request
 * reports through dataCallback: onStart resets the model, onSuccess copies the page counters from
 * the result and passes it to loadPage, onError substitutes an empty page and goes through
 * loadInitial, and onFinish clears loading. showError and setData feed the same callback directly,
 * so local data and failures follow the request path. Model calls are skipped once the activity is
 * null or finishing.
 */
package app.presenter;

import app.model.ApiResult;
import app.config.network.api.CallbackDispatcher;
import app.pagedata.DataSource;
import app.util.Logger;

import com.ralrivia.plugin.speed.bean.ArrayDataBean;

import java.util.List;

public class PagedPresenter<M extends DataSource, T> extends CommonPresenter<M> implements DataSource<T> {

    private static final String TAG = PagedPresenter.class.getSimpleName();

    public int currentPage = 1;

    public int totalPage = 1;

    public int totalCount = 0;

    public boolean canLoadMore = true;

    public CallbackDispatcher<ArrayDataBean<T>> dataCallback =
            new CallbackDispatcher<ArrayDataBean<T>>() {

                @Override
                public void onError(ApiResult<ArrayDataBean<T>> result) {
                    // The error result gets an empty bean carrying the current counters, so the
                    // model sees the same paging state it had before the failure.
                    result.data = new ArrayDataBean<>();
                    result.data.currentPage = currentPage;
                    result.data.totalPage = totalPage;
                    result.data.totalCount = totalCount;
                    loadInitial(result);
                }

                @Override
                public void onFinish(ApiResult<ArrayDataBean<T>> result) {
                    super.onFinish(result);
                    loading = false;
                }

                @Override
                public void onStart() {
                    super.onStart();
                    reset();
                }

                @Override
                public void onSuccess(ApiResult<ArrayDataBean<T>> result) {
                    super.onSuccess(result);

                    currentPage = result.data.currentPage;
                    totalPage = result.data.totalPage;
                    totalCount = result.data.totalCount;

                    // loading is passed as clearBeforeLoad, so a load started by startLoading,
                    // which sets loading true, tells the model to clear before adding rows.
                    loadPage(result, loading);
                }
            };

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {

        // A zero total is stored back as 1, so this getter never returns 0.
        if (totalPage == 0) {
            totalPage = 1;
        }

        return totalPage;
    }

    public boolean isLoadMoreEnabled() {

        return canLoadMore;
    }

    public boolean hasNextPage() {

        // Example: currentPage 2 and totalPage 3 give true; once page 3 is current it gives false.
        return currentPage < totalPage;
    }

    public void showError(String msg) {

        ApiResult<ArrayDataBean<T>> result = new ApiResult<>();
        result.msg = msg;
        dataCallback.onError(result);
    }

    public void setData(List<T> rows) {

        dataCallback.onSuccess(
                new ApiResult.ListPageBuilder<T>()
                        .setItems(rows)
                        .build()
        );
    }

    /**
     * Loading happens only when shouldLoad returns true: the page becomes currentPage, then
     * loadData runs.
     */
    public void loadPage(int page) {
        if (shouldLoad()) {
            currentPage = page;
            loadData();
        }
    }

    @Override
    public void loadInitial(ApiResult<ArrayDataBean<T>> apiResult) {

        if (activity != null && !activity.isFinishing()) {
            // Whatever data the result carried is replaced by an empty page stamped with the
            // current counters before the model sees it.
            apiResult.data = new ArrayDataBean<>();
            apiResult.data.currentPage = currentPage;
            apiResult.data.totalPage = totalPage;
            apiResult.data.totalCount = totalCount;
            model.loadInitial(apiResult);
            // loadMore follows so that loading is cleared once the model has the page.
            loadMore(apiResult);
        }
    }

    @Override
    public void reset() {

        model.reset();
    }

    @Override
    public void loadMore(ApiResult<ArrayDataBean<T>> apiResult) {

        if (activity != null && !activity.isFinishing()) {
            model.loadMore(apiResult);
            loading = false;
        }
    }

    @Override
    public void loadNextPage() {

        // From page 2 this asks for page 3, but loadPage goes ahead only when shouldLoad returns
        // true.
        loadPage(currentPage + 1);
    }

    @Override
    public void loadPage(ApiResult<ArrayDataBean<T>> apiResult, boolean clearBeforeLoad) {

        if (activity != null && !activity.isFinishing()) {
            model.loadPage(apiResult, clearBeforeLoad);
            loadMore(apiResult);
        }
    }

    // Cancels pending requests and starts again from the first page
    @Override
    public void loadIfNeeded() {
        try {

            Logger.log(TAG, "lazyLoad", "loadData");

            // Pending requests are marked cancelled before restarting at page 1; an exception
            // sends an empty message through showError.
            cancelAll();
            loadPage(1);
        } catch (Exception e) {
            showError("");
        }
    }
}
