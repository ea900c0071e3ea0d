/*
 * Receives HttpClient's raw reply body with request JSON, or an error.
 */
package app.config.network.api;

public interface ResultListener {
     void onSuccess(String body, String requestJson);

     void onError(int code, String message);
}
