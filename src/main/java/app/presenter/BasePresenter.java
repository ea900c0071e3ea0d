/*
 * Base for screen presenters: holds the Activity, a DataMarker model, a Bundle and a Handler,
 * which callers inject through the setters, and offers empty lifecycle and loading hooks for
 * subclasses to override. Posting goes through HandlerUtils with the current handler; destroy
 * clears that handler and marks the presenter destroyed. The static helpers check an ApiResult
 * before its data is read.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.model.ApiResult;
import app.model.ViewTypeItem;
import app.pagedata.DataMarker;
import app.util.HandlerUtils;

import com.ralrivia.plugin.speed.bean.ArrayDataBean;

import java.util.List;

public class BasePresenter<M extends DataMarker> {

    public Activity activity = null;
    public M model = null;
    public Bundle bundle = null;
    public Handler handler = null;

    public boolean destroyed;

    public static <T extends ViewTypeItem> boolean hasArrayData(ApiResult<ArrayDataBean<T>> result) {

        // Each check guards the next dereference: a null result, null data, null list or empty
        // list all give false.
        return result != null && result.data != null && result.data.list != null && !result.data.list.isEmpty();
    }

    public static <T> boolean isListNotEmpty(List<T> list) {

        return list != null && !list.isEmpty();
    }

    public static <T extends ViewTypeItem> boolean hasListData(ApiResult<List<T>> result) {

        return result != null && result.data != null && !result.data.isEmpty();
    }

    public static <T> boolean hasData(ApiResult<T> result) {

        return result != null && result.data != null;
    }

    public String getString(int resId) {

        // Needs setActivity to have run first, since activity starts as null.
        return activity.getResources().getString(resId);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onPause() {

    }

    public void onCreate(Bundle data) {

    }

    public void loadNextPage() {

    }

    public void loadData() {

    }

    public void loadIfNeeded() {

        // shouldLoad returns false here, so loadIfNeeded does nothing unless a subclass overrides
        // one of the two.
        if (shouldLoad()) {

            loadData();
        }
    }

    public boolean shouldLoad() {

        return false;
    }

    public void destroy() {

        // After this, post, postIdle and postDelayed hand a null handler to HandlerUtils.
        handler = null;
        destroyed = true;
    }

    public void post(Runnable runnable) {

        HandlerUtils.post(handler, runnable);
    }

    public void postIdle(Runnable runnable) {

        HandlerUtils.postIdle(handler, runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {

        HandlerUtils.postDelayed(handler, runnable, delay);
    }

    public void setActivity(Activity activity) {

        this.activity = activity;
    }

    public void setHandler(Handler handler) {

        this.handler = handler;
    }

    public void setModel(M model) {

        this.model = model;
    }
}
