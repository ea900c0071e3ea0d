/*
 * Adds request tracking and view-state flags on top of BasePresenter. addRequest wires each
 * request to the activity and a callback, keeps it in requests and runs it. cancelAll marks every
 * tracked request cancelled and forgets them all, and destroy runs the base teardown and then
 * cancelAll.
 */
package app.presenter;

import android.content.res.Resources;
import android.os.Message;

import app.config.network.api.BaseRequest;
import app.config.network.api.ResponseCallback;
import app.pagedata.DataMarker;

import java.util.ArrayList;
import java.util.List;

public class CommonPresenter<M extends DataMarker> extends BasePresenter<M> implements DataMarker
{
    public static final String PICTURE_CAMERA_KEY = "picture_camera";

    public static final int FLAG_LOW_BITS = 0x03;
    public static final int FLAG_BIT_0 = 0x01;
    public static final int FLAG_BIT_5 = 0x20;
    public static final int FLAG_BIT_6 = 0x40;
    public static final int FLAG_BIT_3 = 0x08;
    public static final int FLAG_BIT_4 = 0x10;

    public boolean loading = false;
    public List<BaseRequest> requests = new ArrayList<>();
    public boolean empty = false;
    public boolean enabled = true;
    public boolean hidden = false;
    public boolean hasMore = false;
    public boolean multiSelect = false;
    public boolean visible = true;

    public void cancelAll() {
        if (requests != null) {
            for (BaseRequest request : requests) {
                // Requests are not removed from the list when they complete, so every request
                // added since the last clear gets the flag before the list is emptied.
                request.setCancelled(true);
            }

            requests.clear();
        }
    }

    public Resources getResources() {

        return activity.getResources();
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelAll();
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEnabled() {

        return enabled;
    }

    public void addRequest(BaseRequest request, ResponseCallback callback) {

        request.setContext(activity);
        request.setCallback(callback);
        // The request is recorded before execute, so a cancelAll while it runs still reaches it.
        requests.add(request);
        request.execute();
    }

    public void setMultiSelect(boolean multi) {
        multiSelect = multi;
    }

    public void startLoading() {

        // loading is set before loadIfNeeded runs; PagedPresenter later passes this flag to its
        // model as clearBeforeLoad.
        loading = true;
        loadIfNeeded();
    }

    public void handleMessage(Message msg) {

    }
}
