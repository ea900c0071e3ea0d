/*
 * Base class for one signed form POST whose reply is parsed into ApiResult<T> and handed to a
 * callback. execute works on the thread pool. It starts a fresh form builder, reads the annotated,
 * non-default QueryParams fields by reflection into a sorted map, signs them and posts through
 * HttpClient. handleResponse parses the reply, and dispatchResult sends it to the onData/onFailure
 * hooks on the main thread and to the ResponseCallback through CallbackDispatcher. The fields
 * headers, jsonParams and signature are written during execute. cancelled and isContextValid can
 * stop delivery, and async picks the callback thread.
 */
package app.config.network.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralrivia.plugin.speed.app.LibApplication;

import app.util.JsonParser;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.SignUtils;
import app.util.ThreadPool;
import app.model.ApiResult;
import app.model.QueryParams;

import com.alibaba.fastjson.annotation.JSONField;

import okhttp3.FormBody;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A subclass must name a concrete type argument directly, as in extends BaseRequest<User>, because
 * getResultType reads the runtime class's generic superclass.
 */
public abstract class BaseRequest<T> {
    private static final String TAG = BaseRequest.class.getSimpleName();

    public String path = null;
    public String requestTag = "";
    public boolean cancelled = false;
    public boolean async;
    public WeakReference<Context> contextRef = null;
    public ResponseCallback<T> callback = null;
    public QueryParams params = new QueryParams();
    /**
     * Despite the name, this builds the POST's form body: every add here becomes a form field, not
     * an HTTP header.
     */
    public FormBody.Builder headers = new FormBody.Builder();
    public String signature = "";
    /**
     * Has one %s, filled by execute with getPath(), not getRequestPath(), so the leading slash is
     * added only in the signed string.
     */
    public String urlFormat = ApiConfig.getUrlFormat();
    /**
     * collectParams puts into this without clearing it, so keys from an earlier run stay unless
     * they are overwritten.
     */
    public JSONObject jsonParams = new JSONObject();

    /**
     * 提取字段数据
     */
    public void buildQueryString() {
        try {
            // TreeMap sorts keys, so the signed text does not depend on field order: {b=2, a=1}
            // gives "a=1&b=2&".
            TreeMap<String, String> paramsMap = collectParams();
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : paramsMap.keySet()) {
                stringBuilder.append(key).append("=").append(paramsMap.get(key)).append("&");
            }
            // Continues the same builder, giving for example "a=1&b=2&/user&<plugin>&" before
            // signing.
            appendSignature(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造签名
     */
    public void appendSignature(StringBuilder str) {
        str.append(getRequestPath()).append("&");
        String pluginName = LibApplication.instance.getPluginName();
        // The plugin segment and its '&' are included only when getPluginName returns non-empty
        // text.
        if (!TextUtils.isEmpty(pluginName)) {
            str.append(pluginName).append("&");
        }
        str.append(ApiConfig.EMPTY);
        // The form field is added after collectParams has filled the form, so it follows the
        // parameter fields.
        signature = SignUtils.sign(str.toString());
        // 添加签名参数
        headers.add(ApiConfig.SIGN_PARAM, signature);
    }

    /**
     * 收集字段参数
     */
    public TreeMap<String, String> collectParams() throws Exception {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        // Only fields declared on QueryParams itself are read, never inherited ones, and their
        // values come from this request's params.
        Field[] fields = QueryParams.class.getDeclaredFields();
        for (Field field : fields) {
            // Skipped: static fields, nulls, Integer 0, Boolean false, empty toString values, and
            // fields without the JSONField annotation.
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(params);
            if (value == null) {
                continue;
            }
            boolean validValue = true;
            Class<?> valueClass = value.getClass();
            // The check matches Integer exactly: a Long 0 goes to the toString branch, and since
            // "0" is not empty it is kept.
            if (valueClass == Integer.class) {
                validValue = Integer.parseInt(value.toString()) != 0;
            } else if (value instanceof Boolean) {
                validValue = (boolean) value;
            } else {
                validValue = !TextUtils.isEmpty(value.toString());
            }
            if (!validValue) {
                continue;
            }
            JSONField paramName = field.getAnnotation(JSONField.class);
            if (paramName == null) {
                continue;
            }
            // The sort key and form name come from the annotation's name, not from the Java field
            // name.
            String key = paramName.name();
            String strValue = value.toString();
            paramsMap.put(key, strValue);
            jsonParams.put(key, value);
            // Final fields are signed and recorded in jsonParams but are not sent as form fields.
            if ((field.getModifiers() & Modifier.FINAL) == 0) {
                headers.add(key, strValue);
            }
        }
        return paramsMap;
    }

    public String getRequestPath() {
        String path = getPath();
        // "user/info" becomes "/user/info". getPath must be non-null here or startsWith throws.
        return !path.startsWith("/") ? "/" + path : path;
    }

    public boolean isSuccessResult(ApiResult<T> result) {
        // SUCCESS_CODE is 100000; every other code, including the -2 that parseResponse makes,
        // counts as failure.
        return result.code == ErrorConstants.Codes.SUCCESS_CODE;
    }

    /**
     * The onData/onFailure hooks are always posted to the main thread. The callback gets post =
     * !async: synchronous requests are notified on the main thread, async ones on a background
     * thread.
     */
    public void dispatchResult(ApiResult<T> result) {
        if (isSuccessResult(result)) {
            LibApplication.instance.postToMain(new Runnable() {
                @Override
                public void run() {
                    onData(result.data);
                }
            });
            CallbackDispatcher.notifySuccess(callback, result, !async);
        } else {
            LibApplication.instance.postToMain(new Runnable() {
                @Override
                public void run() {
                    onFailure(result);
                }
            });
            CallbackDispatcher.notifyError(callback, result, !async);
        }
    }

    public Type getResultType() {
        // For a subclass of BaseRequest<User> this yields ApiResult<User>, cached by HttpClient
        // per superclass type.
        return HttpClient.getInstance().wrapResult(getClass().getGenericSuperclass());
    }

    public String getPath() {
        return path;
    }

    public boolean isContextValid() {
        // True only while the context is still reachable and NetworkUtils.isUnavailable reports
        // true for it. Callers return early on true, so nothing is sent or delivered. With no
        // context set it is false.
        return contextRef != null && contextRef.get() != null && NetworkUtils.isUnavailable(contextRef.get());
    }

    public void onFailure(ApiResult<T> result) {
    }

    /**
     * Builds a result that holds only code and msg, with data left unset. It is skipped when
     * cancelled or when isContextValid is true.
     */
    public void notifyError(int code, String msg) {
        if (isContextValid()) {
            return;
        }
        if (cancelled) {
            return;
        }
        ApiResult<T> result = new ApiResult();
        result.code = code;
        result.msg = msg;
        CallbackDispatcher.notifyError(callback, result, !async);
    }

    public void handleResponse(String result) {
        // Logging comes before the checks, so dropped replies are still logged.
        Logger.log("onRequestSuccess", getPath(), result);
        if (isContextValid()) {
            return;
        }
        if (cancelled) {
            return;
        }
        try {
            // parseResponse replaces a null parse with a failure result, so dispatchResult always
            // gets an object. An exception thrown here or in dispatch becomes notifyError.
            dispatchResult(parseResponse(result));
        } catch (Exception e) {
            e.printStackTrace();
            // A parse or dispatch exception is reported as PARSE_ERROR_CODE with the network message.
            notifyError(ErrorConstants.Codes.PARSE_ERROR_CODE, ErrorConstants.Messages.NETWORK_ERROR);
        }
    }


    public void execute() {
        if (isContextValid()) {
            return;
        }
        // Clearing the flag lets a cancelled request run again. A setCancelled(true) after this
        // point but before the reply arrives drops the result.
        cancelled = false;

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Signing must happen before headers.build() below, so the signature and params are in
                // the sent form. A fresh form keeps a repeated execute from adding them twice.
                headers = new FormBody.Builder();
                buildQueryString();

                // onStart runs on the main thread, after signing and before the network call.
                CallbackDispatcher.notifyStart(callback);

                String url = String.format(urlFormat, getPath());
                // The listener methods run on OkHttp's callback thread, so handleResponse and
                // notifyError run there too.
                HttpClient.getInstance().post(LibApplication.instance, url, headers.build(), new ResultListener() {
                    @Override
                    public void onSuccess(String body, String requestJson) {
                        handleResponse(body);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The code and message from HttpClient are replaced: the callback always
                        // sees NETWORK_ERROR_CODE with the network message.
                        notifyError(ErrorConstants.Codes.NETWORK_ERROR_CODE, ErrorConstants.Messages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    public ApiResult<T> parseResponse(String jsonStr) {
        // Parses against getResultType(). If the parser returns null, a PARSE_ERROR_CODE result is
        // made, which isSuccessResult then rejects.
        ApiResult<T> result = (ApiResult<T>) JsonParser.getInstance().fromJson(jsonStr, getResultType());
        if (result == null) {
            result = new ApiResult<>();
            result.code = ErrorConstants.Codes.PARSE_ERROR_CODE;
            result.msg = ErrorConstants.Messages.PARSE_ERROR;
        }
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public BaseRequest<T> setUrlFormat(String urlFormat) {
        this.urlFormat = urlFormat;
        // Returns this so setters can be chained before execute.
        return this;
    }

    public void setCancelled(Boolean cancelled) {
        // Takes a boxed Boolean: passing null throws on unboxing.
        this.cancelled = cancelled;
    }

    public BaseRequest<T> setContext(Context context) {
        // A weak reference does not keep the context alive. Once it is collected, isContextValid
        // returns false.
        this.contextRef = new WeakReference(context);
        return this;
    }

    public BaseRequest<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void onData(T data) {
    }

    public boolean shouldDispatch() {
        return true;
    }
}
