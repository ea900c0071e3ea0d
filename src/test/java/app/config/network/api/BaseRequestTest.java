/*
 * Runs BaseRequest against a local MockWebServer and records, as strings in events, what reaches
 * the request's hooks and its callback, in arrival order. Most tests queue one response, call
 * execute, wait for finish, then compare the whole event list and, where needed, the recorded
 * request. The expected lists fix the order start, then data or failure, then success or error,
 * then finish, and that every callback arrives on the main thread.
 */
package app.config.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralrivia.plugin.speed.app.LibApplication;
import com.ralrivia.plugin.speed.bean.ArrayDataBean;
import com.ralrivia.plugin.speed.floating.FWLocationBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.PluginTestBase;
import app.model.ApiResult;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Robolectric builds HostApp as the application for every test in this class.
 */
@Config(application = BaseRequestTest.HostApp.class)
public class BaseRequestTest extends PluginTestBase {

    public static class HostApp extends LibApplication {
        @Override
        public String getPluginName() {
            // The plugin name "speed" is part of the signed text that the tests expect.
            return "speed";
        }

        @Override
        public Map<String, String> getRequestParams() {
            // Expected on each sent request as an HTTP header.
            return Collections.singletonMap("X-Token", "t1");
        }
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * These lists may be written from threads other than the test's, so both are copy-on-write
     * lists.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<ApiResult<FWLocationBean>> results = new CopyOnWriteArrayList<>();

    private class Recorder implements ResponseCallback<FWLocationBean> {
        void add(String event, ApiResult<FWLocationBean> result) {
            // A callback off the main looper gets an "off-main " prefix, so an expected list
            // without it asserts main-thread delivery.
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ") + event);
            if (result != null) {
                results.add(result);
            }
        }

        public void onStart() { add("start", null); }
        public void onSuccess(ApiResult<FWLocationBean> r) { add("success " + r.code + " " + r.msg, r); }
        public void onError(ApiResult<FWLocationBean> r) { add("error " + r.code + " " + r.msg, r); }
        public void onFinish(ApiResult<FWLocationBean> r) { add("finish", r); }
    }

    private class PlanRequest extends BaseRequest<FWLocationBean> {
        PlanRequest(String path, String baseUrl) {
            this.path = path;
            // The path fills %s after the base URL: with "/api/" and "plan/list" the request goes
            // to /api/plan/list.
            setUrlFormat(baseUrl + "%s");
            setCallback(new Recorder());
        }

        @Override
        public void onData(FWLocationBean data) { events.add("data " + (data == null ? "none" : data.x + "," + data.y)); }

        @Override
        public void onFailure(ApiResult<FWLocationBean> result) { events.add("failure"); }
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private List<String> send(BaseRequest<FWLocationBean> request) throws Exception {
        // Clearing first drops the events of any earlier execute in the same test.
        events.clear();
        results.clear();
        request.execute();
        // Waits up to about 5 s for finish; a missing finish shows as a failed comparison, not a
        // hang.
        waitFor(() -> events.contains("finish"));
        return new ArrayList<>(events);
    }

    private List<String> answer(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        return send(new PlanRequest("plan/list", server.url("/api/").toString()));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // A BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 hex
        // digits, computed without the code under test.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void postsTheSignedFormWithHostHeadersAndDeliversTypedData() throws Exception {
        assertEquals(Arrays.asList("start", "data 7,9", "success 100000 ok", "finish"),
                answer("{\"code\":100000,\"msg\":\"ok\",\"data\":{\"x\":7,\"y\":9}}"));
        // onSuccess and onFinish receive the same ApiResult object, since onStart adds no result.
        assertSame(results.get(0), results.get(1));

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/plan/list", sent.getPath());
        assertEquals("t1", sent.getHeader("X-Token"));
        // The signed text is the form fields, then the path with a leading slash added, then the
        // plugin name, each ending in &; the sent body carries only the fields and api_sign.
        assertEquals("page=1&api_sign=" + md5("page=1&/plan/list&speed&"), sent.getBody().readUtf8());
    }

    @Test
    public void zeroPageIsLeftOutAndASlashedPathIsSignedAsIs() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":100000}"));
        PlanRequest request = new PlanRequest("/plan", server.url("/").toString());
        // Page 0 leaves the page field out of both the body and the signed text, and a path that
        // already starts with a slash gets no second one.
        request.params.page = 0;
        send(request);
        assertEquals("api_sign=" + md5("/plan&speed&"), server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void otherCodesAndUnparsableJsonGiveOnError() throws Exception {
        // A code other than 100000 calls the onFailure hook before onError, passing on the
        // server's code and msg.
        assertEquals(Arrays.asList("start", "failure", "error 200001 not logged in", "finish"),
                answer("{\"code\":200001,\"msg\":\"not logged in\"}"));
        // Truncated JSON gives code -2 with a fixed parse message, again after onFailure.
        assertEquals(Arrays.asList("start", "failure", "error -2 Data parsing error", "finish"),
                answer("{\"code\":"));
    }

    @Test
    public void noServerGivesNetworkError() throws Exception {
        // Starting and then shutting down a server gives a URL with no listener; the failed
        // connection gives code -1 and skips the onFailure hook.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/").toString();
        closed.shutdown();
        assertEquals(Arrays.asList("start", "error -1 Network request error", "finish"),
                send(new PlanRequest("plan/list", url)));
    }

    @Test
    public void nonJsonAnswersFollowTheDataSourceCutAndThe1020Page() throws Exception {
        // Inside a div whose data-source is empty, the JSON within is used; a non-empty
        // data-source or plain HTML ends as network error -1.
        assertEquals(Arrays.asList("start", "data 7,9", "success 100000 cut", "finish"),
                answer("<div data-source=\"\">{\"code\":100000,\"msg\":\"cut\",\"data\":{\"x\":7,\"y\":9}}</div>"));
        assertEquals(Arrays.asList("start", "error -1 Network request error", "finish"),
                answer("<div data-source=\"x\">{\"code\":100000}</div>"));
        assertEquals(Arrays.asList("start", "error -1 Network request error", "finish"),
                answer("<html>502 Bad Gateway</html>"));

        // A body of "error code: 1020" becomes code 200010 with a fixed message and goes through
        // onFailure.
        answer("error code: 1020");
        Thread.sleep(200); // a second outcome would follow the first on HttpClient's thread at once
        shadowOf(Looper.getMainLooper()).idle();
        // Compares events itself rather than send's copy, so an outcome arriving after finish
        // fails the test.
        assertEquals(Arrays.asList("start", "failure", "error 200010 \u672c\u5e94\u7528\u6682\u4e0d\u5bf9"
                + "\u4e2d\u56fd\u5927\u9646\u7528\u6237\u5f00\u653e\u8bbf\u95ee~", "finish"), events);
    }

    @Test
    public void eachResultWrapperKeepsItsOwnShapeForTheSameType() {
        // The generic superclass is BaseRequest<FWLocationBean>, whose type argument the three
        // wrap methods read.
        Type type = PlanRequest.class.getGenericSuperclass();
        HttpClient client = HttpClient.getInstance();
        // All three wrappers are built from the same type, so an assertion here fails if one
        // wrapper's shape comes back for another.
        assertEquals(FWLocationBean.class, ((ParameterizedType) client.wrapResult(type)).getActualTypeArguments()[0]);
        Type list = ((ParameterizedType) client.wrapList(type)).getActualTypeArguments()[0];
        assertEquals(List.class, ((ParameterizedType) list).getRawType());
        Type page = ((ParameterizedType) client.wrapArrayData(type)).getActualTypeArguments()[0];
        assertEquals(ArrayDataBean.class, ((ParameterizedType) page).getRawType());
    }

    @Test
    public void aThrowingOnSuccessIsDeliveredAsError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":100000,\"msg\":\"ok\"}"));
        PlanRequest request = new PlanRequest("plan/list", server.url("/").toString());
        request.setCallback(new Recorder() {
            @Override
            public void onSuccess(ApiResult<FWLocationBean> r) {
                super.onSuccess(r);
                throw new IllegalStateException();
            }
        });
        // The exception from onSuccess turns into onError with the same code and msg, and finish
        // still follows; onFailure is not called, and data is none because the body has no data.
        assertEquals(Arrays.asList("start", "data none", "success 100000 ok", "error 100000 ok", "finish"),
                send(request));
        // Index 0 holds the success result, 1 the error result and 2 the finish result.
        assertSame(results.get(0), results.get(2));
    }

    @Test
    public void withoutAConnectedNetworkNothingIsSent() throws Exception {
        Context context = LibApplication.instance;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected state can be restored before the sending execute.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        server.enqueue(new MockResponse().setBody("{\"code\":100000}"));
        PlanRequest request = new PlanRequest("plan/list", server.url("/").toString());
        // The test expects that a request given a context sends nothing while the network is down.
        request.setContext(context);

        shadowOf(manager).setActiveNetworkInfo(null);
        request.execute();
        // A network that is available but disconnected also stops the send.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        request.execute();
        shadowOf(manager).setActiveNetworkInfo(connected);
        assertEquals(Arrays.asList("start", "data none", "success 100000 null", "finish"), send(request));
        // One request in total shows that the two earlier execute calls sent nothing.
        assertEquals(1, server.getRequestCount());
    }
}
