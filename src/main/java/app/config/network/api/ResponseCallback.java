/*
 * Request lifecycle callbacks; CallbackDispatcher follows onSuccess or onError with onFinish.
 */
package app.config.network.api;

import app.model.ApiResult;

public interface ResponseCallback<T> {
    void onStart();
    void onFinish(ApiResult<T> result);
    void onError(ApiResult<T> result);
    void onSuccess(ApiResult<T> result);
}
