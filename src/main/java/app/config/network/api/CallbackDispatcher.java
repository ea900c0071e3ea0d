/*
 * Sends ResponseCallback events to a chosen thread. notifyStart runs onStart on the main thread.
 * notifyError and notifySuccess run on the main thread when post is true and on a background
 * thread when it is false, inline if already on that kind of thread. Each calls onSuccess or
 * onError and then onFinish. An instance is a do-nothing callback base that records when it
 * started.
 */
package app.config.network.api;

import android.os.Looper;

import com.ralrivia.plugin.speed.app.LibApplication;

import app.util.ThreadPool;
import app.model.ApiResult;

public class CallbackDispatcher<T> implements ResponseCallback<T> {
    /**
     * Wall-clock milliseconds from onStart, which subclasses can use to time the request.
     */
    public long startTime;

    @Override
    public void onStart() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(ApiResult<T> result) {
    }

    @Override
    public void onFinish(ApiResult<T> result) {
    }

    @Override
    public void onError(ApiResult<T> result) {
    }

    public static <T> void notifyError(ResponseCallback<T> callback, ApiResult<T> result, boolean post) {
        if (callback == null) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Any exception from the callback is printed and swallowed; if onError throws,
                // onFinish is skipped.
                try {
                    callback.onError(result);
                    callback.onFinish(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        if (post) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                LibApplication.instance.postToMain(action);
            }
        } else {
            // post false means off the main thread: run inline on a worker, or hand to ThreadPool
            // when called from the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                action.run();
            } else {
                ThreadPool.getInstance().execute(action);
            }
        }
    }

    public static <T> void notifyStart(ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            LibApplication.instance.postToMain(action);
        }
    }

    public static <T> void notifySuccess(ResponseCallback<T> callback, ApiResult<T> result, boolean post) {
        if (callback == null) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(result);
                    callback.onFinish(result);
                } catch (Exception ex) {
                    // If onSuccess or onFinish throws, the same result is resent through
                    // notifyError with the same post flag. When onFinish throws, the callback sees
                    // onSuccess, onFinish, onError and then onFinish again.
                    ex.printStackTrace();
                    notifyError(callback, result, post);
                }
            }
        };
        if (post) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                LibApplication.instance.postToMain(action);
            }
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                action.run();
            } else {
                ThreadPool.getInstance().execute(action);
            }
        }
    }
}
