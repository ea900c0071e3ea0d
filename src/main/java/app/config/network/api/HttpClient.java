/*
 * Single shared wrapper around one OkHttpClient that posts form bodies and gives the raw reply
 * text to a ResultListener. post logs the form fields as JSON and enqueues the call.
 * executeRequest reads the reply: text starting with "{" passes through, and other text is
 * searched for a data-source attribute with JSON after it. A matching error page is replaced by a
 * fixed REGION_BLOCKED_CODE reply, and anything else becomes NETWORK_ERROR_CODE. The wrap methods
 * build and cache the ApiResult types that BaseRequest passes to the parser.
 */
package app.config.network.api;

import android.text.TextUtils;

import com.ralrivia.plugin.speed.app.LibApplication;
import com.ralrivia.plugin.speed.bean.ArrayDataBean;

import app.util.Logger;
import app.model.ApiResult;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();
    private static final String EMPTY = "";
    /**
     * getInstance creates the instance under a class lock.
     */
    private volatile static HttpClient instance;
    // 类型缓存
    private ConcurrentHashMap<Type, Type> typeCache = new ConcurrentHashMap<>();
    /**
     * Each wrap method has its own cache, so one input type maps to a different result in each.
     */
    private ConcurrentHashMap<Type, Type> arrayTypeCache = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Type, Type> listTypeCache = new ConcurrentHashMap<>();
    /**
     * Built as a field initializer, so the client exists before the constructor body runs.
     */
    private OkHttpClient httpClient = createClient();
    private String previousUrl;
    /**
     * currentUrl and retryCount are written only by updateUrl.
     */
    private String currentUrl;
    private int retryCount;
    private boolean retryEnabled;

    private HttpClient() {
        // 默认允许用户交互
        HttpsURLConnection.setDefaultAllowUserInteraction(true);
    }

    /**
     * Sets currentUrl and resets retryCount when the URL differs from the current one, unless it
     * equals previousUrl. It is synchronized because posts come from pool threads.
     */
    private synchronized void updateUrl(String url) {
        if (TextUtils.isEmpty(currentUrl) || !currentUrl.equals(url)) {
            if (!TextUtils.isEmpty(previousUrl) && previousUrl.equals(url)) {
                return;
            }
            currentUrl = url;
            retryCount = 0;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 外部调用
     */
    public static HttpClient getInstance() {
        // The lock is taken on every call, not only on first creation.
        synchronized (HttpClient.class)   {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    // 网络请求配置
    public static final int WRITE_TIMEOUT = 12;
    /**
     * All three timeouts are in seconds, applied in createClient.
     */
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 15;
    private OkHttpClient createClient() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                Map<String, String> params = LibApplication.instance.getRequestParams();
                for (String key : params.keySet()) {
                    // Each entry from getRequestParams is added to every request. addHeader
                    // appends, so a name already on the request ends up with two values.
                    builder.addHeader(key, params.get(key));
                }
                return chain.proceed(builder.build());
            }
        }).addNetworkInterceptor(new PassThroughInterceptor())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    // 通用请求执行器
    private void executeRequest(Object tag, Request request, String requestStr, ResultListener callback) {
        String url = request.url().toString();
        updateUrl(url);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into memory and decoded with the platform default
                    // charset; an OutOfMemoryError here is caught below.
                    String bodyStr = new String(response.body().bytes());
                    // Only the first character is tested, so JSON with leading whitespace goes to
                    // the non-JSON branch.
                    if (bodyStr.startsWith("{")) {
                        if (callback != null) {
                            callback.onSuccess(bodyStr, requestStr);
                            return;
                        }
                    } else {
                        // 非 JSON 响应：取 data-source 后的引号内容，为空时截取其后的 JSON 片段
                        String key = "data-source";
                        // With no key, keyIndex is -1 and the search starts at the text's
                        // beginning. With no quote at all, firstAppendIndex is 0 and
                        // lastAppendIndex is -1, so the error-page branch runs.
                        int keyIndex = bodyStr.indexOf(key);
                        int firstAppendIndex = bodyStr.indexOf("\"", keyIndex) + 1;
                        int lastAppendIndex = bodyStr.indexOf("\"", firstAppendIndex);
                        if (lastAppendIndex >= firstAppendIndex) {
                            String value = bodyStr.substring(firstAppendIndex, lastAppendIndex);

                            // A non-empty attribute value does not return here; it reaches the
                            // throw below.
                            if (EMPTY.equals(value)) {
                                int firstIndex = bodyStr.indexOf("{", lastAppendIndex);
                                // The cut ends at the last "}", so nested objects stay whole.
                                int lastIndex = bodyStr.lastIndexOf("}");
                                // If no "{" follows, firstIndex is -1 and substring throws, which
                                // ends as a network error.
                                String data = bodyStr.substring(firstIndex, lastIndex + 1);
                                if (callback != null) {
                                    callback.onSuccess(data, requestStr);
                                }
                                return;
                            }
                        } else {
                            // 错误页面（1020）时返回访问受限提示
                            if (bodyStr.contains("error") &&
                                    bodyStr.contains("code:") && bodyStr.contains("1020")) {
                                if (callback != null) {
                                    // The fixed reply carries code 200010 (REGION_BLOCKED_CODE)
                                    // and empty data. It goes through onSuccess, so BaseRequest
                                    // parses it and treats it as a failure.
                                    callback.onSuccess("{\"msg\": \"\u672c\u5e94\u7528\u6682\u4e0d\u5bf9\u4e2d\u56fd\u5927\u9646\u7528\u6237\u5f00\u653e\u8bbf\u95ee~\",\"code\": 200010,\"data\": \"\"}", requestStr);
                                }
                                return;

                            }
                        }

                        Logger.log(HttpClient.getTag(), "onResponse", "url", bodyStr);
                        // Any non-JSON path that has not returned above reaches this throw, so the
                        // callback gets onError(NETWORK_ERROR_CODE).
                        throw new Exception(EMPTY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(ErrorConstants.Codes.NETWORK_ERROR_CODE, ErrorConstants.Messages.NETWORK_ERROR);
                } catch (OutOfMemoryError error) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // reach the listener.
                    error.printStackTrace();
                    if (callback != null)
                        callback.onError(ErrorConstants.Codes.NETWORK_ERROR_CODE, ErrorConstants.Messages.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as connect errors or timeouts also surface as
                // onError(NETWORK_ERROR_CODE).
                e.printStackTrace();
                if (callback != null)
                    callback.onError(ErrorConstants.Codes.NETWORK_ERROR_CODE, ErrorConstants.Messages.NETWORK_ERROR);
            }
        });
    }

    /**
     * Each wrapper has its own cache, keyed by the input type. The input must be a
     * ParameterizedType or the cast throws. X<User> becomes ApiResult<ArrayDataBean<User>>.
     */
    public Type wrapArrayData(Type type) {
        // Lookup and store are not atomic: two threads may each build an equal type, and the later
        // put wins.
        Type cachedType = arrayTypeCache.get(type);
        if (cachedType == null) {
            // 创建并缓存新类型
            cachedType = new GenericTypeImpl(ApiResult.class,
                    new GenericTypeImpl(ArrayDataBean.class,
                            ((ParameterizedType) type).getActualTypeArguments())) {
            };
            arrayTypeCache.put(type, cachedType);
        }
        return cachedType;
    }


    /**
     * Copies every type argument: X<User> becomes ApiResult<User>, and X<A, B> becomes
     * ApiResult<A, B>.
     */
    public Type wrapResult(Type type) {
        Type cachedType = typeCache.get(type);
        if (cachedType == null) {
            // 创建并缓存新类型
            cachedType = new GenericTypeImpl(ApiResult.class,
                    ((ParameterizedType) type).getActualTypeArguments()) {
            };
            typeCache.put(type, cachedType);
        }
        return cachedType;
    }

    /**
     * X<User> becomes ApiResult<List<User>>; like the other wraps, the input must be a
     * ParameterizedType.
     */
    public Type wrapList(Type type) {
        Type cachedType = listTypeCache.get(type);
        if (cachedType != null) {
            return cachedType;
        }

        // 创建并缓存新类型
        cachedType = new GenericTypeImpl(ApiResult.class,
                new GenericTypeImpl(List.class,
                        ((ParameterizedType) type).getActualTypeArguments())) {
        };

        listTypeCache.put(type, cachedType);
        return cachedType;
    }

    public void post(Object tag, String url, RequestBody body, ResultListener listener) {
        // This JSON is used only for the log line and as the requestJson that reaches onSuccess.
        JSONObject json = new JSONObject();
        try {
            json.put("send_url", url);
            // Only form bodies contribute fields to the JSON.
            if (body instanceof FormBody) {
                FormBody form = (FormBody) body;
                int size = form.size();
                for (int i = 0; i < size; i++) {
                    // A repeated form name overwrites the earlier JSON value, while the body still
                    // sends both.
                    json.put(form.name(i), form.value(i));
                }
            }
        } catch (Throwable throwable) {
            // Failures while building the log JSON are printed, and the request is still sent.
            throwable.printStackTrace();
        }
        Logger.log(TAG, json.toString());
        executeRequest(tag, new Request.Builder()
                .url(url)
                .post(body)
                .build(), json.toString(), listener);
    }
}
